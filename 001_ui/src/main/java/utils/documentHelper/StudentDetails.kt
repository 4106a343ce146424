/*
 * Student profile fields whose defaults are empty strings, Male gender, and a null batch and
 * address.
 */
package utils.documentHelper

import data.localDb.enumPackage.Gender

data class StudentDetails(
    val profileUrl: String = "",
    val name: String = "",
    val fatherName: String = "",
    val rollNo: String = "",
    val gender: Gender = Gender.Male ,
    val phone: String = "",
    val batch: String? = null,
    val address: String? = null,
)
