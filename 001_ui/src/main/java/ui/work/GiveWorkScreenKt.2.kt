/*
 * Renders a student multi-select list from the given UI state and reports each choice back through
 * the interactor. Which rows look checked depends only on whether the student's relation id is in
 * chosenRelationIds, so toggling takes effect only once the interactor updates that state and the
 * screen recomposes. The confirm button shows the current count and calls pickStudents with false.
 */
package ui.work

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.CheckBox
import androidx.compose.material.icons.outlined.CheckBoxOutlineBlank
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.work_pick_students_done
import ui.kit.KitPrimaryButton
import ui.theme.LorrizaAppTheme
import ui.theme.bottomBarBackground

/**
 * Student selection list with a checkbox per student and a confirm button
 * showing how many are chosen.
 */
@Composable
internal fun StudentPickerContent(uiState: GiveWorkUiState, interActor: GiveWorkInterActor) {
    Column(
        Modifier
            .fillMaxWidth()
            .bottomBarBackground(LorrizaAppTheme.colors.cardBackgroundColor)
    ) {
        // With weight(1f, fill = false) the list takes only the height it needs but can shrink and
        // scroll, so the divider and button below it stay on screen when there are many students.
        Column(
            Modifier
                .fillMaxWidth()
                .weight(1f, fill = false)
                .verticalScroll(rememberScrollState())
                .padding(vertical = 8.dp)
        ) {
            // Sorting happens again on every recomposition. Students with no roll number come
            // first, because sortedBy treats null as lowest: roll numbers 3, null and 1 are listed
            // as null, 1, 3.
            uiState.studentOptions.sortedBy { it.rollNumber }.forEach { s ->
                val on = uiState.chosenRelationIds.contains(s.batchStudentRelationId)
                // The whole row is clickable, not just the icon, so tapping the name also toggles
                // the student.
                Row(
                    Modifier
                        .fillMaxWidth()
                        .clickable { interActor.toggleStudent(s.batchStudentRelationId) }
                        .padding(horizontal = 16.dp, vertical = 10.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Icon(
                        if (on) Icons.Outlined.CheckBox else Icons.Outlined.CheckBoxOutlineBlank,
                        contentDescription = null,
                        tint = if (on) LorrizaAppTheme.colors.primary else LorrizaAppTheme.colors.textColorLight
                    )
                    // Roll number (when known) followed by the student's name
                    Text(
                        listOfNotNull(s.rollNumber?.let { "$it." }, s.name).joinToString(" "),
                        modifier = Modifier.padding(start = 12.dp),
                        color = LorrizaAppTheme.colors.textColorDark,
                        style = LorrizaAppTheme.textStyles.normal.regular
                    )
                }
            }
        }
        Divider(color = LorrizaAppTheme.colors.overlayDark10)
        Box(Modifier.padding(16.dp)) {
            // The label is filled with the number of chosen ids. For example, two toggled students
            // give a count of 2.
            KitPrimaryButton(
                stringResource(Res.string.work_pick_students_done, uiState.chosenRelationIds.size),
                onClick = { interActor.pickStudents(false) }
            )
        }
    }
}
