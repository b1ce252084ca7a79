/*
 * Each fallback call creates a separate MainScope with its own job.
 */
package extensions

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import org.koin.android.ext.koin.androidContext
import org.koin.core.scope.Scope

object ScopeExtensions {
    /** The application's own scope (SelrimexApp: main thread, its SupervisorJob), else a new main scope. */
    fun coroutineScope(scope: Scope): CoroutineScope = scope.androidContext() as? CoroutineScope ?: MainScope()
}
