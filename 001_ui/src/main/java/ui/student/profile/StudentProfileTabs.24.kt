/*
 * Renders the notes block of a student profile's details tab from StudentProfileUiState,
 * forwarding clicks to StudentProfileInterActor. The block has a header showing the note count
 * with an optional add action, a privacy hint, and a card listing the notes.
 */
package ui.student.profile

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.add_note
import lorriza.composeapp.generated.resources.notes_are_private
import lorriza.composeapp.generated.resources.sp_notes
import ui.kit.KitListCard
import ui.kit.KitSection
import ui.theme.LorrizaAppTheme

// Notes section of the details tab: shown only when notes are enabled and there are notes to list or the user may add one.
@Composable
private fun ColumnScope.detailsTabNotes(uiState: StudentProfileUiState, interActor: StudentProfileInterActor) {
    // For example, notes enabled with an empty list and no edit rights renders nothing.
    if (!uiState.studentNotesEnabled || (uiState.studentNotes.isEmpty() && !uiState.canEditStudentNotes)) return

    // remember keyed on interActor keeps one method reference across recompositions. The action is
    // passed even when actionText is null.
    KitSection(
        stringResource(Res.string.sp_notes, uiState.studentNotes.size),
        actionText = if (uiState.canEditStudentNotes) "+ " + stringResource(Res.string.add_note) else null,
        action = remember(interActor) { interActor::onAddNoteClick },
    )
    Text(
        stringResource(Res.string.notes_are_private),
        style = LorrizaAppTheme.textStyles.normal.extraSmall,
        color = LorrizaAppTheme.colors.textColorLight,
        modifier = Modifier.padding(start = 20.dp, end = 20.dp, bottom = 8.dp),
    )
    // With an empty but editable list, only the header and hint appear, with no empty card.
    if (uiState.studentNotes.isNotEmpty()) KitListCard {
        // Hands the KitListCard receiver to notesListContent explicitly as this.
        notesListContent(uiState, interActor, this)
    }
}
