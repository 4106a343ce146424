/*
 * Stateless helpers for the UI layer. They cover lenient number parsing that falls back to zero,
 * and display text for amounts with Indian digit grouping, exam marks, short counts and file
 * sizes. Others read navigation arguments stored as one JSON object string under the key "json" in
 * a SavedState, and map attendance statuses to theme colours and one-letter codes. formatCurrency
 * hands exponent-form numbers to convertScientificNotation before grouping digits, and the
 * null-safe parsers filter text through onlyAmount or onlyDigits before converting. No state is
 * shared, so calls can come in any order.
 */
package utils

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.savedstate.SavedState
import androidx.savedstate.read

import data.localDb.enumPackage.StaffAttendanceStatus
import data.localDb.enumPackage.StudentAttendanceStatus

import kotlin.math.abs
import kotlin.math.pow
import kotlin.math.roundToLong

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonPrimitive

import ui.theme.LorrizaAppTheme

/**
 * Only exactly 1 maps to true. 0, 2 and -1 all give false, so this is not a nonzero test.
 */
fun Int.toBoolean():Boolean{
    return this == 1
}
/**
 * Removes every comma, so "1,23,456" becomes "123456", which undoes the grouping that
 * formatCurrency adds.
 */
fun String.replaceCsvComma():String{
    return replace(",","")
}
/**
 * Inverse of Int.toBoolean: true gives 1, which reads back as true.
 */
fun Boolean.toInt():Int {
    return if (this) 1 else 0
}
/**
 * The text is first cut down to digits and dots, so "-50" reads as 50.0. Null, "" and text with
 * two dots such as "1.2.3" fail to parse and give 0.0 instead of throwing.
 */
internal fun String?.getNullSafeDouble(): Double{
    return try {
        this?.onlyAmount()?.toDouble() ?: 0.0
    } catch (e : Exception){
        0.0
    }
}

/**
 * Only digits are kept before parsing, so "-12" becomes 12 and "12.7" becomes 127. Empty text, or
 * digits beyond the Int range, throw inside and return 0.
 */
internal fun String?.getNullSafeInt(): Int{
    return try {
        this?.onlyDigits()?.toInt() ?: 0
    } catch (e : Exception){
        0
    }
}

/**
 * Thresholds are checked from largest down, and the first match wins. 1_234_567.0 divides to
 * 1.234567, and roundTo(1) makes that "1.2M". Below 1000, and for every negative value, the number
 * is truncated to Int with no suffix: 999.9 gives "999" and -5000.0 gives "-5000".
 */
fun Double.toSortFormat(): String {
    return when {
        this >= 1_000_000_000 -> (this / 1_000_000_000).roundTo(1) + "B"
        this >= 1_000_000 -> (this / 1_000_000).roundTo(1) + "M"
        this >= 1_000 -> (this / 1_000).roundTo(1) + "K"
        else -> this.toInt().toString()
    }
}

fun Double.roundTo(decimals: Int): String {
    val multiplier = 10.0.pow(decimals)
    // toInt truncates toward zero rather than rounding, so 1.99 at one decimal becomes 1.9. The
    // ".0" suffix is then dropped, so 2.0 prints as "2".
    val rounded = (this * multiplier).toInt().toDouble() / multiplier
    return rounded.toString().removeSuffix(".0")
}

