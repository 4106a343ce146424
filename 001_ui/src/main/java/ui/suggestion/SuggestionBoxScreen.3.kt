/*
 * Supplies the visual pieces of the suggestion box: an outlined icon for each suggestion category,
 * a tinted pill badge for a suggestion's status string, and the dialog for writing a new
 * suggestion. The dialog reads only the sending flag from SuggestionBoxUiState. It passes button
 * clicks and dismissal to the SuggestionBoxInterActor, and its body is drawn by
 * ComposeDialogContent with the same state and interactor.
 */
package ui.suggestion

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Business
import androidx.compose.material.icons.outlined.Chair
import androidx.compose.material.icons.outlined.Lightbulb
import androidx.compose.material.icons.outlined.School
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.cancel
import lorriza.composeapp.generated.resources.send
import lorriza.composeapp.generated.resources.suggestion_new
import lorriza.composeapp.generated.resources.suggestion_status_new
import lorriza.composeapp.generated.resources.suggestion_status_resolved
import lorriza.composeapp.generated.resources.suggestion_status_seen
import ui.common.DialogButtonOption
import ui.common.DialogButtonType
import ui.common.DialogView
import ui.theme.LorrizaAppTheme

/**
 * The when has no else branch, so adding a SuggestionCategory value stops compilation until it is
 * given an icon here.
 */
internal fun categoryIcon(c: SuggestionCategory): ImageVector = when (c) {
    SuggestionCategory.Teaching -> Icons.Outlined.School
    SuggestionCategory.Management -> Icons.Outlined.Business
    SuggestionCategory.Facilities -> Icons.Outlined.Chair
    SuggestionCategory.Other -> Icons.Outlined.Lightbulb
}

/**
 * A null status also falls to the new branch, so a suggestion with no status yet still shows a
 * badge.
 */
@Composable
internal fun StatusBadge(status: String?) {
    // Any status other than "resolved" or "seen" is shown as new
    val (label, color) = when (status) {
        "resolved" -> stringResource(Res.string.suggestion_status_resolved) to LorrizaAppTheme.colors.attendanceStatusPresent
        "seen" -> stringResource(Res.string.suggestion_status_seen) to LorrizaAppTheme.colors.textColorLight
        else -> stringResource(Res.string.suggestion_status_new) to LorrizaAppTheme.colors.primary
    }
    // One theme color drives both the text and the fill, which is that color at 12 percent alpha.
    // RoundedCornerShape(50) rounds each corner by half the height, which gives pill-shaped ends.
    Text(
        text = label,
        modifier = Modifier
            .background(color.copy(alpha = 0.12f), RoundedCornerShape(50))
            .padding(horizontal = 8.dp, vertical = 2.dp),
        color = color,
        style = LorrizaAppTheme.textStyles.semiBold.extraSmall,
    )
}

@Composable
internal fun ComposeDialog(uiState: SuggestionBoxUiState, interActor: SuggestionBoxInterActor) {
    // Cancel and outside dismissal both call dismissCompose. Send gets !uiState.isSending as its
    // third argument, so its state follows the sending flag.
    DialogView(
        title = stringResource(Res.string.suggestion_new),
        buttons = listOf(
            DialogButtonOption(
                DialogButtonType.Secondary,
                stringResource(Res.string.cancel),
                onClick = interActor::dismissCompose,
            ),
            DialogButtonOption(
                DialogButtonType.Primary,
                stringResource(Res.string.send),
                !uiState.isSending,
                onClick = interActor::send,
            ),
        ),
        onDismiss = interActor::dismissCompose,
        content = { ComposeDialogContent(uiState, interActor) },
    )
}
