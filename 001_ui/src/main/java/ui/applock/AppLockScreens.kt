/*
 * Composables and helpers for the app lock. AppLockHost covers the app with a PIN pad or a
 * phone-lock page while AppLock reports locked and active. Otherwise it shows a PIN setup dialog
 * while AppLockUi.request holds a LockRequest, and sets the request back to null when that dialog
 * closes. The settings sheet turns the lock on or off, posting a request when a PIN must be
 * checked or chosen first. The pages keep the typed digits and errors in local state and pass only
 * counts, strings and callbacks to the stateless content composables. Those draw through the
 * shared PinPad, LockCard and text helpers.
 */
package ui.applock

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Switch
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import kotlinx.coroutines.launch
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.alk_row_hint
import lorriza.composeapp.generated.resources.alk_title
import lorriza.composeapp.generated.resources.cancel
import lorriza.composeapp.generated.resources.close
import lorriza.composeapp.generated.resources.forgot_password
import lorriza.composeapp.generated.resources.password
import org.jetbrains.compose.resources.stringResource
import platform.LockResult
import platform.SystemLock
import platform.Toast
import platform.ToastData
import platform.ToastType
import ui.kit.KitRowDivider
import ui.kit.KitSection
import ui.theme.LorrizaAppTheme

/** Why the PIN is being set: a first PIN, a change, or a new one after a forgotten PIN. */
enum class SetupReason { NEW, CHANGE, FORGOT }

internal fun toast(message: String, type: ToastType = ToastType.Info) = Toast.show(ToastData(message, type))

/** Raises the device's own lock prompt; marks it in progress so coming back from it does not lock. */
internal suspend fun systemPrompt(title: String, sub: String): LockResult {
    // Set before the prompt is raised, so the time spent in the system prompt counts as part of
    // the authentication and not as leaving the app.
    AppLock.authInProgress = true
    val result = SystemLock.authenticate(title, sub)
    // Passes true only for LockResult.OK, so CANCELLED or any other result reports a failed prompt
    // while still ending it.
    AppLock.promptEnded(result == LockResult.OK)
    return result
}

/** Keeps the first letter and the domain: "asha@mail.com" shows as "a***@mail.com". */
internal fun maskEmail(email: String): String {
    val at = email.indexOf('@')
    return if (at <= 1) email else email.first() + "***" + email.substring(at)
}

/** The settings row's value: off, or the method and timeout. */
@Composable
fun appLockRowValue(): String {
    // The value is unused; reading the state subscribes this composable, so the text is rebuilt
    // whenever the lock settings change.
    AppLock.version.collectAsState().value
    // For example, method PIN with timeoutMin 5 reads "PIN · 5 min"; any method other than PIN
    // reads "Phone lock".
    return if (!AppLock.enabled) "Off"
    else "${if (AppLock.method == AppLock.PIN) "PIN" else "Phone lock"} · ${AppLock.timeoutMin} min"
}

/**
 * Drawn over every screen: while the app is locked and someone is signed in, covers the app with
 * the PIN pad or the phone-lock prompt; also runs a PIN setup that the settings asked for.
 */
@Composable
fun AppLockHost() {
    val locked by AppLock.locked.collectAsState()
    val request by AppLockUi.request.collectAsState()
    // Read only to recompose when the method or other lock settings change, since those are plain
    // reads below.
    AppLock.version.collectAsState().value
    // The lock page wins over a setup request: while locked and active, a pending request waits
    // until the app is unlocked.
    when {
        // The Box fills the screen with the background colour so nothing of the app shows through,
        // and centres the lock card.
        locked && AppLock.active() -> Box(
            Modifier.fillMaxSize().background(LorrizaAppTheme.colors.background).clickable(enabled = false) {},
            contentAlignment = Alignment.Center,
        ) {
            if (AppLock.method == AppLock.PIN) PinLockPage() else SystemLockPage()
        }
        // The !! holds because this branch runs only when request is non-null. Clearing it on
        // close removes the dialog on the next recomposition.
        request != null -> PinSetupPage(request!!) { AppLockUi.request.value = null }
    }
}

/**
 * The lock-screen pad. Digits collect in entered, -1 deletes the last one, and dropLast on an
 * empty string leaves it empty. Once PIN_LENGTH digits are in, checkPin judges them. On Ok this
 * page only clears the error; the phone-lock path is the one here that calls unlocked().
 */
