package ui.aboutApp.termsAndConditions

import androidx.compose.runtime.Composable
import navigation.NavigationCommand
import navigation.Navigator
import org.koin.compose.koinInject

/**
 * The terms route shows [TermsAndConditionScreen]; back leaves the screen.
 */
@Composable
fun TermsAndConditionsScreen() {
    val navigator = koinInject<Navigator>()
    TermsAndConditionScreen(backPress = { navigator.navigate(NavigationCommand.Back) })
}
