package com.selrimex.toolapp.ui.activities.main

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import androidx.navigation.NavController.OnDestinationChangedListener
import androidx.navigation.NavDestination
import androidx.navigation.findNavController
import androidx.navigation.navOptions
import app.analytics.AnalyticsEvent
import app.home.items.NavigationLeaf
import app.ui.base.ThemedBaseActivity
import com.selrimex.toolapp.BuildConfig
import com.selrimex.toolapp.R
import com.selrimex.toolapp.helpers.logInfo
import com.selrimex.toolapp.models.SelrimexTool
import com.selrimex.toolapp.notifications.NotificationManager
import com.selrimex.toolapp.ui.activities.intro.IntroActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
import java.io.Serializable
import kotlinx.coroutines.launch
import navigation.NavTarget
import app.notification.BaseNotification
import app.notification.NotificationHandler
import app.notification.ToolsNotification
import app.notification.NotificationHost
import org.koin.android.ext.android.getKoin
import org.koin.androidx.viewmodel.ext.android.getViewModel
import util.displayDensity
import util.toNavTarget
import util.trackEvent

class MainActivity : ThemedBaseActivity(), BottomNavigationView.OnNavigationItemSelectedListener,
    OnDestinationChangedListener, NotificationHost {
    /**
     * The navigation controller of the nav host fragment.
     */
    lateinit var navController: NavController

    /**
     * Lazy delegated instance of the main activity view model.
     * Used to manage UI related data and manage access to business logic.
     */
    val viewModel: MainActivityViewModel by lazy(LazyThreadSafetyMode.NONE) {
        getViewModel<MainActivityViewModel>()
    }

    /**
     * Lazy delegated instance of the notification manager injected from koin.
     * Used in onStart to set [MainActivity] as the notification host while the activity is active.
     */
    private val notificationManager: NotificationManager by lazy(LazyThreadSafetyMode.NONE) {
        // Lazy without locking; it is only read from main-thread lifecycle callbacks.
        getKoin().get<NotificationManager>()
    }

    private val preferences: SharedPreferences by lazy(LazyThreadSafetyMode.NONE) {
        getKoin().get<SharedPreferences>()
    }

    /**
     * Although typed as Set, this holds a mutable set.
     */
    @JvmField val notificationHandlers: Set<NotificationHandler> = mutableSetOf()

    /**
     * Back stack per tab: maps the id of each top level destination to the chain
     * of sub-page navigations opened within that tab.
     */
    private val backStackMap: MutableMap<Int, NavigationLeaf> = mutableMapOf()

    /**
     * The id of the currently selected top level destination.
     */
    private var currentDestinationId: Int = R.id.menu_home

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        trackEvent(AnalyticsEvent.ScreenEvent.HomeScreen.instance)

        setContentView(R.layout.activity_main)

        setSupportActionBar(toolbar)
        setTitle("")

        toolbar.overflowIcon = ContextCompat.getDrawable(this, R.drawable.ic_more_white)

        navController = this.findNavController(R.id.nav_host_fragment)

        navController.addOnDestinationChangedListener(this)

        bottomBar.setOnNavigationItemSelectedListener(this)

        intent.action?.let { action ->
            when (action) {
                "action::details" -> {
                    lifecycleScope.launch {
                        // Nothing is opened when no tool is connected.
                        val tool = viewModel.getFirstConnectedTool() ?: return@launch
                        val bundle = Bundle()
                        // The bundle type is picked at runtime. A SelrimexTool that is neither
                        // Parcelable nor Serializable throws inside this coroutine.
                        if (Parcelable::class.java.isAssignableFrom(SelrimexTool::class.java)) {
                            bundle.putParcelable("tool", tool)
                        } else {
                            if (!Serializable::class.java.isAssignableFrom(SelrimexTool::class.java)) {
                                throw UnsupportedOperationException(
                                    SelrimexTool::class.java.name + " must implement Parcelable or Serializable or must be an Enum."
                                )
                            }
                            bundle.putSerializable("tool", tool as Serializable)
                        }
                        navController.navigate(R.id.toolDetailsFragment, bundle, null)
                    }
                }
                "action::alert" -> {
                    navController.navigate(R.id.alertsFragment)
                }
            }
        }
    }

    override fun onStart() {
        super.onStart()

        notificationManager.filter = this
        notificationManager.publishNotification(ToolsNotification.QaToolsNotification.instance)

        // The intro check is skipped only for non-release builds on a Robolectric device.
        if (BuildConfig.BUILD_TYPE == "release" || Build.DEVICE != "robolectric") {
            lifecycleScope.launch {
                if (viewModel.shouldShowIntroFlow()) {
                    logInfo("intro flow needed")
                    IntroActivity.start(this@MainActivity, continueIntroFlow = true)
                    // Closes this activity so back from the intro does not return to an unfinished
                    // main screen.
                    finish()
                }
            }
        }

        // Larger system fonts switch to the accessible label styles. For example, a scale of 1.3
        // keeps the regular styles.
        if (resources.configuration.fontScale > 1.5f) {
            bottomBar.setItemTextAppearanceActive(R.style.BottomNavActiveAccessible)
            bottomBar.setItemTextAppearanceInactive(R.style.BottomNavInActiveAccessible)
        } else {
            bottomBar.setItemTextAppearanceActive(R.style.BottomNavActive)
            bottomBar.setItemTextAppearanceInactive(R.style.BottomNavInActive)
        }
    }

    override fun onStop() {
        super.onStop()
        // Clears the filter only if it still points here, so a host that set itself meanwhile
        // keeps it.
        if (notificationManager.filter == this) {
            notificationManager.filter = null
        }
    }

    override fun setToolbarElevated(isEnabled: Boolean) {
        // 10dp converted to pixels with the cached display density
        appbar?.elevation = if (isEnabled) {
            // 0f marks the cached density as unset. For example, a density of 2.75 gives an
            // elevation of 27.5 px.
            if (displayDensity == 0f) {
                displayDensity = resources.displayMetrics.density
            }
            displayDensity * 10f
        } else 0f
    }

    override fun setTitle(title: String) {
        // The platform title always stays empty and txt_title shows the text instead. A blank
        // title leaves txt_title as it was.
        super.setTitle("")
        if (title.isNotBlank()) {
            txt_title?.visibility = View.VISIBLE
            txt_title?.text = title
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // The menu follows the deepest sub-page of the current tab. With no stack entry, or a leaf
        // without a direction, it falls back to R.id.menu_home, which matches no case, so no menu
        // is inflated.
        val deepestDestinationId = backStackMap[currentDestinationId]?.let {
            var leaf = it
            while (leaf.leaf != null) {
                // Traverse to the last leaf of the current tab
                leaf = leaf.leaf!!
            }
            leaf.direction?.actionId
        } ?: R.id.menu_home
        val optionsMenu = when (deepestDestinationId) {
            R.id.alertsFragment -> R.menu.alerts
            R.id.menu_home_page -> R.menu.home
            R.id.toolDetailsFragment -> R.menu.tool_details
            else -> null
        }

        optionsMenu?.let { menuInflater.inflate(it, menu) }

        if (optionsMenu == R.menu.home) {
            // The item is hidden or shown once the suspended read returns, after this method has
            // already returned.
            lifecycleScope.launch {
                menu.findItem(R.id.menu_notifications).isVisible = viewModel.notificationsState.get()
            }
        }
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        item.itemId.toNavTarget().also { target ->
            navController.navigate(target.actionId, target.arguments, navOptions {
                // Clears everything above the home root, so tabs never stack on each other.
                // Selecting home also pops the home root itself, so it is replaced rather than
                // duplicated.
                popUpTo(R.id.menu_home) { inclusive = item.itemId == R.id.menu_home }
            })
        }
        return true
    }


    /**
     * Called every time the active destination of this activity changes.
     * Keeps the back stack of each tab up to date and updates the toolbar
     * and the bottom bar for the tab level destination.
     *
     * @param controller NavController
     * @param destination NavDestination
     * @param arguments Bundle?
     */
    override fun onDestinationChanged(
        controller: NavController,
        destination: NavDestination,
        arguments: Bundle?
    ) {
        // Go up to the tab level destination
        var tabDestination = destination
        // Climbs to the destination whose parent is the graph root; that destination's id is the
        // tab id. The loop also stops at the top of the graph, where the parent id is null.
        while (tabDestination.parent?.id.let { id -> id != null && id != R.id.nav_graph }) {
            tabDestination = tabDestination.parent ?: break
        }

        Log.d("DEST ID", "DEST ID: ${tabDestination.id}")
        val destId = tabDestination.id
        // True while the user stays inside the same tab, so a new destination is pushed as a
        // sub-page.
        val sameTab = destId == currentDestinationId
        // True when the destination is the root of the current tab, e.g. it was popped back to or
        // the tab was selected again.
        val isTabRoot = currentDestinationId == destination.id

        val leaf = backStackMap.getOrPut(destId) {
            // Set the initial leaf of the current top destination
            NavigationLeaf(destId.toNavTarget())
        }

        var lastTarget = leaf
        // Fast forward to the last leaf
        while (lastTarget.leaf != null) {
            lastTarget = lastTarget.leaf!!
        }

        // Order matters. Showing the tab root again resets its stack before the same-tab push is
        // tried. Otherwise reselecting a tab would push the root onto its own stack.
        if (isTabRoot) {
            // The root of the current tab is shown again: reset its back stack
            backStackMap[destId] = NavigationLeaf(destId.toNavTarget())
        } else if (sameTab) {
            // A sub-page was opened within the current tab: push it
            lastTarget.leaf = NavigationLeaf(
                direction = NavTarget(arguments, destination.id)
            )
        } else if (lastTarget != leaf && lastTarget.direction!!.actionId != destination.id) {
            // A tab with open sub-pages was selected: continue to its last sub-page
            navController.navigate(lastTarget.direction!!)
            return
        }
        // The tab destination id doubles as the bottom bar item id.
        bottomBar.menu.findItem(destId).isChecked = true
        when {
            destination.id == R.id.menu_home_page -> {
                trackEvent(AnalyticsEvent.ActionEvent.TabBarTabHome.instance)
                txt_title?.visibility = View.INVISIBLE
                img_logo?.visibility = View.VISIBLE
            }
            destId == R.id.menu_home -> {
                txt_title?.visibility = View.INVISIBLE
                img_logo?.visibility = View.INVISIBLE
            }
            else -> {
                txt_title?.visibility = View.VISIBLE
                img_logo?.visibility = View.INVISIBLE
            }
        }
        // Set the title of the tab level destinations
        when (destId) {
            R.id.menu_profile -> {
                trackEvent(AnalyticsEvent.ActionEvent.TabBarTabProfile.instance)
                txt_title?.text = getString(R.string.title_nav_profile)
            }
            R.id.menu_support -> {
                trackEvent(AnalyticsEvent.ActionEvent.TabBarTabSupport.instance)
                txt_title?.text = getString(R.string.title_nav_support)
            }
            R.id.menu_bit_finder -> {
                trackEvent(AnalyticsEvent.ActionEvent.TabBarTabMaterial.instance)
                 txt_title?.text = getString(R.string.title_bit_finder)
            }
        }

        /**
         * Keeps the profile screen out of screenshots and the recent apps preview
         * unless the user turned it off
         *
         */
        if (destId == R.id.menu_profile && preferences.getBoolean("secureProfile", true)) {
            window.setFlags(
                WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE
            )
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
        }

        // Show the up indicator when a sub-page of a tab is open
        supportActionBar?.setDisplayHomeAsUpEnabled(
            destId != destination.id && destination.id != R.id.menu_home_page
        )

        invalidateOptionsMenu()
        // Must run last: every comparison above uses the tab that was current before this change.
        currentDestinationId = destId
    }

    fun getNavHostFragment(): Fragment = nav_host_fragment

    override fun getNotificationHandlers() = notificationHandlers

    /** Alerts go to the screens' handlers first, else to the host's dialog for them. */
    override fun handle(notification: BaseNotification) = NotificationHost.HostDefaults.handleNotification(this, notification)

    fun getHostFragmentManager() = supportFragmentManager

    companion object {
        /**
         * Starts the main activity.
         *
         */
        fun start(context: Context) {
            Intent(context, MainActivity::class.java).also { intent ->
                context.startActivity(intent)
            }
        }
    }
}
