package app.types;

import typesystem.KotlinType;

public interface TransientTypeProvider extends TypeProvider {
    /**
     * Adds a transient type alongside the default type.
     */
    KotlinType getTransientType();
}
