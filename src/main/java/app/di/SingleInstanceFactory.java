package app.di;

import kotlin.jvm.internal.Intrinsics;
import org.koin.core.definition.BeanDefinition;

import org.koin.core.Koin;
import org.koin.core.instance.InstanceContext;
import org.koin.core.instance.InstanceFactory;
import org.koin.core.scope.Scope;

/**
 * Single scope: the first value that create builds is kept in instance and handed back on every
 * later get.
 */
public final class SingleInstanceFactory<T> extends InstanceFactory<T> {
    public T instance;

    /**
     * A null from create is never cached; it raises IllegalStateException, so the next get tries
     * create again.
     */
    @Override
    public T get(InstanceContext context) {
        if (instance == null) {
            instance = create(context);
        }
        if (instance == null) {
            throw new IllegalStateException("Single instance created couldn't return value".toString());
        }
        return instance;
    }

    public SingleInstanceFactory(Koin koin, BeanDefinition<T> definition) {
        super(definition);
        Intrinsics.checkNotNull(koin, "koin");
    }

    @Override
    public boolean isCreated(InstanceContext context) {
        return instance != null;
    }

    @Override
    public void drop(Scope scope) {
        instance = null;
    }

    @Override
    public void dropAll() {
        instance = null;
    }

    /**
     * Checks instance again under the lock on this, and stores what it builds there, so a call
     * that waited for the lock returns that one instead of building a second.
     */
    @Override
    public T create(InstanceContext context) {
        synchronized (this) {
            if (instance == null) {
                instance = super.create(context);
            }
            return instance;
        }
    }
}