@Composable
private fun PinLockPage() {
    val scope = rememberCoroutineScope()
    val title = stringResource(Res.string.alk_title)
    var entered by remember { mutableStateOf("") }
    var error by remember { mutableStateOf<String?>(null) }
    var forgot by remember { mutableStateOf(false) }
    PinLockContent(
        attempts = entered.length,
        error = error,
        canUseBiometric = SystemLock.available(),
        onDigit = { d ->
            entered = if (d < 0) entered.dropLast(1) else entered + d
            if (entered.length == AppLock.PIN_LENGTH) {
                // Wrong carries the tries left before a wait, and Wait carries the seconds to
                // wait. Both become the text shown under the dots.
                error = when (val check = AppLock.checkPin(entered)) {
                    AppLock.Check.Ok -> null
                    is AppLock.Check.Wrong -> "Wrong PIN · ${check.left} tries left before a short wait"
                    is AppLock.Check.Wait -> "Too many tries · wait ${check.seconds} s"
                }
                // Cleared after every full-length try, whatever the result, so the dots empty and
                // the next PIN starts fresh.
                entered = ""
            }
        },
        onFingerprint = {
            scope.launch { if (systemPrompt(title, "") == LockResult.OK) AppLock.unlocked() }
        },
        onForgot = { forgot = true },
    )
    // The sheet only tells how to get back in; it never opens the lock by itself.
    if (forgot) Dialog(onDismissRequest = { forgot = false }) {
        // mobile = false and hasPin = true select the sign-in-with-password hint. Both actions
        // only dismiss the dialog.
        ForgotSheetContent(mobile = false, hasPin = true, onRequest = { forgot = false }, onHaveLink = { forgot = false })
    }
}

/**
 * The phone-lock page. Unlock raises the system prompt in a coroutine tied to this composable.
 */
@Composable
private fun SystemLockPage() {
    val scope = rememberCoroutineScope()
    var error by remember { mutableStateOf<String?>(null) }
    val title = stringResource(Res.string.alk_title)
    SystemLockContent(orgName = title, error = error, onUnlock = {
        scope.launch {
            // OK unlocks, CANCELLED leaves the page as it was without an error, and any other
            // result shows that the phone lock cannot be used.
            when (systemPrompt(title, "")) {
                LockResult.OK -> AppLock.unlocked()
                LockResult.CANCELLED -> Unit
                else -> error = "Phone lock is not available"
            }
        }
    })
}

/** New PIN: enter it twice. Current PIN (to turn off or change): check it first. */
@Composable
private fun PinSetupPage(request: LockRequest, close: () -> Unit) {
    // Steps are 0 to check the current PIN, 1 to take a new PIN, and 2 (the else branch) to
    // confirm it. Any CurrentPin and ChangePin start at 0; other requests start at 1.
    val checkFirst = request is LockRequest.CurrentPin || request == LockRequest.ChangePin
    // Keyed on request, so a different request resets step, buffer, first PIN and error rather
    // than carrying over a half-typed entry.
    var step by remember(request) { mutableStateOf(if (checkFirst) 0 else 1) }
    var entered by remember(request) { mutableStateOf("") }
    var first by remember(request) { mutableStateOf("") }
    var error by remember(request) { mutableStateOf<String?>(null) }
    Dialog(onDismissRequest = close) {
        // Only ChangePin gives CHANGE and every other request gives NEW. totalSteps of 0 on step 0
        // hides the step counter.
        PinSetupContent(
            reason = if (request == LockRequest.ChangePin) SetupReason.CHANGE else SetupReason.NEW,
            step = step,
            totalSteps = if (step == 0) 0 else 2,
            error = error,
            wide = false,
            entered = entered.length,
            onDigit = { d ->
                entered = if (d < 0) entered.dropLast(1) else entered + d
                if (entered.length < AppLock.PIN_LENGTH) return@PinSetupContent
                val pin = entered
                entered = ""
                error = null
                when (step) {
                    // Step 0 checks the PIN already set. A wrong or rate-limited try stays on step
                    // 0 with an error.
                    0 -> when (val check = AppLock.checkPin(pin)) {
                        // On a correct PIN, ChangePin moves on to choosing a new one. A request
                        // equal to CurrentPin(forOff = true) turns the lock off and closes, and
                        // any other request just closes.
                        AppLock.Check.Ok -> when (request) {
                            LockRequest.ChangePin -> step = 1
                            LockRequest.CurrentPin(forOff = true) -> { AppLock.turnOff(); close() }
                            else -> close()
                        }
                        is AppLock.Check.Wrong -> error = "Wrong PIN · ${check.left} tries left"
                        is AppLock.Check.Wait -> error = "Too many tries · wait ${check.seconds} s"
                    }
                    // A PIN rejected by pinTooEasy keeps step 1 and shows the error; the next full
                    // entry is checked again.
                    1 -> if (pinTooEasy(pin)) {
                        error = "That PIN is too easy to guess (like 1234 or 1111). Choose another one."
                    } else {
                        // The first entry is kept only to compare with the confirmation on step 2.
                        first = pin; step = 2
                    }
                    else -> if (pin == first) {
                        // For example, first = "2580" and a second entry of "2580" turns on the
                        // PIN lock with it. "2508" instead shows the mismatch and returns to step
                        // 1, where a new first entry replaces the old one.
                        AppLock.turnOn(AppLock.PIN, pin); close()
                    } else {
                        error = "The PINs don't match"; step = 1
                    }
                }
            },
            onChange = { step = 1; entered = ""; error = null },
            onFingerprint = {},
            onForgot = {},
            onCancel = close,
        )
    }
}

