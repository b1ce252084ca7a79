/*
 * Used as the joinToString transform in DisconnectAllTriggerText.
 */
package com.selrimex.toolapp.repos

/**
 * Formats one stack frame as "file >> class::method - Line: n".
 */
object DisconnectAllStackFrameText : (StackTraceElement) -> CharSequence {
    override fun invoke(it: StackTraceElement): CharSequence {
        // fileName may print as "null", and the line as a negative number, for a frame without
        // source information.
        return "${it.fileName} >> ${it.className}::${it.methodName} - Line: ${it.lineNumber}"
    }
}
