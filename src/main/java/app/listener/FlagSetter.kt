/*
 * Annotation visitor that records in a shared boolean ref whether a visited class carries the
 * repeatable-annotation container meta-annotation, and never descends into annotation arguments.
 */
package app.listener

import kotlin.reflect.jvm.internal.impl.load.java.JvmAbi
import kotlin.jvm.internal.Ref
import kotlin.reflect.jvm.internal.impl.load.kotlin.KotlinJvmBinaryClass
import kotlin.reflect.jvm.internal.impl.name.ClassId
import kotlin.reflect.jvm.internal.impl.descriptors.SourceElement

internal class FlagSetter(
    private val flag: Ref.BooleanRef
) : KotlinJvmBinaryClass.AnnotationVisitor {

    override fun visitEnd() {}

    /**
     * Sets flag when key equals JvmAbi.REPEATABLE_ANNOTATION_CONTAINER_META_ANNOTATION, and always returns null.
     */
    override fun visitAnnotation(key: ClassId, request: SourceElement): KotlinJvmBinaryClass.AnnotationArgumentVisitor? {
        // The flag is only ever set to true, so a match stays recorded through later annotations.
        if (key == JvmAbi.INSTANCE.getREPEATABLE_ANNOTATION_CONTAINER_META_ANNOTATION()) {
            flag.element = true
        }
        return null
    }

}