/** The settings' app-lock sheet. */
@Composable
fun AppLockSheet(onDismiss: () -> Unit) {
    // Read only so the sheet redraws when the lock is switched on or off elsewhere.
    AppLock.version.collectAsState().value
    Dialog(onDismissRequest = onDismiss) {
        // The switch shows AppLock.enabled, so it flips only once AppLock itself changes, not when
        // the user merely taps it.
        AppLockSheetContent(
            passEnabled = AppLock.enabled,
            canUseBiometric = SystemLock.available(),
            idleMinutes = AppLock.timeoutMin,
            multiOrg = false,
            hasPin = AppLock.hasPin,
            onToggle = { on ->
                when {
                    // Turning off a PIN lock first asks for the current PIN. The host shows that
                    // step, and the lock is turned off only after a correct PIN.
                    !on && AppLock.method == AppLock.PIN -> AppLockUi.request.value = LockRequest.CurrentPin(forOff = true)
                    !on -> AppLock.turnOff()
                    // Turning on uses the phone's own lock when one is available, and otherwise
                    // asks for a new PIN first.
                    SystemLock.available() -> AppLock.turnOn(AppLock.SYSTEM)
                    else -> AppLockUi.request.value = LockRequest.NewPin
                }
            },
            onSetTimeout = AppLock::setTimeout,
            onChangePin = { AppLockUi.request.value = LockRequest.ChangePin },
            onClose = onDismiss,
        )
    }
}

/**
 * Stateless form of the sheet. Everything below the switch shows only while the lock is enabled. A
 * timeout chip is selected only when it equals idleMinutes, so a value not in AppLock.TIMEOUTS
 * leaves none selected. "Change PIN" appears only when a PIN exists.
 */
@Composable
fun AppLockSheetContent(
    passEnabled: Boolean,
    canUseBiometric: Boolean,
    idleMinutes: Int,
    multiOrg: Boolean,
    hasPin: Boolean,
    onToggle: (Boolean) -> Unit,
    onSetTimeout: (Int) -> Unit,
    onChangePin: () -> Unit,
    onClose: () -> Unit,
) {
    LockCard {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Column(Modifier.weight(1f)) {
                Text(stringResource(Res.string.alk_title), color = LorrizaAppTheme.colors.textColorDark, style = LorrizaAppTheme.textStyles.semiBold.regular)
                Text(stringResource(Res.string.alk_row_hint), color = LorrizaAppTheme.colors.textColorLight, style = LorrizaAppTheme.textStyles.normal.extraSmall)
            }
            Switch(checked = passEnabled, onCheckedChange = onToggle)
        }
        if (passEnabled) {
            if (multiOrg) Hint("Applies to every account on this device")
            Hint(if (canUseBiometric) "Unlock with the phone's lock" else "Unlock with your app PIN")
            KitSection("Lock after")
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                AppLock.TIMEOUTS.forEach { min ->
                    Choice("$min min", selected = min == idleMinutes) { onSetTimeout(min) }
                }
            }
            if (hasPin) {
                KitRowDivider()
                LinkText("Change PIN", onChangePin)
            }
        }
        LinkText(stringResource(Res.string.close), onClose)
    }
}

