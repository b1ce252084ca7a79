/*
 * Runs each test class in its own Robolectric sandbox and does the app's process-wide setup before
 * the Application starts. The companion's settings build the Properties that Robolectric reads,
 * and turn on native graphics when a matching native directory is on the classpath. For each test,
 * beforeTest reaches the sandbox's copies of classes by reflection. It installs the keystore
 * provider, stops any Koin left over, resets the consent repo lookup and redirects App Center
 * logs, and only then hands over to Robolectric. Around the whole class, run starts the local
 * servers and stops them whatever the outcome.
 */
package start

import org.junit.runner.notification.RunNotifier
import org.junit.runners.model.FrameworkMethod
import org.robolectric.RobolectricTestRunner
import org.robolectric.internal.bytecode.InstrumentationConfiguration
import org.robolectric.internal.bytecode.Sandbox
import org.robolectric.util.inject.Injector
import servers.LocalServers
import java.lang.reflect.Method
import java.util.Properties

/**
 * Robolectric with the host's part that comes before the Application on a device: the
 * "AndroidKeyStore" provider is there before SelrimexApp opens its database. No request leaves
 * this machine: the app's servers are the stand-ins of stubs/servers on loopback, and App Center's
 * log URL points at loopback, where nothing answers. Robolectric's native graphics are used where
 * its native runtime ships for this machine, so that screens can be saved as images.
 */
class AppStartRunner(testClass: Class<*>) : RobolectricTestRunner(testClass, settings()) {
    /**
     * A sandbox of its own: the singletons of the app that outlive an Application in a sandbox
     * (Koin's injections that classes hold in static fields) stay away from the other tests.
     */
    override fun createClassLoaderConfig(method: FrameworkMethod): InstrumentationConfiguration =
        InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method)).doNotAcquireClass(javaClass.name).build()

    /**
     * Each class is fetched through sandbox.bootstrappedClass, so the calls reach the copies the
     * test's code sees, not those of the runner's own loader. Every step comes before
     * super.beforeTest, which sets up the Application. So onCreate finds the provider installed,
     * Koin stopped and the fresh lookup in place.
     */
    override fun beforeTest(sandbox: Sandbox, method: FrameworkMethod, bootstrappedMethod: Method) {
        sandbox.bootstrappedClass<Any>(Class.forName("keystore.AndroidKeyStoreProvider")).getMethod("install").invoke(null)
        // A start that failed before its test left Koin running.
        sandbox.bootstrappedClass<Any>(Class.forName("org.koin.core.context.GlobalContext")).let { it.getMethod("stopKoin").invoke(it.getField("INSTANCE").get(null)) }
        // ConsentUpdater looks its ConsentRepo up once, as a device does once a process: each app the sandbox starts looks it up anew.
        val lookup = sandbox.bootstrappedClass<Any>(Class.forName("app.analytics.ConsentUpdater")).getField("consentRepoLazy").get(null)
        // inject only builds a lazy lookup. It resolves when first read, after the Application has
        // started Koin again, not here where Koin was just stopped.
        val fresh = sandbox.bootstrappedClass<Any>(Class.forName("org.koin.java.KoinJavaComponent")).getMethod("inject", Class::class.java)
            .invoke(null, sandbox.bootstrappedClass<Any>(Class.forName("com.selrimex.toolapp.repos.ConsentRepo")))
        // Copies every field declared by the held lookup's class from the fresh one, so the same
        // object in the static field now behaves as an unread lookup. This needs both objects to
        // be of that one class, since reading a field from an object of another class throws.
        lookup.javaClass.declaredFields.forEach { it.isAccessible = true; it.set(lookup, it.get(fresh)) }
        // Set on the sandbox's App Center class, so every log it sends in this test goes to
        // LOOPBACK.
        sandbox.bootstrappedClass<Any>(Class.forName("com.microsoft.appcenter.AppCenter")).getMethod("setLogUrl", String::class.java).invoke(null, LOOPBACK)
        super.beforeTest(sandbox, method, bootstrappedMethod)
    }

    /**
     * Runs once per test class. The servers are up before the first test's beforeTest and go down
     * after the last test, and the finally block stops them even when the run throws.
     */
    override fun run(notifier: RunNotifier) {
        val servers = LocalServers.start()
        try {
            super.run(notifier)
        } finally {
            servers.stop()
        }
    }

    companion object {
        private const val LOOPBACK = "http://127.0.0.1:9"

        /** Robolectric's settings, with native graphics where its native runtime ships for this machine. */
        private fun settings(): Injector {
            // Maps the OS name to the directory naming: "Mac OS X" gives "mac", "Windows 11" gives
            // "windows", "Linux" gives "linux".
            val os = System.getProperty("os.name").lowercase().let { if (it.startsWith("mac")) "mac" else it.substringBefore(' ') }
            // Only amd64 is renamed, to x86_64, while aarch64 and others stay as reported; a Linux
            // amd64 JVM thus looks for /native/linux/x86_64/.
            val arch = System.getProperty("os.arch").let { if (it == "amd64") "x86_64" else it }
            // Starts from a copy of the system properties, so settings passed with -D still reach
            // Robolectric, which reads the bound Properties.
            val properties = Properties().apply { putAll(System.getProperties()) }
            // Without that resource directory, the graphics mode stays as the system properties
            // set it.
            if (AppStartRunner::class.java.getResource("/native/$os/$arch/") != null) properties["robolectric.graphicsMode"] = "NATIVE"
            return Injector.Builder().bind(Properties::class.java, properties).build()
        }
    }
}
