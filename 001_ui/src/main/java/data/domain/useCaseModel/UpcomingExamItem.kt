/*
 * Groups one upcoming exam's fields; only seriesName may be null.
 */
package data.domain.useCaseModel

import kotlinx.datetime.LocalDate

data class UpcomingExamItem(
    val examContainerId: Int,
    val batchImage: Int,
    val batchName: String,
    val examTopic: String,
    val examDate: LocalDate,
    val examMaxMarks: Double,
    val seriesName: String?
)