@Composable
fun PinSetupContent(
    reason: SetupReason,
    step: Int,
    totalSteps: Int,
    error: String?,
    wide: Boolean,
    onDigit: (Int) -> Unit,
    onChange: () -> Unit,
    onFingerprint: () -> Unit,
    onForgot: () -> Unit,
    onCancel: () -> Unit,
    entered: Int = 0,
) {
    // Checked in this order: step 0 first, then any step of 2 or more, then the FORGOT reason.
    // Only the remaining case names PIN_LENGTH.
    val title = when {
        step == 0 -> "Enter your current PIN"
        step >= 2 -> "Enter the PIN again"
        reason == SetupReason.FORGOT -> "Set a new PIN"
        else -> "Choose a ${AppLock.PIN_LENGTH}-digit PIN"
    }
    // wide allows a 520 dp card; otherwise the card is capped at 360 dp.
    LockCard(Modifier.widthIn(max = if (wide) 520.dp else 360.dp)) {
        // For example, step 1 of 2 shows "1 / 2", and coerceAtMost keeps any later step from
        // reading past "2 / 2".
        if (totalSteps > 0) Hint("${step.coerceAtMost(totalSteps)} / $totalSteps")
        PinPad(title, entered, error, onDigit)
        // "Start again" is offered only on the confirmation step, and its onChange returns to step
        // 1.
        if (step >= 2) LinkText("Start again", onChange)
        LinkText(stringResource(Res.string.cancel), onCancel)
    }
}

/**
 * attempts is passed to PinPad as the number of filled dots. "Use phone lock" appears only when
 * canUseBiometric is true.
 */
@Composable
fun PinLockContent(
    attempts: Int,
    error: String?,
    canUseBiometric: Boolean,
    onDigit: (Int) -> Unit,
    onFingerprint: () -> Unit,
    onForgot: () -> Unit,
) {
    LockCard(Modifier.widthIn(max = 360.dp)) {
        PinPad(stringResource(Res.string.alk_title), attempts, error, onDigit)
        if (canUseBiometric) LinkText("Use phone lock", onFingerprint)
        LinkText("Forgot PIN?", onForgot)
    }
}

/**
 * orgName is the heading, and the error line shows only when error is non-null. The single Unlock
 * chip calls onUnlock.
 */
@Composable
fun SystemLockContent(orgName: String, error: String?, onUnlock: () -> Unit) {
    LockCard(Modifier.widthIn(max = 360.dp)) {
        Text(orgName, color = LorrizaAppTheme.colors.textColorDark, style = LorrizaAppTheme.textStyles.semiBold.large)
        if (error != null) ErrorText(error)
        Choice("Unlock", selected = true, onClick = onUnlock)
    }
}

/**
 * With hasPin the hint points to signing in with the password. Otherwise it offers a reset link,
 * and mobile only adds "to your phone".
 */
@Composable
fun ForgotSheetContent(mobile: Boolean, hasPin: Boolean, onRequest: () -> Unit, onHaveLink: () -> Unit) {
    LockCard(Modifier.fillMaxWidth()) {
        Text(stringResource(Res.string.forgot_password), color = LorrizaAppTheme.colors.textColorDark, style = LorrizaAppTheme.textStyles.semiBold.regular)
        Hint(
            if (hasPin) "Sign in with your password to set a new PIN."
            else "We'll send a link to reset your password${if (mobile) " to your phone" else ""}."
        )
        Choice("Send reset link", selected = true, onClick = onRequest)
        LinkText("I already have a link", onHaveLink)
    }
}

/**
 * Stateless password page for a profile, with the password field drawn as dots.
 */
@Composable
fun PasswordPageContent(
    profileName: String,
    role: String,
    lorrizaId: String,
    password: String,
    error: String?,
    legacyId: String?,
    canUseBiometric: Boolean,
    canUseCredential: Boolean,
    usePassword: Boolean,
    onChangePassword: (String) -> Unit,
    onPasswordTap: () -> Unit,
    onUseLegacyId: () -> Unit,
    onSwitchProfile: () -> Unit,
) {
    LockCard(Modifier.widthIn(max = 400.dp)) {
        Text(profileName, color = LorrizaAppTheme.colors.textColorDark, style = LorrizaAppTheme.textStyles.semiBold.large)
        // legacyId, when non-null, is shown in place of lorrizaId.
        Hint("$role · ${legacyId ?: lorrizaId}")
        OutlinedTextField(
            value = password,
            onValueChange = onChangePassword,
            label = { Text(stringResource(Res.string.password)) },
            visualTransformation = PasswordVisualTransformation(),
            modifier = Modifier.fillMaxWidth(),
        )
        if (error != null) ErrorText(error)
        // Both chips call onPasswordTap. The label is "Unlock" when usePassword is set or neither
        // biometric nor credential unlock is available, and "Use phone lock" otherwise.
        if (usePassword || !(canUseBiometric || canUseCredential)) Choice("Unlock", selected = true, onClick = onPasswordTap)
        else Choice("Use phone lock", selected = true, onClick = onPasswordTap)
        if (legacyId != null) LinkText("Use my old ID", onUseLegacyId)
        LinkText("Switch profile", onSwitchProfile)
    }
}

