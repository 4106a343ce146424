/*
 * Converts between kotlinx-datetime LocalDate values and text layouts chosen by DateFormat, and
 * does calendar arithmetic in the system default time zone. Parsing goes through getDateFromString
 * and formatting through getStringFromDate, so changeDateFormat and addOrRemoveMonth send a string
 * through both. Day, month and year steps convert the date to the epoch second at its local start
 * of day, add calendar units in the zone, and read the local date back. addMonthInDate and
 * addYearInDate snap a result to the target month's last day when they start on a month's last
 * day, and getTotalMonthsDifference memoises its counts in a file-level map.
 */
package utils

import kotlinx.datetime.Clock
import kotlinx.datetime.DateTimeUnit
import kotlinx.datetime.DayOfWeek
import kotlinx.datetime.Instant
import kotlinx.datetime.LocalDate
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.Month
import kotlinx.datetime.TimeZone
import kotlinx.datetime.atStartOfDayIn
import kotlinx.datetime.isoDayNumber
import kotlinx.datetime.number
import kotlinx.datetime.plus
import kotlinx.datetime.toLocalDateTime

/**
 * Memo for getTotalMonthsDifference, keyed by the ordered (start, end) pair; nothing in this file
 * removes entries, so it grows with each distinct pair asked for.
 */
private val dateDifferenceCache = mutableMapOf<Pair<LocalDate, LocalDate>, Int>()

/**
 * Parses the receiver with the layout named by format; malformed numbers or too few parts throw
 * from toInt or list indexing, except in the MM_YYYY_SQL branch.
 */
fun String.getDateFromString(format: DateFormat): LocalDate {
    val dateList: List<String>
    return when (format) {
        DateFormat.YYYY_MM_DD_SQL -> {
            // Anything after a "T" is dropped, so "2024-03-15T10:00:00" and "2024-03-15" both give
            // 2024-03-15.
            val dateNumbers = this.split("T")[0].split("-").map { it.toInt() }
            LocalDate(dateNumbers[0], dateNumbers[1], dateNumbers[2])
        }

        // Never throws on unparseable text: it tries "03-2024", then a slash form such as
        // "15/03/2024" (month from the second part, year from the third), then falls back to the
        // first day of the current month.
        DateFormat.MM_YYYY_SQL -> {
            val parts = this.split("-")
            val month = parts.getOrNull(0)?.toIntOrNull()
            val year = parts.getOrNull(1)?.toIntOrNull()

            if (month != null && year != null) {
                LocalDate(year, month, 1)
            } else if (this.contains("/")) {
                val slashParts = this.split("/")
                val slashMonth = slashParts.getOrNull(1)?.toIntOrNull()
                val slashYear = slashParts.getOrNull(2)?.toIntOrNull()
                if (slashMonth != null && slashYear != null) {
                    LocalDate(slashYear, slashMonth, 1)
                } else {
                    val now = newLocalDate()
                    LocalDate(now.year, now.month.number, 1)
                }
            } else {
                val now = newLocalDate()
                LocalDate(now.year, now.month.number, 1)
            }
        }

        DateFormat.MMM_YYYY_SQL -> {
            dateList = this.split("-")
            LocalDate(dateList[1].toInt(), dateList[0].getMonthFromShortName(), 1)
        }

        // Layouts without a year or month put year 1 and January into the missing fields, so only
        // the parsed fields carry meaning.
        DateFormat.DD -> LocalDate(1, 1, this.toInt())

        DateFormat.DD_MM -> {
            val dateNumbers = this.split("/").map { it.toInt() }
            LocalDate(1, dateNumbers[1], dateNumbers[0])
        }

        DateFormat.DD_MM_YYYY -> {
            val dateNumbers = this.split("/").map { it.toInt() }
            LocalDate(dateNumbers[2], dateNumbers[1], dateNumbers[0])
        }

        DateFormat.MMM -> LocalDate(1, this.getMonthFromShortName(), 1)
        DateFormat.DD_MMM -> {
            dateList = this.split(" ")
            LocalDate(1, dateList[1].getMonthFromShortName(), dateList[0].toInt())
        }

        // Commas are removed before splitting, so "05 Tuesday, March 2024" becomes [05, Tuesday,
        // March, 2024]; the weekday word is skipped and not checked against the date.
        DateFormat.DD_EEEE_MMMM_YYYY -> {
            dateList = this.replace(",", "").split(" ")
            LocalDate(dateList[3].toInt(), dateList[2].getMonthFromFullName(), dateList[0].toInt())
        }

        DateFormat.EEEE_DD_MMM_YYYY -> {
            dateList = this.replace(",", "").split(" ")
            LocalDate(dateList[3].toInt(), dateList[2].getMonthFromShortName(), dateList[1].toInt())
        }

        DateFormat.DD_MMM_YYYY -> {
            dateList = this.replace(",", "").split(" ")
            LocalDate(dateList[2].toInt(), dateList[1].getMonthFromShortName(), dateList[0].toInt())
        }
    }
}

