/*
 * Draws the notes and doubts sections of a lesson inside a column, both built the same way: an
 * empty-state message, then each item wrapped in KitPopIn with dividers only between rows, then a
 * Composer tied to a draft held in CourseLessonUiState. Typing and sending go back through
 * CourseLessonInterActor, which owns the drafts. Both composers are disabled while
 * uiState.isWorking is true.
 */
package ui.courses.lesson

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import data.network.dto.CourseDoubtDto
import data.network.dto.CourseNoteDto
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.courses_ask
import lorriza.composeapp.generated.resources.courses_ask_hint
import lorriza.composeapp.generated.resources.courses_doubts_off
import lorriza.composeapp.generated.resources.courses_doubts_student_empty
import lorriza.composeapp.generated.resources.courses_note_add
import lorriza.composeapp.generated.resources.courses_note_hint
import lorriza.composeapp.generated.resources.courses_notes_empty
import lorriza.composeapp.generated.resources.save
import ui.kit.KitPopIn
import ui.kit.KitRowDivider
import ui.theme.LorrizaAppTheme

// ═════════════════════════════════════════════════════════════════════════════════════════════
// Notes
// ═════════════════════════════════════════════════════════════════════════════════════════════

@Composable
internal fun ColumnScope.NotesContent(
    notes: List<CourseNoteDto>,
    uiState: CourseLessonUiState,
    interActor: CourseLessonInterActor,
) {
    if (notes.isEmpty()) {
        Text(
            stringResource(Res.string.courses_notes_empty),
            modifier = Modifier.padding(14.dp),
            color = LorrizaAppTheme.colors.textColorLight,
            style = LorrizaAppTheme.textStyles.normal.small,
        )
    }
    // Three notes produce two dividers, because the first row (i = 0) gets none.
    notes.forEachIndexed { i, note ->
        if (i > 0) KitRowDivider()
        // Seeking is offered only while uiState.play is non-null, so rows stay non-seekable when
        // it is null.
        KitPopIn { NoteRow(note, canSeek = uiState.play != null, interActor = interActor) }
    }
    // Drawn unconditionally, so the composer is set apart even when only the empty message sits
    // above it.
    KitRowDivider()
    // A non-null editingNoteId switches the button text to the save string and adds a cancel
    // action; otherwise onCancel is null and the note-add text is shown.
    Composer(
        label = stringResource(Res.string.courses_note_hint),
        value = uiState.noteDraft,
        sendLabel = stringResource(
            if (uiState.editingNoteId != null) Res.string.save else Res.string.courses_note_add,
        ),
        enabled = !uiState.isWorking,
        onChange = interActor::updateNoteDraft,
        onSend = interActor::saveNote,
        onCancel = if (uiState.editingNoteId != null) interActor::cancelEditNote else null,
    )
}

// ═════════════════════════════════════════════════════════════════════════════════════════════
// Doubts
// ═════════════════════════════════════════════════════════════════════════════════════════════

@Composable
internal fun ColumnScope.DoubtsContent(
    doubts: List<CourseDoubtDto>,
    uiState: CourseLessonUiState,
    interActor: CourseLessonInterActor,
) {
    // With no doubts, the message also says whether asking is turned off, chosen by doubtsEnabled.
    if (doubts.isEmpty()) {
        Text(
            stringResource(
                if (uiState.doubtsEnabled) Res.string.courses_doubts_student_empty
                else Res.string.courses_doubts_off,
            ),
            modifier = Modifier.padding(14.dp),
            color = LorrizaAppTheme.colors.textColorLight,
            style = LorrizaAppTheme.textStyles.normal.small,
        )
    }
    doubts.forEachIndexed { i, doubt ->
        if (i > 0) KitRowDivider()
        KitPopIn { DoubtRow(doubt, interActor) }
    }
    // The divider and composer are left out entirely when doubts are disabled, so the list can be
    // shown without any way to ask.
    if (uiState.doubtsEnabled) {
        KitRowDivider()
        // No onCancel is passed here, since doubts have no edit mode in this code.
        Composer(
            label = stringResource(Res.string.courses_ask_hint),
            value = uiState.doubtDraft,
            sendLabel = stringResource(Res.string.courses_ask),
            enabled = !uiState.isWorking,
            onChange = interActor::updateDoubtDraft,
            onSend = interActor::askDoubt,
        )
    }
}
