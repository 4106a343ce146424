/*
 * Immutable exam result for one student, with batch and optional series details.
 */
package data.domain.useCaseModel

import kotlinx.datetime.LocalDate

/**
 * examDate holds no time of day; callers may omit the four nullable trailing fields, which default
 * to null.
 */
data class StudentProfileExamModel(
    val examId: Int,
    val examContainerId: Int,
    val batchId: Int,
    val batchImage: Int,
    val batchName: String,
    val examTopic: String,
    val examDate: LocalDate,
    val examMarks: Double,
    val isPresent: Boolean,
    val examMaxMarks: Double,
    val remarks: String,
    val examSeriesId: Int? = null,
    val seriesName: String? = null,
    val components: String? = null,
    val componentMarks: String? = null
)
