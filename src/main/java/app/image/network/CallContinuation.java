package app.image.network;

import kotlinx.coroutines.CancellableContinuation;
import kotlin.jvm.functions.Function1;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.internal.connection.RealCall;

import java.io.IOException;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

/**
 * A callback that resumes the continuation when the call has failed or completed successfully.
 */
public final class CallContinuation implements Callback, Function1 {
   public final Call call;
   public final CancellableContinuation<Response> continuation;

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

      return Unit.INSTANCE;
   }

   public CallContinuation(Call call, CancellableContinuation<? super Response> continuation) {
      this.call = call;
      this.continuation = (CancellableContinuation<Response>)continuation;
   }

   @Override
   public void onFailure(Call call, IOException exception) {
      Intrinsics.checkNotNullParameter(call, "call");
      // A cancelled call's failure is not passed on. The cast requires a RealCall, and any
      // other Call type throws ClassCastException.
      if(!((RealCall)call).isCanceled()) {
         this.continuation.resumeWith(ResultKt.createFailure(exception));
      }

   }

   @Override
   public void onResponse(Call call, Response response) {
      Intrinsics.checkNotNullParameter(call, "call");
      // A response resumes the continuation directly, without looking at the status.
      this.continuation.resumeWith(response);
   }
}
