package app.di;

import kotlin.jvm.internal.Intrinsics;
import org.koin.core.definition.BeanDefinition;

import s.a_2;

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
    public T get(a_2 context) {
        if (instance == null) {
            instance = create(context);
        }
        if (instance == null) {
            throw new IllegalStateException("Single instance created couldn't return value".toString());
        }
        return instance;
    }

    public SingleInstanceFactory(a_2 koin, BeanDefinition<T> definition) {
        super(koin, definition);
        Intrinsics.checkNotNull(koin, "koin");
    }

    /**
     * Checks instance again under the lock on this, so a call that finds one already stored
     * returns it instead of building a second.
     */
    @Override
    public T create(a_2 context) {
        synchronized (this) {
            if (instance == null) {
                return super.create(context);
            }
            return instance;
        }
    }
}
