package utils.documentHelper

import data.localDb.enumPackage.Gender

/**
 * One student's result in an exam.
 */
data class StudentExamResult(
    val profileImage: String?,
    val name: String?,
    val gender: Gender,
    val gainedMarks: Double,
    val percentage: Double?,
    val isAbsent: Boolean = false
)
