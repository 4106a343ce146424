/*
 * One student's admit-card details plus exam rows; pic, rollNumber and phone may be null.
 */
package utils.documentHelper

import data.localDb.enumPackage.Gender

data class AdmitCardStudentData(
    val studentName: String,
    val fatherName: String,
    val pic: String?,
    val gender: Gender,
    val rollNumber: Int?,
    val phone: String?,
    val batchName: String,
    val exams: List<AdmitCardExamRow>,
)