fun Double.getCurrencyFormat(): String{
    return formatCurrency(this)
}
internal fun Double.getExamMarksString() : String {
    // Rounds to two decimals: 72.456 becomes 7245.6, then 7246, then 72.46. kotlin.math.round
    // sends exact halves to the even neighbour.
    val answer = (kotlin.math.round(this * 100) / 100)

    // Whole results print without a fraction, so 72.0 gives "72". Other results use
    // Double.toString, so 72.5 stays "72.5".
    return if(answer % 1 == 0.0)
        answer.toLong().toString()
    else
        answer.toString()
}
internal fun String?.formatStoredMarks(): String? {
    val raw = this ?: return null
    // Null stays null and non-numeric text comes back unchanged. Only whole numbers are rewritten:
    // "45.0" becomes "45", while "45.50" keeps its original text, trailing zero included.
    val number = raw.toDoubleOrNull() ?: return raw
    return if (number % 1 == 0.0) number.toInt().toString() else raw
}
internal fun String?.formatIndianCurrency(): String {
    // Only these exact zero spellings short-circuit. "0.00" goes through the normal path and comes
    // back as "0.00".
    if (this.isNullOrEmpty() || this == "0" || this == "0.0") return "0"

    return try {
        // Split integer and decimal part (if any)
        val parts = this.split(".")
        val intPart = parts[0]
        // Decimals are kept only when the integer part has fewer than three characters, and are
        // cut to two digits. "12.345" gives "12.34", while "123.45" drops them and gives "123".
        val decimalPart =
            if (parts.size > 1 && intPart.length < 3) "." + take(parts[1], 2) else ""

        // Handle empty integer part (edge case: only decimals)
        if (intPart.isEmpty()) return "0$decimalPart"

        val result = StringBuilder()
        val len = intPart.length

        // Characters are appended right to left. A comma follows the third one, then every second
        // one after that, and the final reverse restores the order. For "1234567", commas at
        // positions 3 and 5 give "765,43,21", which reverses to "12,34,567". The i + 1 < len check
        // keeps a comma off the front.
        for (i in 0 until len) {
            result.append(intPart[len - 1 - i])

            // Add commas in Indian pattern
            if (i + 1 < len) {
                val pos = i + 1
                when {
                    pos == 3 -> result.append(",")
                    pos > 3 && (pos - 3) % 2 == 0 -> result.append(",")
                }
            }
        }

        return result.reverse().toString() + decimalPart

    } catch (e: Exception) {
        // in case of invalid number, return as-is
        return this
    }
}

/**
 * Returns at most the first two characters: "A" gives "A" and "" gives "".
 */
fun String.pickFirstTwoChars(): String {
    if (this.length >= 2) {
        return this.substring(0, 2)
    }else if (this.isNotEmpty()){
        return this.substring(0, 1)
    }else{
        return ""
    }
}
fun formatCurrency(value: Number): String {
    // Any amount at or below zero, negatives included, returns "0".
    val doubleValue = value.toDouble()
    
    // Check if value is greater than 0
    if (doubleValue <= 0.0) {
        return "0"
    }
    
    // Convert to string, handling scientific notation
    val valueStr = if (value.toString().contains('E')) {
        convertScientificNotation(value.toString())
    } else {
        value.toString()
    }
    
    // Split into integer and decimal parts
    val parts = valueStr.split(".")
    val integerPart = parts[0]
    var decimalPart = if (parts.size > 1) parts[1] else ""

    // Check if we need to show decimal part
    val showDecimal = integerPart.length < 4 && decimalPart.any { it != '0' }

    decimalPart = if (showDecimal) {
        if (decimalPart.length > 2) decimalPart.substring(0, 2) else decimalPart
    } else {
        ""
    }

    // Apply Indian numbering system to integer part
    val formattedInteger = StringBuilder()
    val length = integerPart.length
    
    // Walks left to right, tracking how many digits are still to come. A comma follows a digit
    // when 3 remain, and when any odd count above 3 remains. "12345678" gets commas with 7, 5 and
    // 3 digits left, giving "1,23,45,678".
    for (i in 0 until length) {
        formattedInteger.append(integerPart[i])
        
        val remainingDigits = length - i - 1
        if (remainingDigits > 0) {
            when {
                remainingDigits == 3 -> formattedInteger.append(",")
                remainingDigits % 2 == 1 && remainingDigits > 3 -> formattedInteger.append(",")
            }
        }
    }

    return if (decimalPart.isNotEmpty()) {
        "${formattedInteger}.${decimalPart}"
    } else {
        formattedInteger.toString()
    }
}

