/*
 * Renders a lesson's extras section from CourseLessonUiState and sends user actions to
 * CourseLessonInterActor. A two-tab bar appears only when doubts are shown; otherwise a plain
 * notes heading stands in for it. The selected tab index then picks the Doubts or Notes body. A
 * non-null deleteNote in state additionally draws a confirmation dialog outside the column.
 */
package ui.courses.lesson

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.courses_delete_note
import lorriza.composeapp.generated.resources.courses_delete_note_warning
import lorriza.composeapp.generated.resources.courses_doubts_title
import lorriza.composeapp.generated.resources.courses_notes
import lorriza.composeapp.generated.resources.delete
import lorriza.composeapp.generated.resources.ic_delete
import ui.common.ConfirmationDialog
import ui.common.DialogButtonOption
import ui.common.DialogButtonType
import ui.common.DialogType
import ui.kit.KitBarTab
import ui.kit.KitBarTabs
import ui.theme.LorrizaAppTheme
import utils.p_t_Md

// Lays out the notes and doubts tabs of a lesson and the delete-note confirmation dialog.
@Composable
fun LessonExtras(
    uiState: CourseLessonUiState,
    interActor: CourseLessonInterActor
) {
    // Doubts stay reachable when the feature flag is off but the list already has entries.
    val showDoubts = uiState.doubtsEnabled || !uiState.doubts.isNullOrEmpty()
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .p_t_Md(),
        verticalArrangement = Arrangement.spacedBy(10.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // A count suffix is added only for a non-empty list; e.g. three notes gives the notes
        // label plus " · 3", while null or empty leaves the bare label.
        val notesLabel = stringResource(Res.string.courses_notes) +
            (uiState.notes?.takeIf { it.isNotEmpty() }?.let { " · ${it.size}" } ?: "")
        if (showDoubts) {
            val doubtsLabel = stringResource(Res.string.courses_doubts_title) +
                (uiState.doubts?.takeIf { it.isNotEmpty() }?.let { " · ${it.size}" } ?: "")
            // Tab index 0 is notes and 1 is doubts, matching the order of this list and the check
            // further down.
            KitBarTabs(
                tabs = listOf(
                    KitBarTab(notesLabel),
                    KitBarTab(doubtsLabel)
                ),
                selected = uiState.extrasTab,
                onSelect = interActor::selectExtrasTab
            )
        } else {
            Text(
                text = notesLabel,
                color = LorrizaAppTheme.colors.textColorDark,
                style = LorrizaAppTheme.textStyles.semiBold.regular
            )
        }
        // Testing showDoubts as well means a leftover non-zero extrasTab still shows notes when
        // the tab bar is hidden.
        if (showDoubts && uiState.extrasTab != 0) {
            Doubts(uiState, interActor)
        } else {
            Notes(uiState, interActor)
        }
    }
    // Confirming calls deleteNote; dismissing calls askDeleteNote with null instead of deleting
    // anything.
    uiState.deleteNote?.let {
        ConfirmationDialog(
            type = DialogType.Delete,
            title = stringResource(Res.string.courses_delete_note),
            message = stringResource(Res.string.courses_delete_note_warning),
            icon = Res.drawable.ic_delete,
            buttons = listOf(
                DialogButtonOption(
                    DialogButtonType.Primary,
                    stringResource(Res.string.delete),
                    onClick = interActor::deleteNote
                )
            ),
            onDismiss = { interActor.askDeleteNote(null) }
        )
    }
}
