/*
 * Holds one student's birthday page data; only pic and instituteLogo must be non-null, and gender
 * defaults to Male.
 */
package utils.documentHelper

import data.localDb.enumPackage.Gender

data class BirthdayStudentDetails(
  val name: String?,
  val date: String?,
  val pic: String,
  val gender: Gender = Gender.Male,
  val message: String? = null,
  val instituteName: String?,
  val instituteLogo: String,
  val instituteAddress: String?,
)