// Converts a number in scientific notation into plain decimal form
fun convertScientificNotation(scientificStr: String): String {
    // ignoreCase also accepts a lowercase e. Text without exactly one E is returned unchanged, and
    // a non-numeric exponent makes toInt throw NumberFormatException.
    val parts = scientificStr.split("E", ignoreCase = true)
    if (parts.size != 2) return scientificStr
    
    val baseStr = parts[0]
    val exponent = parts[1].toInt()
    
    val baseParts = baseStr.split(".")
    val intPart = baseParts[0]
    val decPart = if (baseParts.size > 1) baseParts[1] else ""
    
    return if (exponent >= 0) {
        // Positive exponent - move decimal point right
        val totalDigits = intPart.length + decPart.length
        val zerosNeeded = exponent - decPart.length
        // For "1.2345E2" the fraction already has more digits than the exponent, so no zeros are
        // padded. The digits join to "12345" and a point goes back at 1 + 2, giving "123.45". For
        // "1.5E3", two zeros are padded to give "1500" with no point.
        val result = intPart + decPart + "0".repeat(maxOf(0, zerosNeeded))
        if (exponent < decPart.length) {
            val insertPos = intPart.length + exponent
            result.substring(0, insertPos) + "." + result.substring(insertPos)
        } else {
            result
        }
    } else {
        // Negative exponent - move decimal point left
        val absExp = -exponent
        val zerosNeeded = absExp - intPart.length
        // For "5.0E-4", three zeros go in front to give "00050". The point would land before the
        // start, so "0." is prefixed, giving "0.00050".
        val result = "0".repeat(zerosNeeded) + intPart + decPart
        val insertPos = intPart.length - absExp
        if (insertPos <= 0) {
            "0.$result"
        } else {
            result.substring(0, insertPos) + "." + result.substring(insertPos)
        }
    }
}

/**
 * A count larger than the string returns the whole string. formatIndianCurrency uses this to keep
 * two decimal digits.
 */
internal fun take(str: String, n: Int): String {
    return if (str.length > n) str.substring(0, n) else str
}
fun ScreenType.screenWiseItemCount(): Int {
    // There is no else branch, so every ScreenType case must be listed here for the code to
    // compile.
    return when (this) {
        ScreenType.Desktop -> 3
        ScreenType.Mobile -> 1
        ScreenType.Tablet -> 2
    }
}
internal fun String.onlyDigits(): String =
    filter { it.isDigit() }

/**
 * Keeps plus signs and spaces, so "+12 34-56" becomes "+12 3456".
 */
internal fun String.onlyPhone(): String =
    filter { it.isDigit() || it == '+' || it == ' ' }

/**
 * Keeps every dot and drops minus signs, which is why getNullSafeDouble loses signs and fails on
 * repeated dots.
 */
internal fun String.onlyAmount(): String =
    filter { it.isDigit() || it == '.' }

internal fun Double.toPlainAmount(): String {
    // Whole values return with no fraction, so 12.0 gives "12". Others are rounded to hundredths
    // as integer paise, with trailing zeros trimmed. 12.5 gives 1250 and "12.5", 0.05 gives
    // "0.05", and 3.999 rounds to 400 and "4".
    if (this % 1.0 == 0.0) return this.toLong().toString()
    val paise = (kotlin.math.round(abs(this) * 100)).toLong()
    // The sign is added only when the rounded amount is nonzero, so -0.004 prints "0" rather than
    // "-0".
    val sign = if (this < 0 && paise != 0L) "-" else ""
    val whole = paise / 100
    val frac = (paise % 100).toString().padStart(2, '0').trimEnd('0')
    return "$sign$whole${if (frac.isEmpty()) "" else ".$frac"}"
}
internal fun SavedState?.extractInt(
    key: String
): Int {
    // The return inside let leaves extractInt itself, because let is inline. Reaching the final
    // throw means the state was null or held no "json" string. A missing key or a non-object root
    // throws the same message. Malformed JSON and a value that is not an integer fail in the
    // parser or in int, with their own exceptions.
    this?.read {
        getStringOrNull("json")
    }?.let {
        val jsonElement = Json.parseToJsonElement(it)
        val jsonInt = (jsonElement as? JsonObject)?.get(key)?.jsonPrimitive ?: throw Exception("$key Required!!!")
        return jsonInt.int
    }
    throw Exception("$key Required!!!")
}

