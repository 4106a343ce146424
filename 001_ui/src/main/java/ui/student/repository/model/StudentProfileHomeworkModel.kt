/*
 * Holds one homework entry for a student's profile, linking it to its batch and the student's
 * batch relation.
 */
package ui.student.repository.model

import data.localDb.enumPackage.HomeWorkStatus
import kotlinx.datetime.LocalDate

/**
 * Only date and status are var, so they can change in place, and that changes this data class's
 * equals and hashCode.
 */
data class StudentProfileHomeworkModel(
    val homeWorkId : Int,
    val homeWorkContainerId : Int?,
    val batchId : Int,
    val batchStudentRelationId : Int,
    val batchName : String?,
    val homeWorkInfo : String,
    var date : LocalDate,
    var status: HomeWorkStatus
)
