/*
 * Holds one exam container's batch, topic, date and maximum marks, with no behaviour.
 */
package data.domain.useCaseModel

import kotlinx.datetime.LocalDate

data class ExamContainerDataModel(
    val examContainerId: Int,
    val batchId: Int,
    val batchImage: Int,
    val batchName: String,
    val examTopic: String,
    val examDate: LocalDate,
    val examMaxMarks: Double,
)