internal fun SavedState?.extractString(
    key: String
): String {
    this?.read {
        getStringOrNull("json")
    }?.let {
        val jsonElement = Json.parseToJsonElement(it)
        val jsonString = (jsonElement as? JsonObject)?.get(key)?.jsonPrimitive ?: throw Exception("$key Required!!!")
        // content gives the primitive's text without quotes, so a stored number 5 comes back as
        // "5" and a JSON null as "null".
        return jsonString.content
    }
    throw Exception("$key Required!!!")
}

internal fun SavedState?.extractNullableInt(
    key: String
): Int? {
    // Every failure collapses to null rather than throwing: null state, no "json" entry, malformed
    // text, missing key or a non-integer value.
    return try {
        this?.read {
            getStringOrNull("json")
        }?.let {
            val jsonElement = Json.parseToJsonElement(it)
            (jsonElement as? JsonObject)?.get(key)?.jsonPrimitive
        }
            ?.int
    } catch (_: Exception) {
        null
    }
}

@Composable
internal fun StudentAttendanceStatus?.GetBgColor():Color{
    // A null status gives a transparent background, so unmarked cells show no fill.
    return when(this){
        null -> Color.Transparent
        StudentAttendanceStatus.Present -> LorrizaAppTheme.colors.attendanceStatusPresent
        StudentAttendanceStatus.Absent -> LorrizaAppTheme.colors.attendanceStatusAbsent
        StudentAttendanceStatus.Leave -> LorrizaAppTheme.colors.attendanceStatusLeave
        StudentAttendanceStatus.Holiday -> LorrizaAppTheme.colors.attendanceStatusHoliday
    }
}

@Composable
internal fun StaffAttendanceStatus?.GetBgColor():Color{
    // HalfDay reuses the leave colour, since staff statuses have no leave entry.
    return when(this){
        null -> Color.Transparent
        StaffAttendanceStatus.Present -> LorrizaAppTheme.colors.attendanceStatusPresent
        StaffAttendanceStatus.Absent -> LorrizaAppTheme.colors.attendanceStatusAbsent
        StaffAttendanceStatus.HalfDay -> LorrizaAppTheme.colors.attendanceStatusLeave
        StaffAttendanceStatus.Holiday -> LorrizaAppTheme.colors.attendanceStatusHoliday
    }
}
@Composable
internal fun StudentAttendanceStatus?.GetTextColor():Color{
    // Every non-null status shares one text colour; only a null status uses the medium text
    // colour.
    return when(this){
        null -> LorrizaAppTheme.colors.textColorMedium
        else -> LorrizaAppTheme.colors.onStatus
    }
}
@Composable
internal fun StaffAttendanceStatus?.GetTextColor():Color{
    return when(this){
        null -> LorrizaAppTheme.colors.textColorMedium
        else -> LorrizaAppTheme.colors.onStatus
    }
}
internal fun StudentAttendanceStatus?.toKeyword(): String {
    // Null falls into else and shows "-".
    return when (this) {
        StudentAttendanceStatus.Present -> "P"
        StudentAttendanceStatus.Absent -> "A"
        StudentAttendanceStatus.Leave -> "L"
        StudentAttendanceStatus.Holiday -> "H"
        else -> "-"
    }
}

/**
 * Android (Play Store) app URL for each branded-app institute code.
 * Unknown codes fall back to the generic store page.
 */
