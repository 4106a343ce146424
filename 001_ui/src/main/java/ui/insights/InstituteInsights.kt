/*
 * Groups the loaded institute insights by area; exam insights may be absent (null).
 */
package ui.insights

internal data class InstituteInsights(
    val health: HealthSummary,
    val attention: List<AttentionItem>,
    val money: MoneyInsights,
    val students: StudentInsights,
    val attendance: AttendanceInsights,
    val exams: ExamInsights?,
)
