package com.selrimex.toolapp.extensions;

import androidx.lifecycle.Observer;
import androidx.lifecycle.t_2;

import app.view.ViewExpandUtils;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.CoroutineScope;

/**
 * Each new value starts its own coroutine in scope, carrying nLD, the change function and that
 * value. Nothing here cancels a coroutine started for an earlier value.
 */
public final class MapAsyncObserver
implements Observer {
    public final CoroutineScope scope;
    public final t_2 nLD;
    public final Function2 change;

    public MapAsyncObserver(CoroutineScope coroutineScope, t_2 liveData, Function2 function2) {
        this.scope = coroutineScope;
        this.nLD = liveData;
        this.change = function2;
    }

    @Override
    public final void onChanged(Object object) {
        CoroutineScope coroutineScope = this.scope;
        t_2 liveData = this.nLD;
        Function2 function2 = this.change;
        Intrinsics.checkNotNullParameter(coroutineScope, "$scope");
        Intrinsics.checkNotNullParameter(liveData, "$nLD");
        Intrinsics.checkNotNullParameter(function2, "$change");
        ViewExpandUtils.launch(coroutineScope, null, null, new LiveDataExtKt$mapAsync$1$1(liveData, function2, object, null), 3, null);
    }
}
