package screenshot

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import ui.theme.LorrizaAppTheme

/**
 * A numeric prefix with a letter suffix keeps the output files in flow order when sorted by name,
 * e.g. 3, 3b, 3c, 3d, 3e.
 */
fun appLockScreenshots() {
    // Every app-lock scene, rendered at phone width in light and dark.
    val scenes: List<Pair<String, @Composable () -> Unit>> = listOf(
        "1_SheetOff" to { SettingsContent(state = lockSheetState(null, "Biometric"), interActor = noop) },
        "2_SheetOn" to {
            SettingsContent(
                state = lockSheetState(
                    SecurityConfig(LockMethod.BIOMETRIC),
                    "Biometric or Password"
                ),
                interActor = noop,
            )
        },
        "2b_SheetOnPin" to {
            SettingsContent(
                state = lockSheetState(SecurityConfig(LockMethod.PIN), "Device PIN or Password"),
                interActor = noop
            )
        },
        "3_Setup1" to {
            AppLockContent(state = appLockState(setupStage = AppLockSetupStage.ONE), interActor = noop)
        },
        "3b_Setup1TooEasy" to {
            AppLockContent(
                state = appLockState(setupStage = AppLockSetupStage.ONE, setupTooEasy = true),
                interActor = noop
            )
        },
        "3c_Setup2" to {
            AppLockContent(state = appLockState(setupStage = AppLockSetupStage.TWO), interActor = noop)
        },
        "3d_Setup3" to {
            AppLockContent(state = appLockState(setupStage = AppLockSetupStage.THREE), interActor = noop)
        },
        "3e_Setup3Forgot" to {
            AppLockContent(
                state = appLockState(setupStage = AppLockSetupStage.THREE, resetHelpInfo = ResetHelpInfo()),
                interActor = noop,
            )
        },
        "4_LockedSystem" to {
            // Only this locked scene sets systemPromptReady; the PIN scenes below leave it at its
            // default.
            AppLockContent(
                state = appLockState(
                    authState = AuthState.Locked(
                        lockMethod = LockMethod.BIOMETRIC,
                        systemPromptReady = true
                    )
                ),
                interActor = noop,
            )
        },
        "5_LockedPin" to {
            AppLockContent(
                state = appLockState(authState = AuthState.Locked(lockMethod = LockMethod.PIN)),
                interActor = noop
            )
        },
        "5b_LockedPinWrong" to {
            AppLockContent(
                state = appLockState(
                    authState = AuthState.Locked(
                        lockMethod = LockMethod.PIN,
                        wrongAttempt = true
                    )
                ),
                interActor = noop,
            )
        },
        "6_Forgot" to {
            // Staff re-auth with a phone number set; 6b below renders the same screen with an
            // empty ResetHelpInfo.
            AppLockContent(
                state = appLockState(
                    authState = AuthState.RequiresPasswordReauth(identifier = "staff@school.example"),
                    forgotHelpInfo = ResetHelpInfo(staffPhoneNumber = S_PHONE),
                ),
                interActor = noop,
            )
        },
        // staff with no phone numbers set
        "6b_ForgotStaffNoPhoneLock" to {
            AppLockContent(
                state = appLockState(
                    authState = AuthState.RequiresPasswordReauth(identifier = "staff@school.example"),
                    forgotHelpInfo = ResetHelpInfo(),
                ),
                interActor = noop,
            )
        },
        "7_Password" to {
            // Same staff identifier as the Forgot scenes, but with iAmStaff set and no
            // forgotHelpInfo.
            AppLockContent(
                state = appLockState(
                    authState = AuthState.RequiresPasswordReauth(identifier = "staff@school.example"),
                    iAmStaff = true
                ),
                interActor = noop,
            )
        },
        // student password re-auth
        "7b_PasswordStudent" to {
            AppLockContent(
                state = appLockState(authState = AuthState.RequiresPasswordReauth(identifier = "stu001")),
                interActor = noop,
            )
        },
    )
    // Each scene is rendered twice at the same 380 x 780 dp size, light then dark, so "3_Setup1"
    // yields AppLock_3_Setup1_light and AppLock_3_Setup1_dark.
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
                // The theme's activity background fills the whole frame first, so any area the
                // content leaves uncovered still matches light or dark mode.
                Box(Modifier.fillMaxSize().background(LorrizaAppTheme.colors.activityBackgroundColor)) {
                    content()
                }
            }
        }
    }
}
