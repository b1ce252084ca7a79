/*
 * Common contract for anything that can give its Kotlin default type.
 */
package app.types;

import kotlin.reflect.jvm.internal.impl.types.KotlinType;

public interface TypeProvider {

     KotlinType getDefaultType();
}
