package ui.courses.lesson

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.courses_note_time_hint
import ui.theme.LorrizaAppTheme

// Notes section of the lesson extras: lists the notes and shows a time hint
// while a lesson is playing and no note is being edited.
@Composable
internal fun Notes(
    uiState: CourseLessonUiState,
    interActor: CourseLessonInterActor,
) {
    // A null note list is treated as empty, so the notes card is always drawn, even when no notes
    // are available yet.
    val notes = uiState.notes ?: emptyList()
    ExtrasCard {
        NotesContent(
            notes = notes,
            uiState = uiState,
            interActor = interActor,
        )
    }

    // Time hint.
    if (uiState.editingNoteId == null && uiState.play != null) {
        Text(
            text = stringResource(Res.string.courses_note_time_hint),
            color = LorrizaAppTheme.colors.textColorLight,
            style = LorrizaAppTheme.textStyles.normal.extraSmall,
        )
    }
}
