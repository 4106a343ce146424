/*
 * Wires StudentSubscriptionExpiredScreen to the app. It reads the student's institute details once
 * from SharePref and turns the call, WhatsApp, retry and logout taps into platform calls and
 * navigation.
 */
package ui.studentApp.subscription

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import navigation.AppScreens
import navigation.NavigationCommand
import navigation.Navigator
import org.koin.compose.koinInject
import platform.LorrizaMessage
import platform.makeCall
import platform.sendMessage
import utils.SharePref
import utils.WhatsAppType
import utils.studentProfile

/**
 * The route's form of [StudentSubscriptionExpiredScreen] for the signed-in student's institute.
 * Retry runs the sign-in sync again, so the expiry check decides anew; logout returns to Welcome.
 */
@Composable
fun StudentSubscriptionExpiredScreen() {
    val navigator = koinInject<Navigator>()
    val sharePref = koinInject<SharePref>()
    // remember reads the stored profile once while this stays in the composition, not on every
    // recomposition.
    val profile = remember { sharePref.currentUser.studentProfile }
    // A blank phone counts as none, so the call and WhatsApp actions do nothing instead of
    // dialling an empty number.
    val phone = profile?.institutePhone?.takeIf { it.isNotBlank() }
    // Logout clears the stored session before changing the start destination and clearing the back
    // stack, so the app cannot return to the student screens.
    StudentSubscriptionExpiredScreen(
        instituteName = profile?.instituteName.orEmpty(),
        institutePhone = phone,
        onCall = { phone?.let(::makeCall) },
        onWhatsApp = { phone?.let { sendMessage(LorrizaMessage(it, ""), true, WhatsAppType.Personal) } },
        onRetry = { navigator.navigate(NavigationCommand.ToAndClearAll(AppScreens.LoadingScreen.route)) },
        onLogout = {
            sharePref.logout()
            navigator.updateStartDestination(AppScreens.WelcomeScreen.route)
            navigator.navigate(NavigationCommand.ToAndClearAll(AppScreens.WelcomeScreen.route))
        },
    )
}
