/*
 * Serializable record of one exam for a batch: date, topic, maximum marks, and optional passing
 * marks, series, timing, subject and components.
 */
package data.network.dto

import kotlinx.serialization.Serializable

/**
 * Fields with defaults may be absent from input; examContainerId has no default, so by default it
 * must appear, even if null.
 */
@Serializable
data class ExamContainerDto(
    var examContainerId: Int?,
    var batchId: Int,
    var examDate: String,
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
