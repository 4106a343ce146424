package ui.studentApp.home

import data.domain.useCaseModel.StudentProfileExamModel
import kotlinx.datetime.LocalDate

/** Summary of one month: attendance counts, best streak and best test. */
data class MonthStory(
    val month: LocalDate,
    val present: Int,
    val absent: Int,
    val bestStreak: Int,
    val bestTest: StudentProfileExamModel?,
)
