/*
 * Describes one exam set for a batch: its date, topic and maximum marks, with optional scheduling
 * details.
 */
package data.domain.model

import kotlinx.datetime.LocalDate

/**
 * Every property is a var, so an instance can be edited in place; each optional field defaults to
 * null.
 */
data class ExamContainer(
    var examContainerId: Int?,
    var batchId: Int,
    var examDate: LocalDate,
    var examTopic: String,
    var examMaxMarks: Double,
    var passingMarks: Double? = null,
    var examSeriesId: Int? = null,
    var examTime: String? = null,
    var examDuration: Int? = null,
    var subjectId: Int? = null,
    var lastModified: Long,
    var components: String? = null
)
