/*
 * Draws one row of a lazy list as a student entry that can be picked. The class is itself a
 * composable lambda over the item scope and an index, so a lazy list can use it directly as item
 * content. The row reads the student from the shared items list, takes its checked state from
 * uiState.givePicked, and sends taps to a handler built around the interactor.
 */
package ui.awards.manage

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.CheckBox
import androidx.compose.material.icons.outlined.CheckBoxOutlineBlank
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import ui.student.repository.model.StudentSearchItem
import ui.theme.LorrizaAppTheme
import utils.mediumShape

// One student row in the "give many" list: a checkbox showing whether the student is picked, then the name.
class GiveManyItemContent(
    val items: List<Any>,
    val uiState: AwardBadgesUiState,
    val interActor: AwardBadgesInterActor
) : @Composable() (LazyItemScope.(Int) -> Unit) {
    @Composable
    override fun invoke(listScope: LazyItemScope, idx: Int) {
        // The item at idx must be a StudentSearchItem, or the cast throws.
        val student = items[idx] as StudentSearchItem
        // The row only reads givePicked, so its checked look changes only once uiState holds the
        // student's id.
        val isChecked = uiState.givePicked.contains(student.studentId)
        // Keying on interActor and student keeps one handler across recompositions and rebuilds it
        // only when either one changes.
        val onClick = remember(interActor, student) { StudentClickHandler(interActor, student) }
        // Clipping before clickable keeps the ripple inside mediumShape, and padding after it
        // keeps the padded area clickable too.
        Row(
            Modifier
                .fillMaxWidth()
                .clip(mediumShape)
                .clickable(onClick = onClick)
                .padding(horizontal = 4.dp, vertical = 8.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(
                imageVector = if (isChecked) Icons.Outlined.CheckBox else Icons.Outlined.CheckBoxOutlineBlank,
                contentDescription = null,
                tint = if (isChecked) LorrizaAppTheme.colors.primary else LorrizaAppTheme.colors.textColorLight
            )
            // The name is trimmed so stray surrounding whitespace does not shift it away from the
            // checkbox.
            Text(
                student.name.trim(),
                Modifier.padding(start = 10.dp),
                color = LorrizaAppTheme.colors.textColorDark,
                style = LorrizaAppTheme.textStyles.normal.small
            )
        }
    }
}
