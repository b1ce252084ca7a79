/*
 * Hosts the intro navigation graph and decides where it starts. A WebViewType extra opens the web
 * view screen, and a legal type string opens the legal modal. Otherwise it uses what
 * IntroActivityViewModel.nextDestination returns for no current screen. Each later step goes
 * through navigateToNextScreen, which asks the view model again with the current destination and
 * either navigates there or, on null, opens MainActivity and finishes. Callers launch it through
 * start, which writes the three extras onCreate reads, and close pops the graph's back stack
 * before ending the activity.
 */
package com.selrimex.toolapp.ui.activities.intro

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavArgument
import androidx.navigation.NavController
import androidx.navigation.NavType
import androidx.navigation.fragment.NavHostFragment
import app.ui.base.ThemedBaseActivity
import com.selrimex.toolapp.BuildConfig
import com.selrimex.toolapp.R
import com.selrimex.toolapp.ui.activities.main.MainActivity
import com.selrimex.toolapp.ui.fragments.webview.WebViewType
import kotlinx.coroutines.launch
import navigator.IntroNavigator
import org.koin.androidx.viewmodel.ext.android.viewModel
import util.navDirectionsTo

class IntroActivity : ThemedBaseActivity(), IntroNavigator {
    private val viewModel: IntroActivityViewModel by viewModel()

    /**
     * With the continue flag set, back is handled by the dispatcher as usual; otherwise back
     * leaves the intro flow by opening MainActivity and finishing this activity.
     */
    override fun onBackPressed() {
        if (intent.getBooleanExtra(KEY_CONTINUE_INTRO_FLOW_START_BOOL, false)) {
            onBackPressedDispatcher.onBackPressed()
        } else {
            startActivity(Intent(this, MainActivity::class.java))
            finish()
        }
    }

