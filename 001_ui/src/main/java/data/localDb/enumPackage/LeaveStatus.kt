/*
 * Leave request states, with a lenient text parser.
 */
package data.localDb.enumPackage

enum class LeaveStatus {
    Pending,
    Approved,
    Rejected;

    companion object {

        fun fromString(value: String?): LeaveStatus {

            // Null or unknown text yields Pending, while "approved" maps to Approved.
            return entries.find {
                it.name.equals(value, ignoreCase = true)
            } ?: Pending
        }
    }
}
