/*
 * Each value the observed LiveData emits launches a coroutine in the stored scope, and that
 * coroutine runs mapAsyncStep with the target MediatorLiveData, the change function and the
 * emitted value. Nothing here cancels an earlier launch, so several steps can be in flight at
 * once.
 */
package com.selrimex.toolapp.extensions;

import androidx.lifecycle.Observer;
import androidx.lifecycle.MediatorLiveData;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import kotlin.coroutines.EmptyCoroutineContext;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;

public final class MapAsyncObserver
implements Observer {
    public final CoroutineScope scope;
    public final MediatorLiveData nLD;
    public final Function2 change;

    public MapAsyncObserver(CoroutineScope coroutineScope, MediatorLiveData liveData, Function2 change) {
        this.scope = coroutineScope;
        this.nLD = liveData;
        this.change = change;
    }

    @Override
    public final void onChanged(Object object) {
        CoroutineScope coroutineScope = this.scope;
        MediatorLiveData liveData = this.nLD;
        Function2 change = this.change;
        // These checks make a null field fail on the caller's thread, before any coroutine starts.
        Intrinsics.checkNotNullParameter(coroutineScope, "$scope");
        Intrinsics.checkNotNullParameter(liveData, "$nLD");
        Intrinsics.checkNotNullParameter(change, "$change");
        // The empty context adds nothing to the scope's own context, and DEFAULT start schedules
        // the coroutine at once.
        BuildersKt.launch(coroutineScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                (scope, continuation) -> MapAsyncStepKt.mapAsyncStep(liveData, change, object, continuation));
    }
}