/**
 * Matching ignores case; any unknown text, including a full name such as "March", yields January
 * rather than failing.
 */
fun String.getMonthFromShortName(): Month {
    return when (this.uppercase()) {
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
}

/**
 * Same as the short-name lookup but for full names, also falling back to January.
 */
private fun String.getMonthFromFullName(): Month {
    return when (this.uppercase()) {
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
}

fun Month.getShortMonthName(): String {
    return when (this) {
        Month.JANUARY -> "Jan"
        Month.FEBRUARY -> "Feb"
        Month.MARCH -> "Mar"
        Month.APRIL -> "Apr"
        Month.MAY -> "May"
        Month.JUNE -> "Jun"
        Month.JULY -> "Jul"
        Month.AUGUST -> "Aug"
        Month.SEPTEMBER -> "Sep"
        Month.OCTOBER -> "Oct"
        Month.NOVEMBER -> "Nov"
        Month.DECEMBER -> "Dec"
    }
}

private fun Month.getFullMonthName(): String {
    return when (this) {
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
}

/** Map DayOfWeek to its full name string */
private fun DayOfWeek.getWeekDayFullName(): String = when (this) {
    DayOfWeek.MONDAY -> "Monday"
    DayOfWeek.TUESDAY -> "Tuesday"
    DayOfWeek.WEDNESDAY -> "Wednesday"
    DayOfWeek.THURSDAY -> "Thursday"
    DayOfWeek.FRIDAY -> "Friday"
    DayOfWeek.SATURDAY -> "Saturday"
    DayOfWeek.SUNDAY -> "Sunday"
}

/** Map DayOfWeek to its short name (first 3 letters) */
private fun DayOfWeek.getWeekDayShortName(): String = when (this) {
    DayOfWeek.MONDAY -> "Mon"
    DayOfWeek.TUESDAY -> "Tue"
    DayOfWeek.WEDNESDAY -> "Wed"
    DayOfWeek.THURSDAY -> "Thu"
    DayOfWeek.FRIDAY -> "Fri"
    DayOfWeek.SATURDAY -> "Sat"
    DayOfWeek.SUNDAY -> "Sun"
}




/**
 * Inverse of getDateFromString for each layout; day and month numbers are zero-padded to two
 * digits. For 2024-03-05, DD_EEEE_MMMM_YYYY gives "05 Tuesday, March 2024" and EEEE_DD_MMM_YYYY
 * gives "Tuesday 05 Mar, 2024", both of which the parser reads back.
 */
fun LocalDate.getStringFromDate(dateFormat: DateFormat): String {
    val monthStr = month.number.toString().padStart(2, '0')
    val dayStr = day.toString().padStart(2, '0')

    return when (dateFormat) {
        DateFormat.YYYY_MM_DD_SQL -> "$year-$monthStr-$dayStr"
        DateFormat.MM_YYYY_SQL -> "$monthStr-$year"
        DateFormat.MMM_YYYY_SQL -> "${month.getShortMonthName()}-$year"
        DateFormat.MMM -> month.getShortMonthName()
        DateFormat.DD_MM_YYYY -> "$dayStr/$monthStr/$year"
        DateFormat.DD -> dayStr
        DateFormat.DD_MM -> "$dayStr/$monthStr"
        DateFormat.DD_MMM -> "$dayStr ${month.getShortMonthName()}"
        DateFormat.DD_EEEE_MMMM_YYYY -> "$dayStr ${dayOfWeek.getWeekDayFullName()}, ${month.getFullMonthName()} $year"
        DateFormat.EEEE_DD_MMM_YYYY -> "${dayOfWeek.getWeekDayFullName()} $dayStr ${month.getShortMonthName()}, $year"
        DateFormat.DD_MMM_YYYY -> "$dayStr ${month.getShortMonthName()} $year"
    }
}


/**
 * The receiver is epoch seconds, hence the multiply by 1000 for the millisecond-based Instant.
 */
fun Long.toRelativeTimeString(): String {
    val givenInstant = Instant.fromEpochMilliseconds(this*1000)
    val currentInstant = Clock.System.now()
    val timeZone = TimeZone.currentSystemDefault()

    val givenDateTime = givenInstant.toLocalDateTime(timeZone)
    val currentDateTime = currentInstant.toLocalDateTime(timeZone)

    val givenDate = givenDateTime.date
    val currentDate = currentDateTime.date

    // Same day
    return if (givenDate == currentDate) {
        // Integer division truncates: 125 minutes gives "2 hours ago", 59 seconds gives "Just
        // now".
        val diffMillis = currentInstant.toEpochMilliseconds() - givenInstant.toEpochMilliseconds()
        val diffSeconds = diffMillis / 1000
        val diffMinutes = diffSeconds / 60
        val diffHours = diffMinutes / 60

        when {
            diffSeconds < 60 -> "Just now"
            diffMinutes < 60 -> "$diffMinutes min ago"
            else -> "$diffHours hours ago"
        }
    } else {
        // Counts calendar days between the local dates, not 24-hour spans, so 23:50 yesterday
        // against 00:10 today is 1 and reads as "Yesterday".
        val daysBetween = currentDate.toEpochDays() - givenDate.toEpochDays()
        val formattedTime = givenDateTime.toFormattedTime()

        when {
            // Yesterday
            daysBetween == 1L -> {
                "Yesterday at $formattedTime"
            }

            // Last 7 days (but not yesterday)
            daysBetween < 7 -> {
                // The weekday comes from the enum name, so MONDAY becomes "Mon".
                val dayName = givenDateTime.dayOfWeek.name.take(3).lowercase().replaceFirstChar { it.uppercaseChar() }
                "$dayName at $formattedTime"
            }

            // Older than 1 week
            else -> {
                // Day and month are not padded here, e.g. "5/3/2024 at 09:07 PM".
                val dateStr = "${givenDate.day}/${givenDate.month.number}/${givenDate.year}"
                "$dateStr at $formattedTime"
            }
        }
    }
}

// Format time from LocalDateTime manually
private fun LocalDateTime.toFormattedTime(): String {
    // 12-hour clock: hour 0 shows as 12 AM, hour 13 as 01 PM, and 12 stays 12 PM; the hour is
    // padded, as in "09:07 AM".
    val hour = this.hour % 12
    val adjustedHour = if (hour == 0) 12 else hour
    val minute = this.minute.toString().padStart(2, '0')
    val amPm = if (this.hour >= 12) "PM" else "AM"
    return "${adjustedHour.toString().padStart(2, '0')}:$minute $amPm"
}




/**
 * Same 12-hour text as toFormattedTime, built from epoch seconds in the system zone.
 */
fun Long.epochSecondsToTime(): String {
    val dateTime = Instant.fromEpochSeconds(this)
        .toLocalDateTime(TimeZone.currentSystemDefault())

    val hour = dateTime.hour % 12
    val adjustedHour = if (hour == 0) 12 else hour
    val minute = dateTime.minute.toString().padStart(2, '0')
    val amPm = if (dateTime.hour >= 12) "PM" else "AM"

    return "${adjustedHour.toString().padStart(2, '0')}:$minute $amPm"
}



fun LocalDate.getLongFromDate(): Long {
    // Epoch seconds of the first instant of that date in the system zone; the day, month and year
    // helpers below start from this value.
    return this.atStartOfDayIn(TimeZone.currentSystemDefault()).epochSeconds
}

fun newLocalDate(): LocalDate {
    return Clock.System.now().toLocalDateTime(TimeZone.currentSystemDefault()).date
}


fun Instant.getLocalDate(): LocalDate {
    return this.toLocalDateTime(TimeZone.currentSystemDefault()).date
}






/**
 * Builds a Monday-to-Sunday grid covering the whole month. For "03-2024", March 1 is a Friday and
 * March 31 a Sunday, so the list runs from Feb 26 to Mar 31, 35 dates.
 */
fun String.toCalendarDates(format: DateFormat = DateFormat.MM_YYYY_SQL): List<LocalDate> {
    val month = DateHelper.getDateFromString(this, format)
    val (firstDateOfMonth, lastDateOfMonth) = month.getStartEndDates()
    val firstDayOfCalender = firstDateOfMonth.getWeekStartDate()
    val lastDayOfCalender = lastDateOfMonth.getWeekEndDate()

    val allDays = mutableListOf<LocalDate>()

    var currentDate = firstDayOfCalender
    while (currentDate <= lastDayOfCalender) {
        allDays.add(currentDate)
        currentDate = currentDate.addDays(1)
    }

    return allDays
}


/**
 * Only the month's own days, first to last, with no padding to whole weeks.
 */
fun String.getMonthDates(format: DateFormat = DateFormat.MM_YYYY_SQL): List<LocalDate> {
    val month = DateHelper.getDateFromString(this, format)
    val (firstDateOfMonth, lastDateOfMonth) = month.getStartEndDates()
    val allDays = mutableListOf<LocalDate>()

    var currentDate = firstDateOfMonth
    while (currentDate <= lastDateOfMonth) {
        allDays.add(currentDate)
        currentDate = currentDate.addDays(1)
    }

    return allDays
}

fun String.getTotalDaysCount(format: DateFormat = DateFormat.MM_YYYY_SQL): Int {
    return getTotalDaysInMonth(DateHelper.getDateFromString(this, format))
}

fun getTotalDaysInMonth(date: LocalDate): Int {
    val startEndDates = date.getStartEndDates()
    val startOfMonth = startEndDates.first
    // Start of month plus one month minus one day; day 1 is never a month's last day, so no
    // snapping applies. February 2024 gives Mar 1, then Feb 29, so 29.
    val endOfMonth = startOfMonth.addMonthInDate(1).addDays(-1)
    return endOfMonth.day
}

/**
 * Counts how many of start, start+1 month, start+2 months, and so on fall on or before endDate.
 * Jan 1 to Mar 31 gives 3, equal dates give 1, and a start after the end gives 0.
 */
fun getTotalMonthsDifference(startDate: LocalDate, endDate: LocalDate): Int {
    val cacheKey = Pair(startDate, endDate)

    // Return from cache if available
    dateDifferenceCache[cacheKey]?.let { return it }

    var totalMonths = 0
    var currentDate = startDate

    while (currentDate <= endDate) {
        totalMonths++
        currentDate = startDate.addMonthInDate(totalMonths)
    }

    // Store in cache before returning
    dateDifferenceCache[cacheKey] = totalMonths

    return totalMonths
}



fun LocalDate.getStartEndDates(): Pair<LocalDate, LocalDate> {

    return Pair(
        LocalDate(year = this.year, month = this.month, day = 1),
        LocalDate(year = this.year, month = this.month, day = this.month.getMonthMaxDays(this.year))
    )
}

/**
 * Gregorian leap rule: 2000 and 2024 give 29 for February, 1900 gives 28, and a null year always
 * gives 28.
 */
fun Month.getMonthMaxDays(year: Int? = null): Int {
    return when (this) {
        Month.JANUARY, Month.MARCH, Month.MAY, Month.JULY, Month.AUGUST, Month.OCTOBER, Month.DECEMBER -> 31

        Month.FEBRUARY -> {
            if (year != null && year % 4 == 0 && (year % 100 != 0 || year % 400 == 0)) 29 else 28
        }

        Month.APRIL, Month.JUNE, Month.SEPTEMBER, Month.NOVEMBER -> 30
    }
}



fun LocalDate.getWeekStartDate(): LocalDate {
    // ISO numbering runs Monday 1 to Sunday 7, so a Wednesday (3) steps back 2 days to Monday.
    val weekDay = this.dayOfWeek.isoDayNumber //monday=1
    return addDays(-(weekDay - 1))
}

fun LocalDate.getWeekEndDate(): LocalDate {
    val weekDay = this.dayOfWeek.isoDayNumber //monday=1
    // A Wednesday (3) steps forward 4 days to Sunday; a Sunday stays put.
    return addDays(7 - weekDay)
}


/**
 * Adds calendar days in the system zone, so a daylight-saving change does not shift the result by
 * a day; a negative count moves backwards.
 */
fun LocalDate.addDays(days: Int): LocalDate {
    val instant2: Instant = Instant.fromEpochSeconds(this.getLongFromDate())
    val givenInstant = instant2.plus(days, DateTimeUnit.DAY, TimeZone.currentSystemDefault())
    return givenInstant.getLocalDate()
}


fun String.changeDateFormat(oldFormat: DateFormat, newFormat: DateFormat): String {
    return DateHelper.getDateFromString(this, oldFormat).getStringFromDate(newFormat)
}

fun LocalDate.isSameMonthDates(other: LocalDate): Boolean {
    return this.month == other.month && this.year == other.year
}

/**
 * Shifts the parsed date by whole months and writes it back in the same layout, e.g. "12-2024"
 * plus 1 gives "01-2025". No end-of-month snapping is applied here.
 */
fun String.addOrRemoveMonth(
    months: Int,
    format: DateFormat = DateFormat.MM_YYYY_SQL): String {
    val date = DateHelper.getDateFromString(this, format)
    val instant2: Instant = Instant.fromEpochSeconds(date.getLongFromDate())
    val givenInstant: Instant = instant2.plus(months, DateTimeUnit.MONTH, TimeZone.currentSystemDefault())
    return givenInstant.getLocalDate().getStringFromDate(format)
}


fun LocalDate.addMonthInDate(months: Int): LocalDate {
    try {
        val instant2: Instant = Instant.fromEpochSeconds(getLongFromDate())
        val givenInstant2 = instant2.plus(months, DateTimeUnit.MONTH, TimeZone.currentSystemDefault())

        // The library clamps Jan 31 plus one month to Feb 28/29, and the snap keeps a month-end
        // date at month end: Feb 28 2023 plus one month gives Mar 28, which becomes Mar 31.
        return if (isLastDayOfMonth()) {
            givenInstant2.getLocalDate().getStartEndDates().second
        } else {
            givenInstant2.getLocalDate()
        }
    } catch (e: Exception) {
        println("Date :${getStringFromDate(DateFormat.DD_MM_YYYY)} Months : $months")
        return this
    }
}

/**
 * Adds whole years with the same month-end snap: Feb 28 2023 plus 1 becomes Feb 29 2024, and Feb
 * 29 2024 plus 1 clamps to Feb 28 2025.
 */
fun LocalDate.addYearInDate(year: Int): LocalDate {

    val instant2: Instant = Instant.fromEpochSeconds(getLongFromDate())
    val givenInstant2 = instant2.plus(year, DateTimeUnit.YEAR, TimeZone.currentSystemDefault())

    return if (isLastDayOfMonth()) {
        givenInstant2.getLocalDate().getStartEndDates().second
    } else {
        givenInstant2.getLocalDate()
    }

}


/**
 * Labels a date range. A range of whole months prints as months ("Mar-2024", or "Jan-2024 to
 * Mar-2024" across months); any other range, or a missing end, uses the day format, as in "05 Mar
 * to 20 Apr".
 */
fun getMonthNameOfFee(
    fromDate: LocalDate?,
    toDate: LocalDate?,
    singleMonthFormat: DateFormat = DateFormat.MMM_YYYY_SQL,
    differentDayFormat: DateFormat = DateFormat.DD_MMM
): String {
    return if (fromDate == null || toDate == null) {
        "${fromDate?.getStringFromDate(differentDayFormat)} to ${toDate?.getStringFromDate(differentDayFormat)}"
    } else {
        if (fromDate.isFirstDayOfMonth() && toDate.isLastDayOfMonth()) {
            if (fromDate.isSameMonthDates(toDate)) {
                fromDate.getStringFromDate(singleMonthFormat)
            } else {
                getMonthNamesBetweenDates1(fromDate, toDate, singleMonthFormat)
            }
        } else {
            "${fromDate.getStringFromDate(differentDayFormat)} to ${toDate.getStringFromDate(differentDayFormat)}"
        }
    }
}

fun LocalDate.isFirstDayOfMonth(): Boolean {
    return this.day == 1
}

fun LocalDate.isLastDayOfMonth(): Boolean {
    return this.day == this.month.getMonthMaxDays(this.year)
}

/**
 * Keeps only the part before " at ", so "Yesterday at 09:07 PM" gives "Yesterday"; same-day
 * strings have no " at " and come back whole.
 */
fun Long.toRelativeDayString(): String {
    return this.toRelativeTimeString().substringBefore(" at ")
}

/**
 * Names only the two end months; months between them are not listed.
 */
fun getMonthNamesBetweenDates1(
    fromDate: LocalDate,
    toDate: LocalDate,
    singleMonthFormat: DateFormat,
): String {

    val startMonth =
        fromDate.getStringFromDate(singleMonthFormat)
    val endMonth =
        toDate.getStringFromDate(singleMonthFormat)

    return "$startMonth to $endMonth"
}

// Forms that take the date as the first argument.
@JvmName("stringFromDate")
fun getStringFromDate(date: LocalDate, dateFormat: DateFormat): String = date.getStringFromDate(dateFormat)

/**
 * JvmName is needed because the extension with the same name compiles to the same JVM signature,
 * with the receiver as first parameter; the same holds for the wrappers below.
 */
@JvmName("dateFromString")
fun getDateFromString(value: String, format: DateFormat): LocalDate = value.getDateFromString(format)

@JvmName("plusDays")
fun addDays(date: LocalDate, days: Int): LocalDate = date.addDays(days)

@JvmName("plusMonths")
fun addMonthInDate(date: LocalDate, months: Int): LocalDate = date.addMonthInDate(months)

@JvmName("localDateOf")
fun getLocalDate(instant: Instant): LocalDate = instant.getLocalDate()

