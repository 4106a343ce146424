/*
 * Leave kinds, with a parser that ignores case.
 */
package data.localDb.enumPackage

enum class LeaveType  {
   Sick,Casual,Other;

    companion object {

        fun fromString(value: String?): LeaveType {

            // Null or unrecognized text falls back to Other, so "SICK" gives Sick.
            return entries.find {

                it.name.equals(
                    value,
                    ignoreCase = true
                )

            } ?: Other
        }
    }

}
