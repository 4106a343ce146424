/*
 * Splits calendar entries into holidays and events, with a lenient text parser.
 */
package data.localDb.enumPackage

enum class CalendarEntryType {
    HOLIDAY,
    EVENT;

    companion object {

        fun fromString(value: String?): CalendarEntryType {

            // Null or unmatched input becomes EVENT, while "holiday" in any case maps to HOLIDAY.
            return entries.find {

                it.name.equals(
                    value,
                    ignoreCase = true
                )

            } ?: EVENT
        }
    }
}
