/*
 * Drives the app under Robolectric as the system would. start opens the launcher intent and then
 * calls pass repeatedly, each time advancing the main looper by 100 ms, stepping the fake tool,
 * creating and commanding any started services and opening the next started activity. It keeps
 * going until the app has left its first screen and has been quiet for a while. Activities are
 * kept on a stack of controllers that open, home, back and close move through the lifecycle. The
 * tool, the service controllers and the command log are shared state, and close resets them and
 * stops Koin before the next start.
 */
package start

import android.app.Activity
import android.Manifest
import android.app.Application
import android.app.Service
import android.bluetooth.BluetoothManager
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwnerInitializer
import com.selrimex.toolapp.SelrimexApp
import com.selrimex.toolapp.android_services.BLEForegroundService
import com.selrimex.toolapp.models.LoginToken
import com.selrimex.toolapp.models.SelrimexTool
import com.selrimex.toolapp.repos.CommonSettingsRepo
import com.selrimex.toolapp.repos.ConsentRepo
import com.selrimex.toolapp.repos.SelrimexToolRepo
import com.selrimex.toolapp.repos.TokenRepo
import device.FakeTool
import kotlinx.coroutines.runBlocking
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.android.controller.ServiceController
import org.robolectric.annotation.GraphicsMode
import org.robolectric.config.ConfigurationRegistry
import java.io.File
import java.time.Duration
import java.util.Date

/**
 * Starts the app as a user does, under Robolectric (run by [AppStartRunner]): the manifest's
 * launcher activity, with the SelrimexApp that Robolectric created and its Koin modules. It does
 * the host's part that Robolectric leaves out (the lifecycle-process provider of the manifest),
 * brings up each activity the app starts, as the system would, and runs the main looper past the
 * splash's delay until the app rests on a screen. Each service the app starts is created and
 * handed its commands, and destroyed when it stops. The phone's Bluetooth is on, with a tool in
 * range: [tool], the stand-in of stubs/device, which the host runs as time passes.
 */
object AppHost {
    /**
     * The activities in the order they were opened; the last one is the top, which home stops and
     * back removes.
     */
    private val controllers = mutableListOf<ActivityController<out Activity>>()
    /**
     * Keyed by service class name, so repeated starts of one service reuse its created controller
     * and only deliver another command.
     */
    private val services = mutableMapOf<String, ServiceController<out Service>>()
    /**
     * Created on first read of tool and cleared by close.
     */
    private var standIn: FakeTool? = null
    /**
     * Counts the tools created in this process, so that each start gets a new address.
     */
    private var starts = 0
    /** The actions of the commands handed to the app's services, in order. */
    val serviceCommands = mutableListOf<String?>()
    /** The activity the app is on: the one the host brought up last, or brought back. */
    lateinit var screen: Activity
        private set

    val app: Application get() = RuntimeEnvironment.getApplication()

