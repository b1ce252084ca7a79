package app.image.network;

import http.HttpCall;
import http.HttpRequest;
import lang.LazyValue;

/**
 * Delays the creation of the wrapped call factory until the first call is created.
 */
public final class LazyCallFactory implements HttpCall.CallFactory {
   public final LazyValue factory;

   public LazyCallFactory(LazyValue factory) {
      this.factory = factory;
   }

   @Override
   public final HttpCall newCall(HttpRequest request) {
      // The wrapped factory is reached only when a call is created, and every call goes through
      // getValue().
      return ((HttpCall.CallFactory)this.factory.getValue()).newCall(request);
   }
}
