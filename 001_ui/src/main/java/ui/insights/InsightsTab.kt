/*
 * Lists the insights screen tabs, each holding the string resource shown as its label.
 */
package ui.insights

import org.jetbrains.compose.resources.StringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.attendance
import lorriza.composeapp.generated.resources.exams
import lorriza.composeapp.generated.resources.fees
import lorriza.composeapp.generated.resources.overview
import lorriza.composeapp.generated.resources.students

/**
 * Declaration order sets the ordinals, so entries runs from Overview to Exams; InsightsUiState
 * starts on Overview.
 */
internal enum class InsightsTab(val label: StringResource) {
    Overview(Res.string.overview),
    Fees(Res.string.fees),
    Students(Res.string.students),
    Attendance(Res.string.attendance),
    Exams(Res.string.exams),
}