/** Title, one dot per digit, the error, and a 3×4 pad; -1 is the delete key. */
@Composable
private fun PinPad(title: String, entered: Int, error: String?, onDigit: (Int) -> Unit) {
    Text(title, color = LorrizaAppTheme.colors.textColorDark, style = LorrizaAppTheme.textStyles.semiBold.regular, textAlign = TextAlign.Center)
    Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
        // Dot i is filled when i < entered; for example, entered = 2 fills the first two dots.
        repeat(AppLock.PIN_LENGTH) { i ->
            Box(
                Modifier.size(14.dp).clip(CircleShape)
                    .background(if (i < entered) LorrizaAppTheme.colors.primary else LorrizaAppTheme.colors.overlayDark20)
            )
        }
    }
    if (error != null) ErrorText(error)
    // The bottom row holds a blank cell (null), 0 and the delete key (-1).
    listOf(listOf(1, 2, 3), listOf(4, 5, 6), listOf(7, 8, 9), listOf(null, 0, -1)).forEach { row ->
        Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
            // The null cell takes the card colour and is not clickable, so it only keeps the grid
            // aligned.
            row.forEach { key ->
                Box(
                    Modifier.size(64.dp).clip(CircleShape)
                        .background(if (key == null) LorrizaAppTheme.colors.cardBackgroundColor else LorrizaAppTheme.colors.surfaceVariant)
                        .clickable(enabled = key != null) { key?.let(onDigit) },
                    contentAlignment = Alignment.Center,
                ) {
                    if (key != null) Text(if (key < 0) "⌫" else "$key", color = LorrizaAppTheme.colors.textColorDark, style = LorrizaAppTheme.textStyles.medium.large)
                }
            }
        }
    }
}

/**
 * The shared card: rounded corners, dialog background, and 12 dp between children, centred
 * horizontally.
 */
@Composable
private fun LockCard(modifier: Modifier = Modifier, content: @Composable () -> Unit) {
    Column(
        modifier
            .clip(RoundedCornerShape(20.dp))
            .background(LorrizaAppTheme.colors.dialogBackgroundColor)
            .padding(24.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) { content() }
}

@Composable
private fun Hint(text: String) =
    Text(text, color = LorrizaAppTheme.colors.textColorLight, style = LorrizaAppTheme.textStyles.normal.small, textAlign = TextAlign.Center)

@Composable
private fun ErrorText(text: String) =
    Text(text, color = LorrizaAppTheme.colors.error, style = LorrizaAppTheme.textStyles.normal.small, textAlign = TextAlign.Center)

/**
 * clip comes before clickable so the touch feedback is rounded, and padding comes after it so the
 * padded area is also clickable.
 */
@Composable
private fun LinkText(text: String, onClick: () -> Unit) = Text(
    text,
    color = LorrizaAppTheme.colors.primary,
    style = LorrizaAppTheme.textStyles.medium.small,
    modifier = Modifier.clip(RoundedCornerShape(8.dp)).clickable(onClick = onClick).padding(8.dp),
)

/**
 * selected swaps to the primary background with onPrimary text. RoundedCornerShape(50) is
 * percent-based, which gives a pill shape.
 */
@Composable
private fun Choice(text: String, selected: Boolean, onClick: () -> Unit) = Text(
    text,
    color = if (selected) LorrizaAppTheme.colors.onPrimary else LorrizaAppTheme.colors.textColorMedium,
    style = LorrizaAppTheme.textStyles.medium.small,
    modifier = Modifier
        .clip(RoundedCornerShape(50))
        .background(if (selected) LorrizaAppTheme.colors.primary else LorrizaAppTheme.colors.surfaceVariant)
        .clickable(onClick = onClick)
        .padding(horizontal = 16.dp, vertical = 8.dp),
)
