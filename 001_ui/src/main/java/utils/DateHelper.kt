/*
 * Converts between strings and kotlinx LocalDate values, both ways, for every DateFormat case.
 * getDateFromString splits the text on the separators of the chosen format. It maps month words to
 * Month through the private lookup tables and fills missing parts with fixed defaults.
 * getStringFromDate builds text from the date's fields using the reverse tables, padding day and
 * month to two digits. No state is shared, so the calls can be made in any order; the last two
 * functions expose the same conversions with the value passed as an ordinary argument.
 */
package utils

import kotlinx.datetime.DayOfWeek
import kotlinx.datetime.LocalDate
import kotlinx.datetime.Month
import kotlinx.datetime.number

class DateHelper {
    /**
     * Kotlin lets the extension functions declared here be imported by name, so callers can write
     * "2025-09-05".getDateFromString(...) without an instance.
     */
    companion object {

        // takes string in given format and returns a localDate version
         fun String.getDateFromString(format: DateFormat): LocalDate {
            // The when is used as an expression, so it must cover every DateFormat value; a new
            // enum value will not compile until it gets a branch here and in getStringFromDate.
            return when (format) {
                DateFormat.YYYY_MM_DD_SQL -> {
                    // eg. '2025-09-05T00:00:00.000+0000'
                    val (year, month, day) = this.split("T")[0].split("-").map { it.toInt()  }
                    LocalDate(year, month, day)
                }

                DateFormat.MM_YYYY_SQL -> {
                    // eg. 03-2025
                    val (month, year) = this.split("-").map { it.toInt() }
                    // Month-year text has no day, so the day is fixed at 1: "03-2025" gives
                    // 2025-03-01.
                    LocalDate(year, month, 1)
                }

                DateFormat.MMM_YYYY_SQL -> {
                    // eg. OCT-2025
                    val (monthStr, year) = this.split("-")
                    val month = getMonthFromAbbreviation(monthStr)
                    LocalDate(year.toInt(), month, 1)
                }

                DateFormat.MMM -> {
                    // eg. SEP
                    LocalDate(1, getMonthFromAbbreviation(this), 1)
                }

                DateFormat.DD_MM_YYYY -> {
                    // eg. 13/8/2025
                    val (day, month, year) = this.split("/").map { it.toInt() }
                    LocalDate(year, month, day)
                }

                // A day above the month's length, such as "32", makes the LocalDate constructor
                // throw IllegalArgumentException because the month is fixed at January.
                DateFormat.DD -> {
                    // eg. 13
                    LocalDate(1, 1, this.toInt())
                }

                DateFormat.DD_MM -> {
                    //eg. 13/8
                    val (day, month) = this.split("/").map { it.toInt() }
                    // Year 1 is not a leap year, so "29/2" is rejected by the LocalDate
                    // constructor.
                    LocalDate(1, month, day)
                }

                DateFormat.DD_MMM -> {
                    // eg. 13 SEP
                    val (day, monthStr) = this.split(" ")
                    val month = getMonthFromAbbreviation(monthStr)
                    LocalDate(1, month, day.toInt())
                }

                DateFormat.DD_EEEE_MMMM_YYYY -> {
                    // eg. 27 Thursday November 2025
                    val (day, monthStr, year) =
                        this.split(" ").let { listOf(it[0], it[2], it[3]) }

                    val month = getMonthFromFullName(monthStr)
                    LocalDate(year.toInt(), month, day.toInt())
                }

                DateFormat.EEEE_DD_MMM_YYYY -> {
                    // eg. Thursday, 16 Oct 2025
                    val (day, monthStr, year) =
                        this.replace(",", "").split(" ").let { listOf(it[1], it[2], it[3]) }

                    val month = getMonthFromAbbreviation(monthStr)
                    LocalDate(year.toInt(), month, day.toInt())
                }

                DateFormat.DD_MMM_YYYY -> {
                    // eg. 1 Sep, 2025
                    val (day, monthStr, year) =
                        this.replace(",", "").split(" ").let { listOf(it[0], it[1], it[2]) }


                    LocalDate(year.toInt(), monthStr.getMonthFromShortName(), day.toInt())
                }
            }
        }

        /**
         * Matching ignores case because of uppercase(), and any text outside the twelve keys, such
         * as "Sept", falls back to January without an error.
         */
        private fun getMonthFromAbbreviation(monthStr: String): Month =
            when (monthStr.uppercase()) {
                "JAN" -> Month.JANUARY
                "FEB" -> Month.FEBRUARY
                "MAR" -> Month.MARCH
                "APR" -> Month.APRIL
                "MAY" -> Month.MAY
                "JUN" -> Month.JUNE
                "JUL" -> Month.JULY
                "AUG" -> Month.AUGUST
                "SEP" -> Month.SEPTEMBER
                "OCT" -> Month.OCTOBER
                "NOV" -> Month.NOVEMBER
                "DEC" -> Month.DECEMBER
                else -> Month.JANUARY
            }

        /**
         * The same January fallback applies, so an unmatched name never throws.
         */
        private fun getMonthFromFullName(monthStr: String): Month =
            when (monthStr.uppercase()) {
                "JANUARY" -> Month.JANUARY
                "FEBRUARY" -> Month.FEBRUARY
                "MARCH" -> Month.MARCH
                "APRIL" -> Month.APRIL
                "MAY" -> Month.MAY
                "JUNE" -> Month.JUNE
                "JULY" -> Month.JULY
                "AUGUST" -> Month.AUGUST
                "SEPTEMBER" -> Month.SEPTEMBER
                "OCTOBER" -> Month.OCTOBER
                "NOVEMBER" -> Month.NOVEMBER
                "DECEMBER" -> Month.DECEMBER
                else -> Month.JANUARY
            }

        /**
         * Reverse of getMonthAbbreviation for all twelve months, so a date written with it and
         * read back keeps its month.
         */
        private fun getMonthAbbreviation(month: Month): String =
            when (month) {
                Month.JANUARY -> "JAN"
                Month.FEBRUARY -> "FEB"
                Month.MARCH -> "MAR"
                Month.APRIL -> "APR"
                Month.MAY -> "MAY"
                Month.JUNE -> "JUN"
                Month.JULY -> "JUL"
                Month.AUGUST -> "AUG"
                Month.SEPTEMBER -> "SEP"
                Month.OCTOBER -> "OCT"
                Month.NOVEMBER -> "NOV"
                Month.DECEMBER -> "DEC"
            }

        private fun getMonthFullName(month: Month): String =
            when (month) {
                Month.JANUARY -> "January"
                Month.FEBRUARY -> "February"
                Month.MARCH -> "March"
                Month.APRIL -> "April"
                Month.MAY -> "May"
                Month.JUNE -> "June"
                Month.JULY -> "July"
                Month.AUGUST -> "August"
                Month.SEPTEMBER -> "September"
                Month.OCTOBER -> "October"
                Month.NOVEMBER -> "November"
                Month.DECEMBER -> "December"
            }

        /**
         * Day names are fixed English words and do not follow the device locale.
         */
        private fun getDayOfWeekFullName(dayOfWeek: DayOfWeek):String =
            when (dayOfWeek) {
                DayOfWeek.MONDAY -> "Monday"
                DayOfWeek.TUESDAY -> "Tuesday"
                DayOfWeek.WEDNESDAY -> "Wednesday"
                DayOfWeek.THURSDAY -> "Thursday"
                DayOfWeek.FRIDAY -> "Friday"
                DayOfWeek.SATURDAY -> "Saturday"
                DayOfWeek.SUNDAY -> "Sunday"
            }

        /**
         * Day and month are zero-padded to two digits but the year is not: LocalDate(2025, 8, 13)
         * with DD_MM_YYYY gives "13/08/2025", while year 1 with YYYY_MM_DD_SQL gives "1-08-13".
         */
        fun LocalDate.getStringFromDate(dateFormat: DateFormat): String {
            return when (dateFormat) {
                DateFormat.YYYY_MM_DD_SQL -> {
                    // eg. 2025-09-05
                    "${this.year}-${this.month.number.toString().padStart(2, '0')}-${this.day.toString().padStart(2, '0')}"
                }

                DateFormat.MM_YYYY_SQL -> {
                    // eg. 03-2025
                    "${this.month.number.toString().padStart(2, '0')}-${this.year}"
                }

                DateFormat.MMM_YYYY_SQL -> {
                    // eg. OCT-2025
                    "${getMonthAbbreviation(this.month)}-${this.year}"
                }

                DateFormat.MMM -> {
                    // eg. SEP
                    getMonthAbbreviation(this.month)
                }

                DateFormat.DD_MM_YYYY -> {
                    // eg. 13/08/2025
                    "${this.day.toString().padStart(2, '0')}/${this.month.number.toString().padStart(2, '0')}/${this.year}"
                }

                DateFormat.DD -> {
                    // eg. 13
                    "${this.day.toString().padStart(2, '0')}"
                }

                DateFormat.DD_MM -> {
                    //eg. 13/08
                    "${this.day.toString().padStart(2, '0')}/${this.month.number.toString().padStart(2, '0')}"
                }

                DateFormat.DD_MMM -> {
                    // eg. 13 SEP
                    "${this.day.toString().padStart(2, '0')} ${getMonthAbbreviation(this.month)}"
                }

                DateFormat.DD_EEEE_MMMM_YYYY -> {
                    // eg. 27 Thursday November 2025
                    "${this.day.toString().padStart(2, '0')} ${getDayOfWeekFullName(this.dayOfWeek)} ${getMonthFullName(this.month)} ${this.year}"
                }

                DateFormat.EEEE_DD_MMM_YYYY -> {
                    // eg. Thursday 16 OCT, 2025
                    "${getDayOfWeekFullName(this.dayOfWeek)} ${this.day.toString().padStart(2, '0')} ${getMonthAbbreviation(this.month)}, ${this.year}"
                }

                DateFormat.DD_MMM_YYYY -> {
                    // eg.  16 Oct 2025
                    "${this.day.toString().padStart(2, '0')} ${this.month.getShortMonthName()} ${this.year}"
                }
            }
        }

        // Forms that take the value as the first argument.
        @JvmName("stringFromDate")
        fun getStringFromDate(date: LocalDate, dateFormat: DateFormat): String = date.getStringFromDate(dateFormat)

        /**
         * Without distinct JVM names these would clash with the extension versions above, which
         * compile to the same parameter list, (String, DateFormat) and (LocalDate, DateFormat).
         */
        @JvmName("dateFromString")
        fun getDateFromString(value: String, format: DateFormat): LocalDate = value.getDateFromString(format)
    }
}
