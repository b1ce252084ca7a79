/*
 * Type provider that offers a separate transient type alongside its default type.
 */
package app.types;

import kotlin.reflect.jvm.internal.impl.types.KotlinType;

public interface TransientTypeProvider extends TypeProvider {
    KotlinType getTransientType();
}
