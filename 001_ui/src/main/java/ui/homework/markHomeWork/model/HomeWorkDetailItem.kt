/*
 * One student's homework row: the student's details, ids, homework text, date, status and remarks.
 */
package ui.homework.markHomeWork.model

import data.localDb.enumPackage.HomeWorkStatus
import kotlinx.datetime.LocalDate

/**
 * Only date, status and both remarks are var, so they can change after creation.
 */
data class HomeWorkDetailItem(
    val homeWorkId: Int,

    val homeWorkContainerId: Int?,

    val batchId: Int,

    val studentId: Int,

    val pic: String,

    val name: String,

    val rollNumber: Int,

    val batchStudentRelationId: Int,

    val batchName: String?,

    val homeWorkInfo: String,

    var date: LocalDate,

    var status: HomeWorkStatus,

    var staffRemark: String?,

    var parentRemark: String?,
)
