/*
 * Flat row combining a student, their batch and one exam, for one admit card; roll number, photo,
 * phone, exam time and duration may be null.
 */
package data.domain.useCaseModel

import data.localDb.enumPackage.Gender

import kotlinx.datetime.LocalDate

data class AdmitCardRow(
    val studentId: Int,
    val studentName: String,
    val fatherName: String,
    val pic: String?,
    val rollNumber: Int?,
    val gender: Gender,
    val phone: String?,

    val batchId: Int,
    val batchName: String,

    val examContainerId: Int,
    val examTopic: String,

    val examDate: LocalDate,
    val examMaxMarks: Double,

    val examTime: String?,
    val examDuration: Int?
)
