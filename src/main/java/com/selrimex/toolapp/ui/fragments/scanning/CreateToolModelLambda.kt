/*
 * Wraps a fixed Int as a no-argument function that returns it on each call.
 */
package com.selrimex.toolapp.ui.fragments.scanning

internal class CreateToolModelLambda(val value: Int) : () -> Int {
    override fun invoke(): Int {
        return value
    }
}
