package app.di;

import kotlin.jvm.internal.Intrinsics;
import org.koin.core.definition.BeanDefinition;

import s.a_2;

/**
 * Factory scope: each get builds a fresh instance and nothing is cached between calls.
 */
public final class FactoryInstanceFactory<T> extends InstanceFactory<T> {
    @Override
    public T get(a_2 context) {
        // A new instance is created on every request.
        return create(context);
    }

    public FactoryInstanceFactory(a_2 koin, BeanDefinition<T> definition) {
        super(koin, definition);
        Intrinsics.checkNotNull(koin, "koin");
    }
}
