/*
 * Shows a branding layout and logs a screen event, then after a 1.5 second pause clears the
 * login-skipped flag and opens either the intro flow or the main screen, depending on the view
 * model's check. It then fades out and finishes itself. The work runs in lifecycleScope, so it is
 * cancelled if the activity is destroyed before the delay ends.
 */
package com.selrimex.toolapp.ui.activities.splash

import androidx.appcompat.app.AppCompatActivity
import app.analytics.AnalyticsEvent
import android.os.Build
import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import com.selrimex.toolapp.BuildConfig
import com.selrimex.toolapp.R
import com.selrimex.toolapp.ui.activities.intro.IntroActivity
import com.selrimex.toolapp.ui.activities.main.MainActivity
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import util.trackEvent
import app.viewmodel.SettingsViewModel

class SplashActivity : AppCompatActivity() {
    private val viewModel by viewModel<SettingsViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        this.setContentView(R.layout.activity_splash)
        trackEvent(AnalyticsEvent.ScreenEvent.LogoScreen.instance)

        // The block is skipped only when the build type is not release and the device reports
        // robolectric, so such test runs stay on this screen.
        if (BuildConfig.BUILD_TYPE == "release" ||
            Build.DEVICE != "robolectric"
        ) {
            // add small delay to show branding screen
            lifecycleScope.launch {
                delay(1500)

                viewModel.commonSettingsRepo.setLoginSkipped(false)

                if (viewModel.shouldShowIntroFlow()) {
                    IntroActivity.start(this@SplashActivity, continueIntroFlow = true)
                } else {
                    MainActivity.start(this@SplashActivity)
                }

                // fade out animation
                overridePendingTransition(0, android.R.anim.fade_out)

                // Removes the splash from the back stack, so pressing back on the next screen does
                // not return here.
                finish()
            }
        }
    }
}