    /**
     * Assigned in onCreate before the coroutine starts; close and navigateToNextScreen read it, so
     * calling them before onCreate throws UninitializedPropertyAccessException.
     */
    lateinit var navController: NavController

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_intro)
        val host = supportFragmentManager
            .findFragmentById(R.id.nav_host_fragment) as NavHostFragment

        val navController = host.navController
        val navInflater = navController.navInflater
        // The inflated graph is attached only later, through setGraph in the branches below, after
        // its start destination and arguments have been changed, since setGraph uses whatever the
        // graph holds at that moment.
        val graph = navInflater.inflate(R.navigation.nav_graph_intro)

        this.navController = host.navController

        // nextDestination is a suspend call, so the start screen is chosen inside a coroutine; the
        // extras take precedence, and the computed destination is used only when neither a web
        // view type nor a legal type was passed.
        lifecycleScope.launch {
            val destination = viewModel.nextDestination(null)
            val webViewType =
                intent.getSerializableExtra(KEY_WEBVIEW_TYPE_STRING) as? WebViewType
            val legalType = intent.getStringExtra(KEY_LEGAL_TYPE_STRING)

            if (webViewType != null) {
                // The action id of the directions built for the web view screen is used as the
                // graph's start destination id.
                graph.setStartDestination(navDirectionsTo(R.id.webviewFragment).actionId)
                // The web view type reaches the start screen as the default of a graph-level
                // "type" argument, because setGraph is called with null arguments.
                graph.addArgument(
                    "type",
                    NavArgument.Builder().apply {
                        // A type name that begins with a dot is resolved against the given
                        // package, so this names the WebViewType class in the webview package.
                        setType(NavType.fromArgType(".WebViewType", "com.selrimex.toolapp.ui.fragments.webview"))
                        setDefaultValue(webViewType)
                    }.build()
                )

                // The graph is not set under Robolectric in non-release builds
                if (BuildConfig.BUILD_TYPE == "release" || Build.DEVICE != "robolectric") {
                    navController.setGraph(graph, null)
                }

            } else if (legalType != null) {
                graph.setStartDestination(navDirectionsTo(R.id.legalModalFragment).actionId)

                // For this one value the modal opens the privacy policy document instead of a
                // document named after the passed string.
                if (legalType == "analytics notification") {
                    graph.addArgument(
                        "documentName",
                        NavArgument.Builder().apply {
                            setType(NavType.StringType)
                            setDefaultValue("privacy policy")
                        }.build()
                    )

                    graph.addArgument(
                        "documentAnchor",
                        NavArgument.Builder().apply {
                            setType(NavType.StringType)
                            setIsNullable(true)
                            setDefaultValue("anAnchor")
                        }.build()
                    )
                } else {
                    // Any other legal type is passed through as the document name, with no anchor.
                    graph.addArgument(
                        "documentName",
                        NavArgument.Builder().apply {
                            setType(NavType.StringType)
                            setDefaultValue(legalType)
                        }.build()
                    )

                    graph.addArgument(
                        "documentAnchor",
                        NavArgument.Builder().apply {
                            setType(NavType.StringType)
                            setIsNullable(true)
                            // A null default is accepted only because the argument was marked
                            // nullable on the line before.
                            setDefaultValue(null)
                        }.build()
                    )
                }

                if (BuildConfig.BUILD_TYPE == "release" || Build.DEVICE != "robolectric") {
                    navController.setGraph(graph, null)
                }
            } else if (destination == null) {
                // With no extras and no start screen from the view model, this asks the view model
                // again with the controller's current destination and opens MainActivity if that
                // also yields null.
                navigateToNextScreen()
            } else {
                graph.setStartDestination(destination.actionId)

                if (BuildConfig.BUILD_TYPE == "release" || Build.DEVICE != "robolectric") {
                    navController.setGraph(graph, null)
                }
            }
        }
    }

    companion object {
        const val KEY_WEBVIEW_TYPE_STRING = "webViewType"
        const val KEY_LEGAL_TYPE_STRING = "legalType"
        const val KEY_CONTINUE_INTRO_FLOW_START_BOOL = "continueIntroFlow"

        /**
         * With all defaults the intent carries a null type, a null legal type and a false continue
         * flag, so onCreate falls through to the view model's choice.
         */
        fun start(
            context: Context,
            type: WebViewType? = null,
            legalType: String? = null,
            continueIntroFlow: Boolean = false,
            clearBackStack: Boolean = false
        ) {
            context.startActivity(Intent(context, IntroActivity::class.java).apply {
                // A start that leaves the signed-in screens behind (logout) drops them from the back stack.
                if (clearBackStack) addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                putExtra(KEY_WEBVIEW_TYPE_STRING, type)
                putExtra(KEY_LEGAL_TYPE_STRING, legalType)
                putExtra(KEY_CONTINUE_INTRO_FLOW_START_BOOL, continueIntroFlow)
            })
        }
    }

    /**
     * popBackStack returns false when the graph has nothing left to pop, and in that case the
     * activity itself finishes.
     */
    override fun close() {
        if (!navController.popBackStack()) finish()
    }

    override fun navigateToNextScreen() {
        lifecycleScope.launch {
            // The progress bar is visible only while the suspend lookup runs and is hidden in also
            // as soon as it returns.
            findViewById<ProgressBar>(R.id.progress_load_intro).visibility = View.VISIBLE
            val destination = viewModel.nextDestination(navController.currentDestination).also {
                findViewById<ProgressBar>(R.id.progress_load_intro).visibility = View.GONE
            }

            // Already on the target screen
            if (navController.currentDestination != null && destination?.actionId ==
                navController.currentDestination!!.id) {
                // This return is reached when the directions' action id equals the current
                // destination id, so the same screen is not pushed a second time.
                return@launch
            }

            // A null result ends the intro flow: MainActivity opens with a fade-out transition,
            // and finishing removes this activity from the back stack.
            if (destination != null) {
                navController.navigate(destination)
            } else {
                MainActivity.start(this@IntroActivity)
                overridePendingTransition(0, R.anim.fade_out)
                finish()
            }
        }

    }
}
