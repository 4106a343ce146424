/*
 * Holds one student's homework entry for a batch on a date, with its status, text and optional
 * staff and parent remarks.
 */
package data.domain.model

import data.localDb.enumPackage.HomeWorkStatus
import kotlinx.datetime.Clock
import kotlinx.datetime.LocalDate

/**
 * If lastModified is omitted, it is set to the current epoch seconds each time an instance is
 * built.
 */
data class HomeWork(
    val homeWorkId: Int?,
    val homeWorkContainerId: Int?,
    val batchId: Int,
    val studentId: Int,
    val batchStudentRelationId: Int,
    val date: LocalDate,
    val status: HomeWorkStatus,
    val homeWorkInfo: String,
    val staffRemark: String? = null,
    val parentRemark: String? = null,
    val lastModified: Long = Clock.System.now().epochSeconds
)
