/*
 * Holds a set of fixed composable lambdas, each rendering one app lock screen or sheet with
 * hard-coded arguments, so each state can be drawn without any live app state. Each lambda is a
 * val in an object, so it is built once when the object is first used, and every later read
 * returns that same instance. The lambdas share no state and can be rendered in any order. Only
 * the two forgot-sheet entries add a layout of their own: a full-size box tinted with the theme
 * scrim, with the sheet aligned to the bottom centre. All other entries render their content
 * directly.
 */
package screenshot

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import ui.applock.AppLockSheetContent
import ui.applock.ForgotSheetContent
import ui.applock.PasswordPageContent
import ui.applock.PinLockContent
import ui.applock.PinSetupContent
import ui.applock.SetupReason
import ui.applock.SystemLockContent
import ui.theme.LorrizaAppTheme

/**
 * Fixed app lock screen states used for screenshots; every callback is a no-op.
 */
internal object ComposableSingletonsAppLockScreenshotsKt {
    /**
     * Baseline sheet with the lock off, no biometric, no PIN, a single organisation and an idle
     * timeout of 5 minutes.
     */
    internal val sheetOff: @Composable () -> Unit = {
        AppLockSheetContent(
            passEnabled = false,
            canUseBiometric = false,
            idleMinutes = 5,
            multiOrg = false,
            hasPin = false,
            onToggle = { },
            onSetTimeout = { },
            onChangePin = { },
            onClose = { },
        )
    }

    /**
     * Differs from sheetOff only in that passEnabled and multiOrg are true, so the pair isolates
     * the multi-organisation case with the lock on.
     */
    internal val sheetOnMultiOrg: @Composable () -> Unit = {
        AppLockSheetContent(
            passEnabled = true,
            canUseBiometric = false,
            idleMinutes = 5,
            multiOrg = true,
            hasPin = false,
            onToggle = { },
            onSetTimeout = { },
            onChangePin = { },
            onClose = { },
        )
    }

    /**
     * Lock on with biometric allowed and the idle timeout at 15 minutes instead of 5, while
     * multiOrg and hasPin stay false.
     */
    internal val sheetOnBiometric: @Composable () -> Unit = {
        AppLockSheetContent(
            passEnabled = true,
            canUseBiometric = true,
            idleMinutes = 15,
            multiOrg = false,
            hasPin = false,
            onToggle = { },
            onSetTimeout = { },
            onChangePin = { },
            onClose = { },
        )
    }

    /**
     * First step of a NEW setup, with no error and the narrow layout (wide = false).
     */
    internal val setupStep1: @Composable () -> Unit = {
        PinSetupContent(
            reason = SetupReason.NEW,
            step = 1,
            totalSteps = 2,
            error = null,
            wide = false,
            onDigit = { },
            onChange = { },
            onFingerprint = { },
            onForgot = { },
            onCancel = { },
        )
    }

    /**
     * Takes the same arguments as setupStep1 except for error, so the two show the same step with
     * and without an error message.
     */
    internal val setupStep1TooEasy: @Composable () -> Unit = {
        PinSetupContent(
            reason = SetupReason.NEW,
            step = 1,
            totalSteps = 2,
            error = "That PIN is too easy to guess (like 1234 or 1111). Choose another one.",
            wide = false,
            onDigit = { },
            onChange = { },
            onFingerprint = { },
            onForgot = { },
            onCancel = { },
        )
    }

    /**
     * Second NEW setup step, still error-free and in the narrow layout, with step and totalSteps
     * passed in as literals.
     */
    internal val setupStep2: @Composable () -> Unit = {
        PinSetupContent(
            reason = SetupReason.NEW,
            step = 2,
            totalSteps = 3,
            error = null,
            wide = false,
            onDigit = { },
            onChange = { },
            onFingerprint = { },
            onForgot = { },
            onCancel = { },
        )
    }