    /**
     * The tool in range, with the phone's Bluetooth on: an unpaired 8260 at first. Each start has
     * its own address, as the app keeps its GATT links per address for the life of its process.
     */
    val tool: FakeTool
        get() = standIn ?: run {
            shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true)
            shadowOf(app.getSystemService(BluetoothManager::class.java).adapter).setEnabled(true)
            // The last byte is starts mod 256: the first tool is F0:0D:00:00:00:01, and the 256th
            // wraps around to :00.
            FakeTool("F0:0D:00:00:00:%02X".format(++starts % 256), null).also { standIn = it }
        }

    /** The app's own state of a user who paired [tool] before (and granted Bluetooth's permissions then): it is saved with the token that the tool accepted. */
    fun pairTool(): SelrimexTool {
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)
        val saved = SelrimexTool(tool.macAddress, "8260", "123456", 4711, "My rotary tool", false)
        runBlocking { GlobalContext.get().get<SelrimexToolRepo>().addNewTool(saved) }
        // The fake accepts the token of the saved tool, as a tool that was paired before would.
        tool.token = saved.token
        return saved
    }

    /** The app's own state of a returning user: signed in, intro seen, US chosen, consent checked and up to date. */
    fun signInWithConsentUpToDate() {
        val koin = GlobalContext.get()
        val now = Date().time
        // Valid from now for 3600 s, so isLoggedIn holds for the whole test.
        runBlocking { koin.get<TokenRepo>().saveLocalToken(LoginToken("access", "header.e30=.signature", "Bearer", now / 1000, 3600L, null, "openid")) }
        koin.get<CommonSettingsRepo>().apply {
            hasSeenIntroScreensPref = true
            setChosenCountry("us")
        }
        koin.get<ConsentRepo>().apply {
            // A passed result with the current time as the check time, so the repo treats the
            // consent check as just done.
            lastIsConsentUpToDate = true
            lastCheckedConsent = now
        }
    }

    /** Starts the app from its launcher icon and returns the activity it rests on. */
    fun start(): Activity {
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer::class.java)
        // Reading tool creates the fake and turns Bluetooth on before the first activity starts.
        tool
        open(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
        val launcher = screen
        // Counts passes in a row in which no activity opened; it only counts once the app has left
        // its launcher activity.
        var quiet = 0
        val deadline = System.currentTimeMillis() + 60_000
        while (System.currentTimeMillis() < deadline) {
            if (pass()) {
                quiet = 0
            } else if (screen !== launcher && ++quiet == 30) {
                break
            }
        }
        return screen
    }

    /** Lets the app's time pass, a tenth of a second at a time, until [done], and returns the activity the app is on. */
    fun runUntil(done: () -> Boolean): Activity {
        val deadline = System.currentTimeMillis() + 60_000
        while (!done()) {
            // Wall-clock time, not looper time; if the condition never holds, the test fails here.
            if (System.currentTimeMillis() > deadline) throw AssertionError("never happened")
            pass()
        }
        return screen
    }

    /** A tenth of a second of the app's time: its main thread, the tool's answers, the services and the next activity it started. Returns whether one opened. */
    private fun pass(): Boolean {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        // The app's background dispatchers run on real threads.
        Thread.sleep(20)
        // The tool answers after the main thread has run, so it sees what the app posted during
        // this pass.
        standIn?.step()
        while (true) {
            // All pending starts are drained in one pass; each service class is created once and
            // then handed the intent with zero flags and start id.
            val intent = shadowOf(app).nextStartedService ?: break
            @Suppress("UNCHECKED_CAST")
            services.getOrPut(intent.component!!.className) {
                Robolectric.buildService(Class.forName(intent.component!!.className) as Class<Service>, intent).create()
            }.withIntent(intent).startCommand(0, 0)
            serviceCommands += intent.action
        }
        while (true) {
            // A stopped service is destroyed and dropped, so a later start creates it anew.
            val intent = shadowOf(app).nextStoppedService ?: break
            services.remove(intent.component!!.className)?.destroy()
        }
        // Services that stopped themselves are destroyed and removed here as well.
        services.values.removeIf { controller -> shadowOf(controller.get()).isStoppedBySelf.also { if (it) controller.destroy() } }
        // At most one activity is opened per pass, and true resets the quiet count in start.
        val next = shadowOf(app).nextStartedActivity ?: return false
        // An intent without a component is for the system's own screens (such as its permission request), which the test plays.
        if (next.component == null) return false
        open(next)
        return true
    }

    /** Brings up the activity that the app started last, as the system would, and returns it. */
    fun openStarted(): Activity = open(shadowOf(app).nextStartedActivity!!)

    /** The user leaves the app with the home button: the activity on top stops. */
    fun home() = leave(controllers.last(), false)

    /** The top activity has finished: the system takes it away and brings back the one below it. */
    fun back(): Activity {
        leave(controllers.removeAt(controllers.lastIndex), true)
        // The activity below is restarted and resumed and becomes the screen; at least two
        // activities must be open, or the removal or the lookup throws.
        return controllers.last().restart().resume().get().also { screen = it }
    }

    private fun open(intent: Intent): Activity {
        // The previous top is stopped, and destroyed only when it is finishing.
        controllers.lastOrNull()?.let { previous -> leave(previous, previous.get().isFinishing) }
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<Activity>
        // setup drives the new activity through create, start, resume and visible before it
        // becomes the screen.
        return Robolectric.buildActivity(type, intent).setup().also { controllers += it }.get().also { screen = it }
    }

    private fun leave(controller: ActivityController<out Activity>, destroy: Boolean) {
        // The activity must be a LifecycleOwner, or this cast throws.
        val state = (controller.get() as LifecycleOwner).lifecycle.currentState
        // Steps down from the current state: a resumed activity is paused, then stopped, then
        // destroyed if asked, while one that is only created is just destroyed.
        if (state == Lifecycle.State.RESUMED) controller.pause()
        if (state.isAtLeast(Lifecycle.State.STARTED)) controller.stop()
        if (destroy && state != Lifecycle.State.DESTROYED) controller.destroy()
    }

    /** The texts and buttons that the screen shows, in layout order. */
    fun describe(activity: Activity): String = buildString {
        appendLine("Screen: ${activity.javaClass.simpleName}")
        fun walk(view: View) {
            // A hidden view is skipped together with all of its children.
            if (!view.isShown) return
            when {
                // Button is checked first because a Button is also a TextView, and it would
                // otherwise be printed as plain text.
                view is Button -> appendLine("  [ ${view.text} ]")
                view is TextView && view.text.isNotBlank() -> appendLine("  ${view.text}")
            }
            if (view is ViewGroup) for (i in 0 until view.childCount) walk(view.getChildAt(i))
        }
        walk(activity.window.decorView)
    }

    /** Prints what the screen shows and, where Robolectric draws for real, saves it as target/[name].png. */
    fun show(activity: Activity, name: String) {
        print(describe(activity))
        if (ConfigurationRegistry.get(GraphicsMode.Mode::class.java) != GraphicsMode.Mode.NATIVE) return
        val root = activity.window.decorView
        // The decor view must already be laid out; a zero width or height makes createBitmap
        // throw.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val file = File("target/$name.png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Saved ${file.path}")
    }

    /** Closes every activity, lets the process lifecycle see the app stop, and stops Koin and clears the app's static state for the next start. */
    fun close() {
        // These statics outlive Koin, so they are cleared here before the next start.
        SelrimexApp.currentTool = null
        // The monitoring service's flag lives as long as the process; its service is destroyed here without stopping itself.
        BLEForegroundService.running = false
        serviceCommands.clear()
        // Closed from the top down, as the system would tear down the stack.
        controllers.asReversed().forEach { leave(it, true) }
        controllers.clear()
        services.values.forEach { it.destroy() }
        services.clear()
        standIn = null
        // A second of looper time lets the lifecycle callbacks posted during teardown run before
        // Koin stops.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        stopKoin()
    }
}
