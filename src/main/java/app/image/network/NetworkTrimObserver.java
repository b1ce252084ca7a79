/*
 * Ties an image loader to connectivity and memory-pressure events without keeping the loader
 * alive. The loader is held through a weak reference. The online flag is taken from a network
 * observer, and trim levels are forwarded to the loader's strong and weak memory caches and its
 * bitmap pool. Each callback that finds the loader collected unregisters this object.
 * Unregistering happens at most once: it removes the component callbacks and shuts down the
 * network observer.
 */
package app.image.network;

import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.util.Log;

import coil.RealImageLoader;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;

import androidx.core.content.ContextCompat;
import coil.network.NetworkObserver;
import kotlin.jvm.internal.Intrinsics;

public final class NetworkTrimObserver implements ComponentCallbacks2, NetworkObserver.Listener {
   public final Context context;
   public volatile boolean online;
   /**
    * This is weak because the context keeps this object registered, and a strong reference would
    * keep the loader from being collected.
    */
   public final WeakReference<RealImageLoader> loader;
   public final NetworkObserver networkObserver;
   public final AtomicBoolean unregistered;

   public NetworkTrimObserver(RealImageLoader imageLoader, Context context) {
      this.context = context;
      this.loader = new WeakReference<>(imageLoader);
      coil.util.Logger logger = imageLoader.getLogger();
      ConnectivityManager manager = ContextCompat.getSystemService(this.context, ConnectivityManager.class);
      NetworkObserver observer;
      // The break is taken only when the first observer is created. A failure or a missing
      // permission falls through to the second call, which passes false and no logger.
      label60: {
         // Needs both a ConnectivityManager and the granted ACCESS_NETWORK_STATE permission; if
         // either is missing, a warning is logged and the fallback observer is used.
         if(manager != null && ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_NETWORK_STATE") == PackageManager.PERMISSION_GRANTED) {
            try {
               observer = NetworkObserver.Companion.invoke(this.context, true, this, logger);
               break label60;
            } catch (Exception exception) {
               // Logging uses thresholds: a logger whose level is Log.INFO is at or below
               // Log.ERROR, so it records this error.
               if(logger != null && logger.getLevel() <= Log.ERROR) {
                  logger.log("NetworkObserver", Log.ERROR, null, new RuntimeException("Failed to register network observer.", exception));
               }
            }
         } else if(logger != null && logger.getLevel() <= Log.WARN) {
            logger.log("NetworkObserver", Log.WARN, "Unable to register network observer.", null);
         }

         // Registration was not possible, use the default observer instead.
         observer = NetworkObserver.Companion.invoke(this.context, false, this, null);
      }

      this.networkObserver = observer;
      // The flag is seeded from the observer's current state before any change callback updates
      // it.
      this.online = this.networkObserver.isOnline();
      this.unregistered = new AtomicBoolean(false);
      this.context.registerComponentCallbacks(this);
   }

   public final void unregister() {
      // getAndSet lets only the first caller through, so calls from several callbacks unregister
      // and shut down just once.
      if(!this.unregistered.getAndSet(true)) {
         this.context.unregisterComponentCallbacks(this);
         this.networkObserver.shutdown();
      }

   }

   @Override
   public void onConnectivityChange(boolean isOnline) {
      RealImageLoader imageLoader = this.loader.get();
      // The loader is gone, so there is nothing left to update and listening stops.
      if(imageLoader == null) {
         this.unregister();
      } else {
         this.online = isOnline;
         coil.util.Logger logger = imageLoader.getLogger();
         if(logger != null && logger.getLevel() <= Log.INFO) {
            String state;
            if(isOnline) {
               state = "ONLINE";
            } else {
               state = "OFFLINE";
            }

            logger.log("NetworkObserver", Log.INFO, state, null);
         }
      }

   }

   public void onConfigurationChanged(Configuration newConfig) {
      Intrinsics.checkNotNullParameter(newConfig, "newConfig");
      // A configuration change is used only as a chance to detect a collected loader.
      if(this.loader.get() == null) {
         this.unregister();
      }

   }

   public void onLowMemory() {
      // Low memory is treated as TRIM_MEMORY_COMPLETE, the most severe trim level.
      this.onTrimMemory(TRIM_MEMORY_COMPLETE);
   }

   /**
    * The same level is passed to both memory caches and then to the bitmap pool.
    */
   public void onTrimMemory(int level) {
      RealImageLoader imageLoader = this.loader.get();
      if(imageLoader != null) {
         imageLoader.getMemoryCache().getStrongMemoryCache().trimMemory(level);
         imageLoader.getMemoryCache().getWeakMemoryCache().trimMemory(level);
         imageLoader.getBitmapPool().trimMemory(level);
      } else {
         this.unregister();
      }

   }
}