    /**
     * Third NEW setup step, with the same narrow and error-free settings as the earlier steps.
     */
    internal val setupStep3: @Composable () -> Unit = {
        PinSetupContent(
            reason = SetupReason.NEW,
            step = 3,
            totalSteps = 4,
            error = null,
            wide = false,
            onDigit = { },
            onChange = { },
            onFingerprint = { },
            onForgot = { },
            onCancel = { },
        )
    }

    /**
     * The only setup state that uses SetupReason.FORGOT; apart from step and totalSteps, its
     * arguments match those of the NEW steps.
     */
    internal val setupAfterForgot: @Composable () -> Unit = {
        PinSetupContent(
            reason = SetupReason.FORGOT,
            step = 3,
            totalSteps = 1,
            error = null,
            wide = false,
            onDigit = { },
            onChange = { },
            onFingerprint = { },
            onForgot = { },
            onCancel = { },
        )
    }

    /**
     * Only the organisation name and a null error are given, and onUnlock does nothing.
     */
    internal val systemLock: @Composable () -> Unit = {
        SystemLockContent(
            orgName = "Lorriza Demo Academy",
            error = null,
            onUnlock = { },
        )
    }

    /**
     * Attempts is 1 with no error and biometric allowed.
     */
    internal val pinLock: @Composable () -> Unit = {
        PinLockContent(
            attempts = 1,
            error = null,
            canUseBiometric = true,
            onDigit = { },
            onFingerprint = { },
            onForgot = { },
        )
    }

    /**
     * Compared with pinLock, attempts drops from 1 to 0 and an error string is added, while
     * biometric stays allowed.
     */
    internal val pinLockWrongPin: @Composable () -> Unit = {
        PinLockContent(
            attempts = 0,
            error = "Wrong PIN · 2 tries left before a short wait",
            canUseBiometric = true,
            onDigit = { },
            onFingerprint = { },
            onForgot = { },
        )
    }

    /**
     * The scrim colour's alpha is set to 0.4, which makes the full-size box a translucent
     * backdrop, and BottomCenter places the sheet at its bottom edge.
     */
    internal val forgotSheetWithPin: @Composable () -> Unit = {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(LorrizaAppTheme.colors.scrim.copy(alpha = 0.4f)),
            contentAlignment = Alignment.BottomCenter,
        ) {
            // Both mobile and hasPin are true, and the other forgot-sheet state sets both to
            // false.
            ForgotSheetContent(
                mobile = true,
                hasPin = true,
                onRequest = { },
                onHaveLink = { },
            )
        }
    }

    /**
     * Uses the same backdrop as forgotSheetWithPin, so the two states differ only in the sheet's
     * arguments.
     */
    internal val forgotSheetNoPhoneNoPin: @Composable () -> Unit = {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(LorrizaAppTheme.colors.scrim.copy(alpha = 0.4f)),
            contentAlignment = Alignment.BottomCenter,
        ) {
            ForgotSheetContent(
                mobile = false,
                hasPin = false,
                onRequest = { },
                onHaveLink = { },
            )
        }
    }

    /**
     * A filled password and an error string, with credential use allowed, usePassword on and
     * legacyId null.
     */
    internal val passwordWithError: @Composable () -> Unit = {
        PasswordPageContent(
            profileName = "Arun Kapoor",
            role = "Owner",
            lorrizaId = "DEMO55",
            password = "secret12",
            error = "Wrong password · 2 tries left before a short wait",
            legacyId = null,
            canUseBiometric = false,
            canUseCredential = true,
            usePassword = true,
            onChangePassword = { },
            onPasswordTap = { },
            onUseLegacyId = { },
            onSwitchProfile = { },
        )
    }

    /**
     * An empty password and a null error, with biometric, credential and usePassword all false, in
     * contrast to passwordWithError.
     */
    internal val passwordStudentEmpty: @Composable () -> Unit = {
        PasswordPageContent(
            profileName = "Meera Joshi",
            role = "Student",
            lorrizaId = "DEMO55",
            password = "",
            error = null,
            legacyId = null,
            canUseBiometric = false,
            canUseCredential = false,
            usePassword = false,
            onChangePassword = { },
            onPasswordTap = { },
            onUseLegacyId = { },
            onSwitchProfile = { },
        )
    }
}
