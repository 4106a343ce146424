/*
 * Says whether a leave belongs to staff or to a student.
 */
package data.localDb.enumPackage

enum class LeaveSubjectType {

    STAFF,
    STUDENT;

    companion object {

        fun fromString(value: String?): LeaveSubjectType {

            // Null or unmatched text becomes STUDENT, while "staff" gives STAFF.
            return entries.find {
                it.name.equals(value, ignoreCase = true)
            } ?: STUDENT
        }
    }
}
