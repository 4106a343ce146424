/*
 * Shows the two modal dialogs for a student's notes: an add-or-edit dialog while a note is being
 * edited, and a delete confirmation while a note id is waiting to be deleted. The caller holds all
 * the state, passing in the note, its draft text, the saving flag and the pending delete id, and
 * gets every user action back through callbacks. The two checks are independent, so both dialogs
 * appear together if the caller sets both values.
 */
package ui.student.profile.components

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import data.domain.model.StudentNote
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.add_note
import lorriza.composeapp.generated.resources.cancel
import lorriza.composeapp.generated.resources.delete
import lorriza.composeapp.generated.resources.delete_note
import lorriza.composeapp.generated.resources.edit_note
import lorriza.composeapp.generated.resources.note_hint
import lorriza.composeapp.generated.resources.note_label
import lorriza.composeapp.generated.resources.save
import ui.common.DialogButtonOption
import ui.common.DialogButtonType
import ui.common.DialogType
import ui.common.DialogView
import ui.common.LorrizaInputField
import ui.theme.LorrizaAppTheme
import utils.p_t_Es

@Composable
internal fun StudentNoteDialogs(
    editingNote: StudentNote?,
    editingNoteText: String,
    isSaving: Boolean,
    deleteNoteId: Int?,
    onNoteTextChanged: (String) -> Unit,
    onCloseDialog: () -> Unit,
    onSave: () -> Unit,
    onDeleteDismiss: () -> Unit,
    onDeleteConfirm: () -> Unit,
) {
    // Any non-null editingNote opens the dialog, and a note whose studentNoteId is null is treated
    // as new, so its title uses add_note instead of edit_note.
    if (editingNote != null) {
        // Save stays disabled while isSaving is true or the draft is blank, so a draft of only
        // spaces cannot be saved, and both Cancel and dismissing go to onCloseDialog.
        DialogView(
            type = DialogType.Regular,
            title = if (editingNote.studentNoteId != null) {
                stringResource(Res.string.edit_note)
            } else {
                stringResource(Res.string.add_note)
            },
            options = listOf(
                DialogButtonOption(type = DialogButtonType.Secondary, text = stringResource(Res.string.cancel), onClick = onCloseDialog),
                DialogButtonOption(type = DialogButtonType.Primary, text = stringResource(Res.string.save), enabled = !isSaving && editingNoteText.isNotBlank(), onClick = onSave),
            ),
            onDismissRequest = onCloseDialog,
        ) {
            // The field is controlled, so typed text only appears once the caller feeds the value
            // from onNoteTextChanged back in as editingNoteText.
            LorrizaInputField(
                modifier = Modifier.fillMaxWidth(),
                label = stringResource(Res.string.note_label),
                value = editingNoteText,
                maxLines = 6,
                onValueChange = onNoteTextChanged,
            )
            Text(
                text = stringResource(Res.string.note_hint),
                modifier = Modifier.fillMaxWidth().p_t_Es(),
                color = LorrizaAppTheme.colors.textColorLight,
                style = LorrizaAppTheme.textStyles.normal.extraSmall,
            )
        }
    }

    // Only null hides this dialog, so an id of 0 still shows it, and onDeleteConfirm receives no
    // id, so the caller must keep deleteNoteId itself.
    if (deleteNoteId != null) {
        DialogView(
            type = DialogType.Delete,
            title = stringResource(Res.string.delete_note),
            options = listOf(
                DialogButtonOption(type = DialogButtonType.Secondary, text = stringResource(Res.string.cancel), onClick = onDeleteDismiss),
                DialogButtonOption(type = DialogButtonType.Primary, text = stringResource(Res.string.delete), onClick = onDeleteConfirm),
            ),
            onDismissRequest = onDeleteDismiss,
        ) {}
    }
}
