package app.image.network;

import kotlin.Lazy;
import okhttp3.Call;
import okhttp3.Request;

/**
 * Delays the creation of the wrapped call factory until the first call is created.
 */
public final class LazyCallFactory implements Call.Factory {
   public final Lazy factory;

   public LazyCallFactory(Lazy factory) {
      this.factory = factory;
   }

   @Override
   public final Call newCall(Request request) {
      // The wrapped factory is reached only when a call is created, and every call goes through
      // getValue().
      return ((Call.Factory)this.factory.getValue()).newCall(request);
   }
}
