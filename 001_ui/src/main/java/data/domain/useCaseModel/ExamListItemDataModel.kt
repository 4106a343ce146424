/*
 * Holds one exam list row: date, container id, subject, batch details and maximum marks.
 */
package data.domain.useCaseModel

import kotlinx.datetime.LocalDate

data class ExamListItemDataModel(
    val date            : LocalDate,
    val examContainerId : Int,
    val subject         : String,
    val batchId         : Int,
    val batchName       : String,
    val batchImage      : Int,
    val maxMarks        : Double
)
