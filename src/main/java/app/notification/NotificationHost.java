/*
 * Gives notification hosts a default dispatch. Registered handlers are asked in iteration order
 * until one returns true. If none does, certain alert types are shown as dialogs from fixed specs.
 * The host must be a MainActivity, because the default casts it and reads its handler set and
 * fragment manager.
 */
package app.notification;

import com.selrimex.toolapp.constants.DialogSpecs;
import com.selrimex.toolapp.ui.activities.main.MainActivity;
import com.selrimex.toolapp.ui.components.alert.SelrimexDialogFragment;
import com.selrimex.toolapp.ui.components.alert.SelrimexDialogSpec;

import java.util.Collection;
import java.util.Iterator;
import java.util.Set;

import kotlin.jvm.internal.Intrinsics;

public interface NotificationHost extends NotificationHandler {
   @Override
   boolean handle(BaseNotification notification);

   Set<NotificationHandler> getNotificationHandlers();

   public final class HostDefaults {
      /**
       * Returns true as soon as a handler consumes the notification. Otherwise it returns the
       * result of showing the dialog, or false when the type has no spec.
       */
      public static boolean handleNotification(NotificationHost host, BaseNotification notification) {
         Intrinsics.checkNotNullParameter(notification, "notification");
         MainActivity activity = (MainActivity)host;

         // Registered handlers get the first chance to consume the notification.
         label36: {
            Collection<NotificationHandler> handlers = activity.notificationHandlers;
            if(!handlers.isEmpty()) {
               Iterator<NotificationHandler> iterator = handlers.iterator();

               // The loop stops at the first handler that returns true, and later handlers are not
               // asked. When no handler returns true, control breaks past the return to the dialog
               // mapping.
               do {
                  if(!iterator.hasNext()) {
                     break label36;
                  }
               } while(!iterator.next().handle(notification));

               return true;
            }
         }

         SelrimexDialogSpec spec;
         // Only six alert types map to dialogs. Both connection-failed alerts, the connection-lost
         // alert and all non-alert notifications end up with a null spec and return false. Each
         // subclass is final, so the order of the checks does not change the result.
         if(notification instanceof AlertNotification.ToolOverloadShutoffAlert) {
            spec = DialogSpecs.INSTANCE.getToolOverload();
         } else if(notification instanceof AlertNotification.ToolOverheatingAlert) {
            spec = DialogSpecs.INSTANCE.getToolOverheating();
         } else if(notification instanceof AlertNotification.ToolOverheatingShutoffAlert) {
            spec = DialogSpecs.INSTANCE.getToolOverheatingShutoff();
         } else if(notification instanceof AlertNotification.BatteryOverheatingAlert) {
            spec = DialogSpecs.INSTANCE.getBatteryOverheating();
         } else if(notification instanceof AlertNotification.BatteryOverheatingShutoffAlert) {
            spec = DialogSpecs.INSTANCE.getBatteryOverheatingShutoff();
         } else if(notification instanceof AlertNotification.BatteryLowAlert) {
            spec = DialogSpecs.INSTANCE.getBatteryLow();
         } else {
            spec = null;
         }

         return spec != null
               ? SelrimexDialogFragment.Companion.show(activity.getHostFragmentManager(), spec)
               : false;
      }
   }
}
