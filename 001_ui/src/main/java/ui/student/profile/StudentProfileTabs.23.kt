/*
 * Renders a student's notes inside a column, reading everything from StudentProfileUiState and
 * sending taps to StudentProfileInterActor. Each row shows the note text above an author and date
 * line. Two permission flags in the state decide whether a row opens the editor and whether a
 * delete button appears. Nothing is remembered here, so the list redraws from whatever
 * studentNotes the state holds.
 */
package ui.student.profile

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Delete
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import kotlinx.datetime.Instant
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.delete
import lorriza.composeapp.generated.resources.note_author_admin
import ui.theme.LorrizaAppTheme

// Draws the student notes in the details tab, with a divider between notes and optional delete buttons.
@Composable
private fun ColumnScope.StudentNotesList(
    uiState: StudentProfileUiState,
    interActor: StudentProfileInterActor,
) {
    // Line() runs only when the index is above zero. With three notes it runs twice, before the
    // second and third rows, and an empty list draws nothing.
    uiState.studentNotes.forEachIndexed { index, studentNote ->
        if (index > 0) Line()

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clickable(enabled = uiState.canEditStudentNotes) {
                    // When canEditStudentNotes is false, the clickable modifier stays attached but
                    // ignores taps, so the row keeps the same layout in both modes.
                    interActor.openEditStudentNote(studentNote)
                }
                .padding(start = 14.dp, top = 10.dp, end = 0.dp, bottom = 10.dp),
            verticalAlignment = Alignment.Top,
        ) {
            // Weight 1f gives the text column the width left over after the optional 44 dp button,
            // so long notes wrap instead of pushing the button off screen.
            Column(
                modifier = Modifier.weight(1f),
            ) {
                Text(
                    text = studentNote.note,
                    color = LorrizaAppTheme.colors.textColorDark,
                    style = LorrizaAppTheme.textStyles.normal.small,
                )

                // A null, empty or whitespace-only author falls back to the note_author_admin
                // string.
                val authorName = studentNote.authorName?.takeIf { it.isNotBlank() }
                    ?: stringResource(Res.string.note_author_admin)
                // noteDate is read as epoch seconds and converted in the device's current time
                // zone, so the shown day can differ between zones near midnight.
                val dateText = dayMonth(
                    Instant.fromEpochSeconds(studentNote.noteDate)
                        .toLocalDateTime(TimeZone.currentSystemDefault()).date
                )
                Text(
                    text = listOf(authorName, dateText).joinToString(" · "),
                    modifier = Modifier.padding(top = 4.dp),
                    color = LorrizaAppTheme.colors.textColorLight,
                    style = LorrizaAppTheme.textStyles.normal.extraSmall,
                )
            }

            if (uiState.canDeleteStudentNotes) {
                Box(
                    modifier = Modifier
                        .size(44.dp)
                        .clip(CircleShape)
                        .clickable { interActor.toggleDeleteStudentNoteDialog(studentNote.studentNoteId) },
                    contentAlignment = Alignment.Center,
                ) {
                    Icon(
                        imageVector = Icons.Outlined.Delete,
                        contentDescription = stringResource(Res.string.delete),
                        modifier = Modifier.size(18.dp),
                        tint = LorrizaAppTheme.colors.textColorLight,
                    )
                }
            }
        }
    }
}
