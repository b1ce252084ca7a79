/*
 * Wraps a class descriptor as a type provider, deriving identity, hash, default type and text from
 * that one descriptor.
 */
package app.types;

import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor;

import kotlin.jvm.internal.Intrinsics;

import kotlin.reflect.jvm.internal.impl.types.KotlinType;
import kotlin.reflect.jvm.internal.impl.types.SimpleType;

public class ClassDescriptorType implements TypeProvider, ClassDescriptorProvider {
    public final ClassDescriptor classDescriptor;

    public final ClassDescriptor originalDescriptor;

    // The second argument is accepted but not used.
    public ClassDescriptorType(ClassDescriptor classDescriptor, ClassDescriptorType original) {

        this.classDescriptor = classDescriptor;
        this.originalDescriptor = classDescriptor;
    }

    @Override
    public boolean equals(Object other) {
        // Equality depends only on the wrapped descriptor, whatever was passed as the second
        // constructor argument; for any other kind of object the comparison is against null, which
        // is false unless classDescriptor is null.
        ClassDescriptorType otherType = other instanceof ClassDescriptorType ? (ClassDescriptorType) other : null;
        return Intrinsics.areEqual(classDescriptor, otherType != null ? otherType.classDescriptor : null);
    }

    @Override
    public final ClassDescriptor getClassDescriptor() {
        return classDescriptor;
    }

    @Override
    public int hashCode() {
        // This is consistent with equals because both use only classDescriptor, and a null
        // descriptor throws here.
        return classDescriptor.hashCode();
    }

    @Override
    public KotlinType getDefaultType() {
        SimpleType defaultType = classDescriptor.getDefaultType();
        // The library's default type is checked for null so the method fails fast instead of
        // handing null to callers.
        Intrinsics.checkNotNullExpressionValue(defaultType, "classDescriptor.defaultType");
        return defaultType;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("Class{");
        SimpleType defaultType = classDescriptor.getDefaultType();
        Intrinsics.checkNotNullExpressionValue(defaultType, "classDescriptor.defaultType");
        // For example, a class whose default type prints as Foo yields Class{Foo}.
        return builder.append(defaultType).append('}').toString();
    }
}
