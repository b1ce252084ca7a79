/*
 * Type provider that also exposes the class descriptor its type comes from.
 */
package app.types;

import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor;

public interface ClassDescriptorProvider extends TypeProvider {


    public ClassDescriptor getClassDescriptor();
}
