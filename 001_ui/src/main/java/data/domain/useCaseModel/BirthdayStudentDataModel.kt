/*
 * Holds a student's id, name, gender, birth date and mobile number; father and pic may be null.
 */
package data.domain.useCaseModel

import data.localDb.enumPackage.Gender
import kotlinx.datetime.LocalDate

data class BirthdayStudentDataModel(
    val studentId : Int,
    val name : String,
    val father : String?,
    val gender : Gender,
    val pic : String?,
    val dob : LocalDate,
    val mobileW : String
)