internal fun instituteAndroidAppUrl(instituteCode: String?): String = when (instituteCode) {
    "IMATH6" -> "https://play.google.com/store/apps/details?id=com.example.institute01"
    "KK2CWL" -> "https://play.google.com/store/apps/details?id=com.example.institute02"
    "KXD2RE" -> "https://play.google.com/store/apps/details?id=com.example.institute03"
    "LSKB3U" -> "https://play.google.com/store/apps/details?id=com.example.institute04"
    "LVYQ9T" -> "https://play.google.com/store/apps/details?id=com.example.institute05"
    "MAGICT" -> "https://play.google.com/store/apps/details?id=com.example.institute06"
    "MQ43NI" -> "https://play.google.com/store/apps/details?id=com.example.institute07"
    "MUSICA" -> "https://play.google.com/store/apps/details?id=com.example.institute08"
    "NETWKR" -> "https://play.google.com/store/apps/details?id=com.example.institute09"
    "OSPRRR" -> "https://play.google.com/store/apps/details?id=com.example.institute10"
    "PB5PSJ" -> "https://play.google.com/store/apps/details?id=com.example.institute11"
    "PN6PYH" -> "https://play.google.com/store/apps/details?id=com.example.institute12"
    "PSUUCS" -> "https://play.google.com/store/apps/details?id=com.example.institute13"
    "PYZBVT" -> "https://play.google.com/store/apps/details?id=com.example.institute14"
    "RS9045" -> "https://play.google.com/store/apps/details?id=com.example.institute15"
    "SA1822" -> "https://play.google.com/store/apps/details?id=com.example.institute16"
    "SANAND" -> "https://play.google.com/store/apps/details?id=com.example.institute17"
    "SC4CUR" -> "https://play.google.com/store/apps/details?id=com.example.institute18"
    "SI2010" -> "https://play.google.com/store/apps/details?id=com.example.institute19"
    "SPARK1" -> "https://play.google.com/store/apps/details?id=com.example.institute20"
    "STUDIO" -> "https://play.google.com/store/apps/details?id=com.example.institute21"
    "SYUXHT" -> "https://play.google.com/store/apps/details?id=com.example.institute22"
    "THCMUY" -> "https://play.google.com/store/apps/details?id=com.example.institute23"
    "UAC777" -> "https://play.google.com/store/apps/details?id=com.example.institute24"
    "VKUNJ1" -> "https://play.google.com/store/apps/details?id=com.example.institute25"
    "VXOFKY" -> "https://play.google.com/store/apps/details?id=com.example.institute26"
    "WUKQWK" -> "https://play.google.com/store/apps/details?id=com.example.institute27"
    "YCVQ5Q" -> "https://play.google.com/store/apps/details?id=com.example.institute28"
    "YFZ7WL" -> "https://play.google.com/store/apps/details?id=com.example.institute29"
    "YX6483" -> "https://play.google.com/store/apps/details?id=com.example.institute30"
    "2KV171" -> "https://play.google.com/store/apps/details?id=com.example.institute31"
    "4FLPQ7" -> "https://play.google.com/store/apps/details?id=com.example.institute32"
    "6JSUMQ" -> "https://play.google.com/store/apps/details?id=com.example.institute33"
    "7CN8DF" -> "https://play.google.com/store/apps/details?id=com.example.institute34"
    "7LPU87" -> "https://play.google.com/store/apps/details?id=com.example.institute35"
    "82CXN2" -> "https://play.google.com/store/apps/details?id=com.example.institute36"
    "7T7MWX" -> "https://play.google.com/store/apps/details?id=com.example.institute37"
    "87LKB2" -> "https://play.google.com/store/apps/details?id=com.example.institute38"
    "8M6VDT" -> "https://play.google.com/store/apps/details?id=com.example.institute39"
    "8VSLLD" -> "https://play.google.com/store/apps/details?id=com.example.institute40"
    "9MWQ7G" -> "https://play.google.com/store/apps/details?id=com.example.institute41"
    "ANAFBH" -> "https://play.google.com/store/apps/details?id=com.example.institute42"
    "AV775C" -> "https://play.google.com/store/apps/details?id=com.example.institute43"
    "BA44U5" -> "https://play.google.com/store/apps/details?id=com.example.institute44"
    "C9NGSB" -> "https://play.google.com/store/apps/details?id=com.example.institute45"
    "DGFNNZ" -> "https://play.google.com/store/apps/details?id=com.example.institute46"
    "DKYUDE" -> "https://play.google.com/store/apps/details?id=com.example.institute47"
    "EAR6XS" -> "https://play.google.com/store/apps/details?id=com.example.institute48"
    "F5MEH6" -> "https://play.google.com/store/apps/details?id=com.example.institute49"
    "FHDAR7" -> "https://play.google.com/store/apps/details?id=com.example.institute50"
    "FSZ34E" -> "https://play.google.com/store/apps/details?id=com.example.institute51"
    "G644SC" -> "https://play.google.com/store/apps/details?id=com.example.institute52"
    "FYLGJ7" -> "https://play.google.com/store/apps/details?id=com.example.institute53"
    "GHLZCK" -> "https://play.google.com/store/apps/details?id=com.example.institute54"
    "GMQBXA" -> "https://play.google.com/store/apps/details?id=com.example.institute55"
    "GPXBTH" -> "https://play.google.com/store/apps/details?id=com.example.institute56"
    "H83R95" -> "https://play.google.com/store/apps/details?id=com.example.institute57"
    "HRCGSY" -> "https://play.google.com/store/apps/details?id=com.example.institute58"
    else -> "https://play.google.com/store/apps/details?id=com.example.app"
}

