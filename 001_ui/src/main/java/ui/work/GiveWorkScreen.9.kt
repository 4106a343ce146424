/*
 * Builds the bottom bar of the give-work screen from a GiveWorkUiState snapshot. The button label
 * comes from the first matching state check, whether it is enabled comes only from canSave, and
 * taps go to the interactor's save.
 */
package ui.work

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import data.domain.model.rememberTerminology
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.enq_edit_save
import lorriza.composeapp.generated.resources.uxf_work_app_note
import lorriza.composeapp.generated.resources.work_btn_classwork
import lorriza.composeapp.generated.resources.work_btn_homework
import lorriza.composeapp.generated.resources.work_btn_homework_no_due
import lorriza.composeapp.generated.resources.work_btn_no_batch
import lorriza.composeapp.generated.resources.work_btn_no_text
import lorriza.composeapp.generated.resources.work_btn_uploading
import lorriza.composeapp.generated.resources.work_failed
import lorriza.composeapp.generated.resources.work_saving
import ui.kit.KitPrimaryButton
import ui.kit.dayLabel
import ui.theme.LorrizaAppTheme
import ui.theme.bottomBarBackground

// Bottom bar with a divider, the save-failed text, the primary save button and the note.
@Composable
internal fun Footer(uiState: GiveWorkUiState, interActor: GiveWorkInterActor) {
    // Supplies the words for batch and students, which are lowercased before being placed into the
    // button labels.
    val t = rememberTerminology()

    Column(modifier = Modifier.fillMaxWidth()
        .bottomBarBackground(LorrizaAppTheme.colors.cardBackgroundColor)) {
        // Hairline top border
        Divider(color = LorrizaAppTheme.colors.overlayDark10)
        Column(modifier = Modifier.fillMaxWidth().padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp)) {
            // Shown whenever saveFailed is set, separately from the label, so it can appear
            // together with the saving label.
            if (uiState.saveFailed) {
                Text(text = stringResource(Res.string.work_failed),
                    color = LorrizaAppTheme.colors.error,
                    style = LorrizaAppTheme.textStyles.medium.small)
            }
            // Copied into a local so the null check below narrows it for dayLabel.
            val due = uiState.dueDate
            // The first matching branch wins: saving overrides everything, and edit mode checks
            // only for blank text, skipping the batch and upload checks. For example, when not
            // editing with no batches and blank text, the no-batch label is shown.
            val label = when {
                uiState.isSaving -> stringResource(Res.string.work_saving)
                uiState.isEditing -> if (uiState.text.isBlank()) stringResource(Res.string.work_btn_no_text)
                else stringResource(Res.string.enq_edit_save)
                uiState.selectedBatchIds.isEmpty() -> stringResource(Res.string.work_btn_no_batch, t.batch.lowercase())
                uiState.text.isBlank() -> stringResource(Res.string.work_btn_no_text)
                // An attachment without a fileId counts as still uploading.
                uiState.attachments.any { it.fileId == null } -> stringResource(Res.string.work_btn_uploading)
                // Classwork labels ignore any due date.
                uiState.kind == WorkKind.Classwork -> stringResource(Res.string.work_btn_classwork, uiState.studentCount, t.students.lowercase())
                due == null -> stringResource(Res.string.work_btn_homework_no_due, uiState.studentCount, t.students.lowercase())
                else -> stringResource(Res.string.work_btn_homework, uiState.studentCount, t.students.lowercase(), dayLabel(due))
            }
            // Keeps the same onClick reference across recompositions until interActor changes.
            val save = remember(interActor) { interActor::save }
            // The label only explains the state, and canSave alone decides whether tapping is
            // possible.
            KitPrimaryButton(text = label, enabled = uiState.canSave, onClick = save)
            // The note appears only for a new work item that can be saved, and never in edit mode.
            if (uiState.canSave && !uiState.isEditing) {
                Text(text = stringResource(Res.string.uxf_work_app_note),
                    modifier = Modifier.fillMaxWidth(),
                    color = LorrizaAppTheme.colors.textColorLight,
                    textAlign = TextAlign.Center, style = LorrizaAppTheme.textStyles.normal.extraSmall)
            }
        }
    }
}
