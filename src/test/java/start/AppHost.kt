package start

import android.app.Activity
import android.app.Application
import android.content.Intent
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
import com.selrimex.toolapp.models.LoginToken
import com.selrimex.toolapp.repos.CommonSettingsRepo
import com.selrimex.toolapp.repos.ConsentRepo
import com.selrimex.toolapp.repos.TokenRepo
import kotlinx.coroutines.runBlocking
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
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
 * splash's delay until the app rests on a screen.
 */
object AppHost {
    private val controllers = mutableListOf<ActivityController<out Activity>>()

    val app: Application get() = RuntimeEnvironment.getApplication()

    /** Starts the app from its launcher icon and returns the activity it rests on. */
    /** The app's own state of a returning user: signed in, intro seen, US chosen, consent checked and up to date. */
    fun signInWithConsentUpToDate() {
        val koin = GlobalContext.get()
        val now = Date().time
        runBlocking { koin.get<TokenRepo>().saveLocalToken(LoginToken("access", "header.e30=.signature", "Bearer", now / 1000, 3600L, null, "openid")) }
        koin.get<CommonSettingsRepo>().apply {
            hasSeenIntroScreensPref = true
            setChosenCountry("us")
        }
        koin.get<ConsentRepo>().apply {
            lastIsConsentUpToDate = true
            lastCheckedConsent = now
        }
    }

    fun start(): Activity {
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer::class.java)
        var screen = open(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
        val launcher = screen
        var quiet = 0
        val deadline = System.currentTimeMillis() + 60_000
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            // The app's background dispatchers run on real threads.
            Thread.sleep(20)
            val next = shadowOf(app).nextStartedActivity
            if (next != null) {
                screen = open(next)
                quiet = 0
            } else if (screen !== launcher && ++quiet == 30) {
                break
            }
        }
        return screen
    }

    /** Brings up the activity that the app started last, as the system would, and returns it. */
    fun openStarted(): Activity = open(shadowOf(app).nextStartedActivity!!)

    /** The top activity has finished: the system takes it away and brings back the one below it. */
    fun back(): Activity {
        leave(controllers.removeAt(controllers.lastIndex), true)
        return controllers.last().restart().resume().get()
    }

    private fun open(intent: Intent): Activity {
        controllers.lastOrNull()?.let { previous -> leave(previous, previous.get().isFinishing) }
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<Activity>
        return Robolectric.buildActivity(type, intent).setup().also { controllers += it }.get()
    }

    private fun leave(controller: ActivityController<out Activity>, destroy: Boolean) {
        val state = (controller.get() as LifecycleOwner).lifecycle.currentState
        if (state == Lifecycle.State.RESUMED) controller.pause()
        if (state.isAtLeast(Lifecycle.State.STARTED)) controller.stop()
        if (destroy && state != Lifecycle.State.DESTROYED) controller.destroy()
    }

    /** The texts and buttons that the screen shows, in layout order. */
    fun describe(activity: Activity): String = buildString {
        appendLine("Screen: ${activity.javaClass.simpleName}")
        fun walk(view: View) {
            if (!view.isShown) return
            when {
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
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val file = File("target/$name.png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Saved ${file.path}")
    }

    /** Closes every activity, lets the process lifecycle see the app stop, and stops Koin for the next start. */
    fun close() {
        controllers.asReversed().forEach { leave(it, true) }
        controllers.clear()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        stopKoin()
    }
}
