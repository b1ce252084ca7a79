/*
 * Sealed task-mediator error whose only case, TaskCanceled, is a singleton.
 */
package com.selrimex.toolapp.exceptions

sealed class TaskMediatorException(detail: String, cause: Exception?): Exception("TaskMediatorException: $detail", null) {
    object TaskCanceled: TaskMediatorException("Task Canceled", null)
}
