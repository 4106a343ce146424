/*
 * Renders a student profile's studies tab in a column, showing an empty message when there are no
 * exams and no homework, and an exam section with a mean score when exams exist.
 */
package ui.student.profile

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import data.domain.useCaseModel.StudentProfileExamModel
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.sp_all
import lorriza.composeapp.generated.resources.sp_average
import lorriza.composeapp.generated.resources.sp_exams_n
import lorriza.composeapp.generated.resources.sp_no_studies
import ui.kit.KitListCard
import ui.kit.KitSection
import ui.theme.LorrizaAppTheme

/**
 * Studies tab content: a no-studies message when there are neither exams nor homework,
 * otherwise the exam section header with the average result and the list card of exams.
 */
@Composable
private fun ColumnScope.studiesTabContent(
    exams: List<StudentProfileExamModel>,
    uiState: StudentProfileUiState,
    interActor: StudentProfileInterActor,
) {
    // Homework is checked too, so a student with homework but no exams gets neither the message
    // nor the exam section from this function.
    if (exams.isEmpty() && uiState.homework.isEmpty()) {
        Text(
            text = stringResource(Res.string.sp_no_studies),
            style = LorrizaAppTheme.textStyles.normal.small,
            color = LorrizaAppTheme.colors.textColorMedium,
            modifier = Modifier.padding(start = 20.dp, top = 20.dp, end = 20.dp),
        )
    }
    if (exams.isNotEmpty()) {
        // Average percentage over the exams that were attended and have a maximum mark
        val withResult = exams.filter { it.isPresent && it.examMaxMarks > 0.0 }
        // Each exam weighs the same whatever its maximum, so 45/50 and 3/10 give (0.9 + 0.3) * 100
        // / 2 = 60; toInt truncates, and null drops the average from the title.
        val averagePercent = if (withResult.isEmpty()) null
            else (withResult.sumOf { it.examMarks / it.examMaxMarks } * 100.0 / withResult.size).toInt()
        // The remember keyed on interActor keeps the same click reference across recompositions
        // until the interactor changes.
        KitSection(
            title = stringResource(Res.string.sp_exams_n, exams.size) + (averagePercent?.let { "  ·  " + stringResource(Res.string.sp_average, "$it%") } ?: ""),
            actionLabel = stringResource(Res.string.sp_all),
            onAction = remember(interActor) { interActor::onAllExamsClick },
        )
        KitListCard {
            // The card's receiver scope is passed on so the exam rows are laid out inside the
            // card.
            studiesTabExamsContent(exams, this)
        }
    }
}
