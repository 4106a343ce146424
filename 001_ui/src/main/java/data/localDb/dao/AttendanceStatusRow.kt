/*
 * Pairs one student and enrolment relation with an attendance status code.
 */
package data.localDb.dao

data class AttendanceStatusRow(
  val studentId: Int,
  val relationId: Int,
  val status: Int,
)
