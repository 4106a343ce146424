/*
 * Renders every app-lock scene to a file in both light and dark themes. Scenes are
 * name-to-composable pairs taken from ComposableSingletonsAppLockScreenshotsKt. Each is wrapped in
 * a full-size box painted with the theme's activity background and drawn at 380 by 780 dp with a
 * 600 ms settle time, in the "applock" group.
 */
package screenshot

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import ui.theme.LorrizaAppTheme

fun appLockScreenshots() {
    // Every app-lock scene, rendered at phone width in light and dark.
    // The scenes' screens stand in ComposableSingletonsAppLockScreenshotsKt, in this order.
    val shown = ComposableSingletonsAppLockScreenshotsKt
    // Fifteen pairs, and the number-and-letter prefix on each name follows the list order.
    val scenes: List<Pair<String, @Composable () -> Unit>> = listOf(
        "1_SheetOff" to shown.sheetOff,
        "2_SheetOn" to shown.sheetOnMultiOrg,
        "2b_SheetOnPin" to shown.sheetOnBiometric,
        "3_Setup1" to shown.setupStep1,
        "3b_Setup1TooEasy" to shown.setupStep1TooEasy,
        "3c_Setup2" to shown.setupStep2,
        "3d_Setup3" to shown.setupStep3,
        "3e_Setup3Forgot" to shown.setupAfterForgot,
        "4_LockedSystem" to shown.systemLock,
        "5_LockedPin" to shown.pinLock,
        "5b_LockedPinWrong" to shown.pinLockWrongPin,
        "6_Forgot" to shown.forgotSheetWithPin,
        "6b_ForgotStaffNoPhoneLock" to shown.forgotSheetNoPhoneNoPin,
        "7_Password" to shown.passwordWithError,
        "7b_PasswordStudent" to shown.passwordStudentEmpty,
    )
    // Each scene is rendered light and then dark, giving 30 files, for example
    // "AppLock_1_SheetOff_light" and "AppLock_1_SheetOff_dark".
    scenes.forEach { (name, content) ->
        listOf(false, true).forEach { dark ->
            renderToFile(
                name = "AppLock_${name}_${if (dark) "dark" else "light"}",
                group = "applock",
                widthDp = 380,
                heightDp = 780,
                darkTheme = dark,
                settleMs = 600,
            ) {
                // The background color is read inside the render lambda, so it is resolved when
                // the scene is composed.
                Box(Modifier.fillMaxSize().background(LorrizaAppTheme.colors.activityBackgroundColor)) {
                    content()
                }
            }
        }
    }
}
