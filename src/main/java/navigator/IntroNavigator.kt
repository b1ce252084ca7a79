package navigator

import hosts.MainHost
import navigation.IntroHost

/**
 * IntroActivity: it moves the intro flow to the screen that the settings call for next, and hosts
 * the intro's web view.
 */
interface IntroNavigator : IntroHost, MainHost {
    fun navigateToNextScreen()

    override fun onIntroFinished() = navigateToNextScreen()
}
