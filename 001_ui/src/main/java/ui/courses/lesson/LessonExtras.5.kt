/*
 * Draws one notepad entry as a row with an optional time chip, the note text and an actions menu;
 * all user actions go to the passed CourseLessonInterActor. The chip shows only when the note has
 * an atSec value, and it is tappable only when canSeek is true.
 */
package ui.courses.lesson

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Delete
import androidx.compose.material.icons.outlined.Edit
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import data.network.dto.CourseNoteDto
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.courses_delete_note
import lorriza.composeapp.generated.resources.courses_edit
import lorriza.composeapp.generated.resources.courses_menu_delete_note_hint
import lorriza.composeapp.generated.resources.courses_menu_edit_note_hint
import lorriza.composeapp.generated.resources.courses_note_menu
import ui.common.LorrizaMenuDialogOption
import ui.courses.common.CourseItemMenu
import ui.courses.common.formatClock
import ui.theme.LorrizaAppTheme

/* --------------------------------- Notepad ---------------------------------- */

@Composable
internal fun NoteRow(note: CourseNoteDto, canSeek: Boolean, interActor: CourseLessonInterActor) {
    // Top alignment keeps the chip and menu at the first line when the body wraps. Zero end
    // padding lets the menu sit against the row's edge.
    Row(modifier = Modifier.fillMaxWidth().padding(start = 12.dp, end = 0.dp, top = 10.dp, bottom = 10.dp), verticalAlignment = Alignment.Top) {
        // The clickable comes after clip and background, so its ripple follows the pill shape. It
        // comes before padding, so the padded area is tappable too. When canSeek is false, an
        // empty Modifier is chained and the chip is display-only.
        note.atSec?.let { at ->
            Text(text = formatClock(at), color = LorrizaAppTheme.colors.primary, style = LorrizaAppTheme.textStyles.semiBold.extraSmall, modifier = Modifier.clip(RoundedCornerShape(50)).background(LorrizaAppTheme.colors.primaryContainer).then(if (canSeek) Modifier.clickable { interActor.seekTo(at) } else Modifier).padding(horizontal = 8.dp, vertical = 3.dp)); Spacer(Modifier.width(10.dp))
        }
        // weight(1f) gives the body whatever width the chip and menu leave, so long text wraps
        // instead of pushing the menu out of the row.
        Text(text = note.body, color = LorrizaAppTheme.colors.textColorDark, style = LorrizaAppTheme.textStyles.normal.small, modifier = Modifier.weight(1f).padding(top = 1.dp))
        // Each callback is remembered with interActor and note as keys. The lambda stays the same
        // across recompositions and is rebuilt only when either key changes.
        CourseItemMenu(title = stringResource(Res.string.courses_note_menu), options = listOf(
                LorrizaMenuDialogOption(title = stringResource(Res.string.courses_edit), description = stringResource(Res.string.courses_menu_edit_note_hint), imageVector = Icons.Outlined.Edit, onClick = remember(interActor, note) { { interActor.editNote(note) } }),
                LorrizaMenuDialogOption(title = stringResource(Res.string.courses_delete_note), description = stringResource(Res.string.courses_menu_delete_note_hint), imageVector = Icons.Outlined.Delete, onClick = remember(interActor, note) { { interActor.askDeleteNote(note) } })
            ))
    }
}
