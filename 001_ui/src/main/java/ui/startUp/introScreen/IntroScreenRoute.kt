package ui.startUp.introScreen

import androidx.compose.runtime.Composable
import navigation.AppScreens
import navigation.NavigationCommand
import navigation.Navigator
import org.koin.compose.koinInject
import utils.SharePref

/**
 * The route's form of [IntroScreen]: once the slides are done the intro counts as seen and
 * Welcome becomes the start.
 */
@Composable
fun IntroScreen() {
    val navigator = koinInject<Navigator>()
    val sharePref = koinInject<SharePref>()
    IntroScreen(onDone = {
        sharePref.introSeen = true
        navigator.updateStartDestination(AppScreens.WelcomeScreen.route)
        navigator.navigate(NavigationCommand.ToAndClearAll(AppScreens.WelcomeScreen.route))
    })
}
