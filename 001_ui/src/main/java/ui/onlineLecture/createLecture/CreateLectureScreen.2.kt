/*
 * Draws rows and chips straight from CreateLectureUiState and sends each click back through
 * CreateLectureInterActor, keeping no state of its own. Chip selection is worked out again from
 * uiState.platform on every recomposition.
 */
package ui.onlineLecture.createLecture

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.roll_number_number
import ui.kit.KitChip
import ui.student.repository.model.StudentSearchItem
import ui.theme.LorrizaAppTheme

// This part of the screen file holds the composables that fill the create-lecture
// menus: the student rows in the student dropdown, and the platform chips.

@Composable
internal fun ColumnScope.StudentDropdownItems(
    uiState: CreateLectureUiState,
    interActor: CreateLectureInterActor
) {
    // Only filteredStudentList is shown, so an empty list leaves the menu with no rows; each click
    // lambda is remembered per interActor and student pair.
    uiState.filteredStudentList.forEach { student ->
        DropdownMenuItem(
            onClick = remember(interActor, student) { { interActor.onStudentSelected(student) } }
        ) {
            StudentDropdownItemContent(student = student)
        }
    }
}

@Composable
private fun RowScope.StudentDropdownItemContent(student: StudentSearchItem) {
    Column {
        Text(
            text = student.name,
            fontSize = 14.sp,
            fontWeight = FontWeight.Medium
        )
        // The roll-number line uses the theme's onSurface colour at half alpha so it reads as
        // secondary to the name.
        Text(
            text = student.rollNumberLabel(),
            color = LorrizaAppTheme.colors.onSurface.copy(alpha = 0.5f),
            fontSize = 11.sp
        )
    }
}

@Composable
private fun StudentSearchItem.rollNumberLabel(): String {
    // The number becomes text before it fills roll_number_number, so a rollNumber of 12 is passed
    // as "12".
    return rollNumber.toString().let { number ->
        stringResource(Res.string.roll_number_number, number)
    }
}

@Composable
internal fun FlowRowScope.PlatformChips(
    uiState: CreateLectureUiState,
    interActor: CreateLectureInterActor
) {
    // Chips follow LecturePlatform declaration order, and at most one is selected: the entry equal
    // to uiState.platform.
    LecturePlatform.entries.forEach { platform ->
        KitChip(
            text = stringResource(platform.label),
            selected = uiState.platform == platform,
            onClick = remember(interActor, platform) { { interActor.onPlatformChanged(platform) } }
        )
    }
}
