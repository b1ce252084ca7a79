package app.listener

import f8.o
import kotlin.jvm.internal.Ref
import o8.h
import t8.b_2
import x7.e0_2

internal class FlagSetter(
    private val flag: Ref.BooleanRef
) : h.c_2 {

    override fun a() {}

    /**
     * Sets flag when key equals o.c, and always returns null.
     */
    override fun b(key: b_2, request: e0_2): h.a_2? {
        if (key == o.c) {
            flag.element = true
        }
        return null
    }

}
