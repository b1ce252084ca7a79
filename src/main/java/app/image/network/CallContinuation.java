package app.image.network;

import coroutines.SuspendedContinuation;
import functions.SingleArgFunction;
import http.HttpCall;
import http.HttpCallback;
import http.HttpResponse;
import http.RealHttpCall;

import java.io.IOException;

import app.view.ViewExpandUtils;
import lang.UnitResult;
import runtime.Intrinsics;

/**
 * A callback that resumes the continuation when the call has failed or completed successfully.
 */
public final class CallContinuation implements HttpCallback, SingleArgFunction {
   public final HttpCall call;
   public final SuspendedContinuation<HttpResponse> continuation;

   /**
    * Cancels the call whatever the cause; exceptions from cancel() are swallowed, so this handler
    * never throws.
    */
   @Override
   public Object invoke(Object cause) {
      try {
         this.call.cancel();
      } catch (Throwable ignored) {
         // Failures while cancelling are ignored.
      }

      return UnitResult.INSTANCE;
   }

   public CallContinuation(HttpCall call, SuspendedContinuation<? super HttpResponse> continuation) {
      this.call = call;
      this.continuation = (SuspendedContinuation<HttpResponse>)continuation;
   }

   @Override
   public void onFailure(HttpCall call, IOException exception) {
      Intrinsics.checkParameterNotNull(call, "call");
      // A cancelled call's failure is not passed on. The cast requires a RealHttpCall, and any
      // other HttpCall type throws ClassCastException.
      if(!((RealHttpCall)call).isCanceled()) {
         this.continuation.resumeWith(ViewExpandUtils.createFailure(exception));
      }

   }

   @Override
   public void onResponse(HttpCall call, HttpResponse response) {
      Intrinsics.checkParameterNotNull(call, "call");
      // A response resumes the continuation directly, without looking at the status.
      this.continuation.resumeWith(response);
   }
}
