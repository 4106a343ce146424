package ui.kit

import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.backhandler.BackHandler
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.att_leave_go
import lorriza.composeapp.generated.resources.att_leave_title
import lorriza.composeapp.generated.resources.uxf2_keep_editing
import lorriza.composeapp.generated.resources.uxf2_leave_body
import ui.common.ConfirmationDialog
import ui.common.DialogButtonOption
import ui.common.DialogButtonType
import ui.common.DialogType

/**
 * Unsaved-changes guard. While [dirty], the system back gesture is
 * intercepted and a Regular [ConfirmationDialog] asks before leaving,
 * with "Keep editing" (Primary) and "Leave without saving" (Secondary).
 * Returns a close lambda that runs the same check: asks when dirty,
 * otherwise calls [onLeave] directly.
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun rememberLeaveGuard(dirty: Boolean, onLeave: () -> Unit): () -> Unit {
    val confirming = remember { mutableStateOf(false) }
    val requestClose = remember { { confirming.value = true } }
    // Back is only intercepted while dirty. A clean screen lets the gesture through untouched.
    BackHandler(enabled = dirty) { requestClose() }
    if (confirming.value) {
        ConfirmationDialog(
            type = DialogType.Regular,
            title = stringResource(Res.string.att_leave_title),
            message = stringResource(Res.string.uxf2_leave_body),
            buttons = listOf(
                DialogButtonOption(DialogButtonType.Secondary, stringResource(Res.string.att_leave_go)) {
                    // Hides the dialog before onLeave runs, so it does not reappear if this
                    // composable stays on screen.
                    confirming.value = false
                    onLeave()
                },
                DialogButtonOption(DialogButtonType.Primary, stringResource(Res.string.uxf2_keep_editing)) {
                    confirming.value = false
                },
            ),
            onDismiss = { confirming.value = false },
        )
    }
    // Keyed on dirty and onLeave so the returned lambda never acts on a stale dirty flag or an old
    // callback.
    return remember(dirty, onLeave) { { if (dirty) confirming.value = true else onLeave() } }
}

/**
 * True once [current] differs from the value captured when [ready]
 * became true.
 */
@Composable
fun rememberChanged(ready: Boolean, current: Any): Boolean {
    // Re-captured each time ready changes. While not ready this is null, so nothing counts as
    // changed before loading ends.
    val initial = remember(ready) { if (ready) current else null }
    // Uses equals, so a changed value that returns to the captured one reads as unchanged again.
    return initial != null && initial != current
}
