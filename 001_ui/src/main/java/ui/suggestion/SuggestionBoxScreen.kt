/*
 * Renders the suggestion box from a state snapshot and sends every user action to the interactor.
 * Dialog visibility comes from three state fields: the showCompose flag and the nullable
 * replyTarget and deleteTarget.
 */
package ui.suggestion

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.delete
import lorriza.composeapp.generated.resources.ic_delete
import lorriza.composeapp.generated.resources.suggestion_delete
import lorriza.composeapp.generated.resources.suggestion_delete_warning
import ui.common.ConfirmationDialog
import ui.common.DialogButtonOption
import ui.common.DialogButtonType
import ui.common.DialogType
import ui.common.DisposableEffectOnResume
import ui.common.ScreenLayout

// Lays out the suggestion box and shows the compose, reply and delete dialogs
// as their state calls for.
@Composable
fun SuggestionBoxScreen(
    uiState: SuggestionBoxUiState,
    interActor: SuggestionBoxInterActor,
) {
    // remember keyed on interActor keeps one refresh lambda while the interactor stays the same,
    // so recomposition passes an equal callback.
    DisposableEffectOnResume(onResume = remember(interActor) { { interActor.refresh() } })
    ScreenLayout {
        suggestionBoxScreenContent(uiState, interActor)
    }
    // The three dialog checks are independent, so more than one dialog can be composed at once if
    // the state sets them together.
    if (uiState.showCompose) ComposeDialog(uiState, interActor)
    // A non-null replyTarget is passed to the dialog; null hides it.
    uiState.replyTarget?.let { ReplyDialog(it, uiState, interActor) }
    uiState.deleteTarget?.let {
        // The target is not passed in; confirming calls interActor.delete with no arguments, and
        // dismissing calls confirmDelete with null.
        ConfirmationDialog(
            type = DialogType.Delete,
            title = stringResource(Res.string.suggestion_delete),
            message = stringResource(Res.string.suggestion_delete_warning),
            icon = Res.drawable.ic_delete,
            buttons = listOf(
                DialogButtonOption(
                    type = DialogButtonType.Primary,
                    text = stringResource(Res.string.delete),
                    onClick = remember(interActor) { interActor::delete },
                )
            ),
            onDismiss = remember(interActor) { { interActor.confirmDelete(null) } },
        )
    }
}