/**
 * iOS (App Store) app URL for an institute code.
 * Falls back to the generic app's store page for other codes.
 */
internal fun instituteIosAppUrl(instituteCode: String?): String =
    if (instituteCode == "4FLPQ7") "https://apps.apple.com/my/app/example-institute32/id0000000001"
    else "https://apps.apple.com/us/app/example-app/id0000000002"

/**
 * This function and the Double.getCurrencyFormat extension would compile to the same static JVM
 * method taking a double, so a distinct JVM name is needed. The other renamed wrappers below avoid
 * the same clash with their extension forms.
 */
@JvmName("currencyFormatOf")
fun getCurrencyFormat(amount: Double): String = amount.getCurrencyFormat()

@JvmName("examMarksStringOf")
internal fun getExamMarksString(marks: Double): String = marks.getExamMarksString()

internal val String?.nullSafeDouble: Double
    /**
     * Without this, the getter would compile to getNullSafeDouble(String) and clash with the
     * extension function of that name.
     */
    @JvmName("nullSafeDoubleOf")
    get() = getNullSafeDouble()

/** "" for an unknown or empty size, else bytes, KB, MB or GB with one decimal. */
fun formatFileSize(bytes: Long?): String {
    // Null, zero and negative sizes all give an empty string.
    if (bytes == null || bytes <= 0L) return ""
    val units = listOf("B", "KB", "MB", "GB")
    var size = bytes.toDouble()
    var unit = 0
    // Divides by 1024 until the size drops under 1024 or GB is reached. 1536 bytes becomes 1.5 in
    // KB, and sizes beyond that unit stay in GB.
    while (size >= 1024 && unit < units.lastIndex) {
        size /= 1024
        unit++
    }
    // Byte counts print as whole numbers, such as "500 B". Larger units are rounded to one decimal
    // and keep ".0" when whole, so 2048 gives "2.0 KB".
    return if (unit == 0) "$bytes B" else "${(size * 10).roundToLong() / 10.0} ${units[unit]}"
}

/** Replaces the characters that file systems refuse in a name with '_'. */
fun sanitizeFileName(name: String): String =
    name.replace(Regex("""[\\/:*?"<>|\u0000-\u001F]"""), "_").trim().ifEmpty { "_" }

// Forms that take the saved state as the first argument.
@JvmName("intFrom")
internal fun extractInt(state: SavedState?, key: String): Int = state.extractInt(key)

@JvmName("stringFrom")
internal fun extractString(state: SavedState?, key: String): String = state.extractString(key)

/**
 * Like the extension form, every failure returns null here instead of throwing.
 */
@JvmName("nullableIntFrom")
internal fun extractNullableInt(state: SavedState?, key: String): Int? = state.extractNullableInt(key)
