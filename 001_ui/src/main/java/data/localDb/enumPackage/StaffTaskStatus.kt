/*
 * Two-state staff task status, with a lenient text parser.
 */
package data.localDb.enumPackage

enum class StaffTaskStatus {
    Pending,
    Done;

    companion object {
        fun fromString(value: String?): StaffTaskStatus {
            // Null or unknown text yields Pending, while "done" maps to Done.
            return entries.find {
                it.name.equals(value, ignoreCase = true)
            } ?: Pending
        }
    }
}
