package ui.aboutApp.privacyPolicy

import androidx.compose.runtime.Composable
import navigation.NavigationCommand
import navigation.Navigator
import org.koin.compose.koinInject

/**
 * The route's form of [PrivacyPolicyScreen]: back leaves the screen.
 */
@Composable
fun PrivacyPolicyScreen() {
    val navigator = koinInject<Navigator>()
    PrivacyPolicyScreen(backPress = { navigator.navigate(NavigationCommand.Back) })
}
