package coroutines

/** The coroutine scope that MainModule hands to the classes that take one (see ScopeExtensions). */
typealias CoroutineDispatchers = kotlinx.coroutines.CoroutineScope
