/*
 * Draws one row of a lazy student list, with a checkbox and a single-line name for the student at
 * the given index. Tapping the row and tapping the checkbox both call the actor's toggleSelected
 * with that student's id. The checkbox is ticked when uiState.selected contains the id.
 */
package ui.courses.students

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Checkbox
import androidx.compose.material.CheckboxDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import data.domain.model.Student
import ui.theme.LorrizaAppTheme

internal class StudentItemContent(
    private val items: List<Any?>,
    private val actor: CourseStudentsInterActor,
    private val uiState: CourseStudentsUiState
) {
    @Composable
    operator fun invoke(receiver: LazyItemScope, index: Int) {
        // The cast throws if the item at index is not a Student, and index must lie within items.
        val student = items[index] as Student
        // Students without an id are not shown
        val id = student.studentId ?: return
        Row(
            modifier = Modifier.fillMaxWidth().clickable { actor.toggleSelected(id) },
            verticalAlignment = Alignment.CenterVertically
        ) {
            Checkbox(
                checked = uiState.selected.contains(id),
                onCheckedChange = { actor.toggleSelected(id) },
                colors = CheckboxDefaults.colors(checkedColor = LorrizaAppTheme.colors.primary)
            )

            Text(
                text = student.name,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                color = LorrizaAppTheme.colors.textColorDark,
                style = LorrizaAppTheme.textStyles.normal.small
            )
        }
    }
}
