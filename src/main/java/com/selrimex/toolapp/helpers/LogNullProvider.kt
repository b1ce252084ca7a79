/*
 * File-private function object whose every call returns a null throwable.
 */
package com.selrimex.toolapp.helpers

private object LogNullProvider : () -> Throwable? {
    override fun invoke(): Throwable? = null
}
