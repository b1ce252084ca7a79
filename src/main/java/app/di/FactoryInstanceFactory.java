/*
 * Koin instance factory that builds a new instance on every get and keeps none. Because nothing is
 * held, isCreated always reports false, and drop and dropAll have nothing to clear.
 */
package app.di;

import kotlin.jvm.internal.Intrinsics;
import org.koin.core.definition.BeanDefinition;

import org.koin.core.Koin;
import org.koin.core.instance.InstanceContext;
import org.koin.core.instance.InstanceFactory;
import org.koin.core.scope.Scope;

public final class FactoryInstanceFactory<T> extends InstanceFactory<T> {
    @Override
    public T get(InstanceContext context) {
        // A new instance is created on every request.
        return create(context);
    }

    public FactoryInstanceFactory(Koin koin, BeanDefinition<T> definition) {
        super(definition);
        Intrinsics.checkNotNull(koin, "koin");
    }

    /**
     * No instance is cached, so no caller can find one already built.
     */
    @Override
    public boolean isCreated(InstanceContext context) {
        return false;
    }

    @Override
    public void drop(Scope scope) {
    }

    @Override
    public void dropAll() {
    }
}
