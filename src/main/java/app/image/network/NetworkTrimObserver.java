package app.image.network;

import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.res.Configuration;
import android.net.ConnectivityManager;

import coil.RealImageLoader;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;

import androidx.core.content.ContextCompat;
import coil.network.NetworkObserver;
import kotlin.jvm.internal.Intrinsics;

/**
 * Forwards memory-trim callbacks and connectivity changes to an image loader that it holds only
 * weakly. Once the loader has been collected, any callback unregisters this observer.
 */
public final class NetworkTrimObserver implements ComponentCallbacks2, NetworkObserver.Listener {
   public final Context context;
   public volatile boolean online;
   public final WeakReference<RealImageLoader> loader;
   public final NetworkObserver networkObserver;
   public final AtomicBoolean unregistered;

   public NetworkTrimObserver(RealImageLoader imageLoader, Context context) {
      this.context = context;
      this.loader = new WeakReference<>(imageLoader);
      coil.util.Logger logger = imageLoader.getLogger();
      ConnectivityManager manager = (ConnectivityManager)ContextCompat.getSystemService(this.context, ConnectivityManager.class);
      NetworkObserver observer;
      label60: {
         // Needs both a ConnectivityManager and the ACCESS_NETWORK_STATE permission (0 means
         // granted); if either is missing, a warning is logged and the fallback observer is used.
         if(manager != null && ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_NETWORK_STATE") == 0) {
            try {
               observer = NetworkObserver.Companion.invoke(this.context, true, this, logger);
               break label60;
            } catch (Exception exception) {
               // A registration error is logged and falls through to the fallback, so construction
               // never fails because of it.
               if(logger != null && logger.getLevel() <= 6) {
                  logger.log("NetworkObserver", 6, null, (Throwable)(new RuntimeException("Failed to register network observer.", (Throwable)exception)));
               }
            }
         } else if(logger != null && logger.getLevel() <= 5) {
            logger.log("NetworkObserver", 5, "Unable to register network observer.", (Throwable)null);
         }

         // Registration was not possible, use the default observer instead.
         observer = NetworkObserver.Companion.invoke(this.context, false, this, null);
      }

      this.networkObserver = observer;
      // Read once here; afterwards the value changes only through onConnectivityChange.
      this.online = this.networkObserver.isOnline();
      this.unregistered = new AtomicBoolean(false);
      // Registered last, so callbacks never see fields that have not been set yet.
      this.context.registerComponentCallbacks(this);
   }

   public final void unregister() {
      // getAndSet makes this idempotent across threads: only the first call unregisters the
      // callbacks and shuts down the observer.
      if(!this.unregistered.getAndSet(true)) {
         this.context.unregisterComponentCallbacks(this);
         this.networkObserver.shutdown();
      }

   }

   @Override
   public void onConnectivityChange(boolean isOnline) {
      RealImageLoader imageLoader = (RealImageLoader)this.loader.get();
      if(imageLoader == null) {
         this.unregister();
      } else {
         this.online = isOnline;
         coil.util.Logger logger = imageLoader.getLogger();
         if(logger != null && logger.getLevel() <= 4) {
            String state;
            if(isOnline) {
               state = "ONLINE";
            } else {
               state = "OFFLINE";
            }

            String message = state;
            logger.log("NetworkObserver", 4, message, (Throwable)null);
         }
      }

   }

   public void onConfigurationChanged(Configuration newConfig) {
      Intrinsics.checkNotNullParameter(newConfig, "newConfig");
      if((RealImageLoader)this.loader.get() == null) {
         this.unregister();
      }

   }

   public void onLowMemory() {
      // Low memory is treated as trim level 80 (TRIM_MEMORY_COMPLETE), the most severe level.
      this.onTrimMemory(80);
   }

   public void onTrimMemory(int level) {
      RealImageLoader imageLoader = (RealImageLoader)this.loader.get();
      if(imageLoader != null) {
         imageLoader.getMemoryCache().getStrongMemoryCache().trimMemory(level);
         imageLoader.getMemoryCache().getWeakMemoryCache().trimMemory(level);
         imageLoader.getBitmapPool().trimMemory(level);
      } else {
         this.unregister();
      }

   }
}
