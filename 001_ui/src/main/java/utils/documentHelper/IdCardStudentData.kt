/*
 * Bundles one student's personal and school details with their institute's details into a single
 * immutable value record.
 */
package utils.documentHelper

/**
 * Nullable fields may be left absent, while name, father, dob, gender, mobileW, mobileT and
 * batchNames must always be given.
 */
data class IdCardStudentData(
    val studentId: Int?,
    val name: String,
    val father: String,
    val mother: String?,
    val dob: String,
    val gender: String,
    val mobileW: String,
    val mobileT: String,
    val address: String?,
    val pic: String?,
    val aadharNumber: String?,
    val caste: String?,
    val schoolName: String?,
    val rollNumber: String?,
    val standard: String?,

    val batchNames: String,
    val instituteDetails: InstituteDetails
)
