/*
 * Calendar entry categories, with a parser that reads them leniently from text.
 */
package data.localDb.enumPackage

enum class CalendarEntryCategory {

    Festival,
    Exam,
    PTM,
    Function,
    Other;

    companion object {

        fun fromString(value: String?): CalendarEntryCategory {

            // Names match ignoring case, and null or unknown text falls back to Other, so "ptm"
            // gives PTM.
            return entries.find {

                it.name.equals(
                    value,
                    ignoreCase = true
                )
            } ?: Other
        }
    }
}
