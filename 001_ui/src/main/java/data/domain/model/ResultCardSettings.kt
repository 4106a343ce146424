package data.domain.model

import kotlinx.datetime.LocalDate
import kotlinx.datetime.number
import kotlinx.serialization.Serializable

/**
 * How a printed result card is laid out and worded.
 *
 * [seriesIds] holds one id per term on the card; its order is the column order of the card.
 */
@Serializable
data class ResultCardSettings(
    val seriesIds: List<Int> = emptyList(),
    /** Term name overrides, keyed by series id. */
    val termNames: Map<Int, String> = emptyMap(),
    val totalMode: String = TOTAL_BOTH,
    val excludedSubjects: List<String> = emptyList(),
    val showLogo: Boolean = true,
    val trustLine: String = "",
    val schoolName: String = "",
    val yearLabel: String = "",
    /** Which student fields the cards print. A subset of [STUDENT_FIELD_KEYS]. */
    val studentFields: List<String> = listOf("name", "rollNumber", "class"),
    val instituteLabels: List<RcKeyValue> = emptyList(),
    /** Wording overrides on the card, keyed by [LABEL_KEYS]. Blank falls back to the default. */
    val labels: Map<String, String> = emptyMap(),
    val extraColumns: List<String> = emptyList(),
    val showGrade: Boolean = true,
    val showRank: Boolean = true,
    val showAttendance: Boolean = true,
    val showPassFail: Boolean = true,
    val failRed: Boolean = true,
    val passPercent: Double = 33.0,
    val resultDate: String = "",
    val reopenDate: String = "",
    val note: String = "",
    val signatures: List<RcSignature> = emptyList(),
    val design: String = DESIGN_CLASSIC,
    val auto: Boolean = false,
    val autoFields: Boolean = false
) {
    /**
     * A missing or blank override falls back to the English default, then to the key itself. For
     * example, labels["pass"] = "  " prints "Pass", and an unknown key "foo" prints "foo".
     */
    fun label(key: String): String = labels[key].takeUnless { it.isNullOrBlank() }
        ?: DEFAULT_LABELS[key] ?: key
    /** All of the card's terms when [seriesId] is one of them, otherwise just that term. */
    fun termsFor(seriesId: Int): List<Int> =
        if (seriesId in seriesIds) seriesIds else listOf(seriesId)
    /**
     * The override is trimmed before use, so one made only of spaces falls back to seriesName.
     */
    fun termName(seriesId: Int, seriesName: String): String =
        termNames[seriesId]?.trim()?.takeIf { it.isNotEmpty() } ?: seriesName
    /**
     * Any totalMode other than the two single modes, including an unrecognised string, shows both
     * totals.
     */
    fun showOutOfTotal(): Boolean = totalMode != TOTAL_OUT_OF_100
    fun showOutOf100(): Boolean = totalMode != TOTAL_OUT_OF_TOTAL
    /**
     * Blank signature labels are dropped. When none remain, the card gets the class teacher and
     * principal defaults, without the parent.
     */
    fun signatureLabels(): List<String> =
        signatures.map { it.label.trim() }.filter { it.isNotEmpty() }.ifEmpty {
            listOf(label("classTeacher"), label("principal"))
        }
    /** The board design never prints fails in red. */
    fun failInRed(): Boolean = failRed && design != DESIGN_BOARD

    /** The label language, told from the title override; anything else counts as English. */
    fun language(): String = when (labels["title"]) {
        // Only an exact match on the whole title counts. An edited title reads as "en" even when
        // the other labels are Gujarati or Hindi.
        GUJARATI_LABELS["title"] -> "gu"
        HINDI_LABELS["title"] -> "hi"
        else -> "en"
    }

    companion object {
        /**
         * These strings are stored in the serialized settings, so changing a value makes saved
         * settings fall back to showing both totals.
         */
        const val TOTAL_OUT_OF_TOTAL = "OUT_OF_TOTAL"
        const val TOTAL_OUT_OF_100 = "OUT_OF_100"
        const val TOTAL_BOTH = "BOTH"

        /**
         * Only DESIGN_BOARD changes behaviour in this class, through failInRed().
         */
        const val DESIGN_CLASSIC = "classic"
        const val DESIGN_BOARD = "board"
        const val DESIGN_BRIGHT = "bright"
        const val DESIGN_MODERN = "modern"
        val DESIGNS = listOf(DESIGN_CLASSIC, DESIGN_BOARD, DESIGN_BRIGHT, DESIGN_MODERN)

        const val MAX_EXTRA_COLUMNS = 3
        const val MAX_INSTITUTE_LABELS = 4
        const val MAX_SIGNATURES = 3

        /** Student fields a card can print. */
        val STUDENT_FIELD_KEYS = listOf(
            "name", "father", "mother", "rollNumber", "class", "section",
            "dob", "mobile", "address"
        )

        /**
         * The card's printed wording. Every key has its English default in [DEFAULT_LABELS];
         * Gujarati and Hindi sets are available through [labelsFor].
         */
        val LABEL_KEYS = listOf(
            "title", "srNo", "subject", "marks", "termTotal", "total", "outOf100", "grade",
            "rank", "grandTotal", "percentage", "overallGrade", "attendance", "daysPresent",
            "result", "pass", "fail", "absent", "resultDate", "reopenDate", "notCounted",
            "classTeacher", "parent", "principal",
            "name", "father", "mother", "rollNumber", "class", "section", "dob", "mobile", "address"
        )

        /**
         * The markers {present}, {days} and {subjects} come in a different order in each language.
         * For example, Gujarati puts {days} before {present}. They must therefore be filled in by
         * name, not by position.
         */
        val DEFAULT_LABELS = mapOf(
            "title" to "Result card",
            "srNo" to "No.",
            "subject" to "Subject",
            "marks" to "Marks",
            "termTotal" to "Total",
            "total" to "Total",
            "outOf100" to "Out of 100",
            "grade" to "Grade",
            "rank" to "Rank",
            "grandTotal" to "Total marks",
            "percentage" to "Percentage",
            "overallGrade" to "Grade",
            "attendance" to "Attendance",
            "daysPresent" to "{present} of {days} days present",
            "result" to "Result",
            "pass" to "Pass",
            "fail" to "Needs improvement",
            "absent" to "AB",
            "resultDate" to "Result date",
            "reopenDate" to "School reopens on",
            "notCounted" to "Note: {subjects} not counted in the percentage.",
            "classTeacher" to "Class teacher's signature",
            "parent" to "Parent's signature",
            "principal" to "Principal's signature",
            "name" to "Student's name",
            "father" to "Father's name",
            "mother" to "Mother's name",
            "rollNumber" to "Roll no.",
            "class" to "Class",
            "section" to "Section",
            "dob" to "Date of birth",
            "mobile" to "Mobile",
            "address" to "Address"
        )

        /** Gujarati wording, with the {markers} left untranslated. */
        val GUJARATI_LABELS = mapOf(
            "title" to "પરિણામ પત્રક",
            "srNo" to "ક્રમ",
            "subject" to "વિષય",
            "marks" to "ગુણ",
            "termTotal" to "કુલ",
            "total" to "કુલ ગુણ",
            "outOf100" to "100 માંથી",
            "grade" to "ગ્રેડ",
            "rank" to "ક્રમાંક",
            "grandTotal" to "કુલ ગુણ",
            "percentage" to "મેળવેલ ટકા",
            "overallGrade" to "મેળવેલ ગ્રેડ",
            "attendance" to "હાજરી",
            "daysPresent" to "કુલ {days} દિવસમાંથી {present} દિવસ હાજર",
            "result" to "પરિણામ",
            "pass" to "ઉત્તીર્ણ",
            "fail" to "સુધારાની જરૂર",
            "absent" to "ગેરહાજર",
            "resultDate" to "પરિણામ તારીખ",
            "reopenDate" to "વેકેશન ખુલવાની તારીખ",
            "notCounted" to "નોંધ: {subjects}ના ગુણ ટકાવારીમાં ઉમેરેલા નથી.",
            "classTeacher" to "વર્ગશિક્ષકની સહી",
            "parent" to "વાલીની સહી",
            "principal" to "આચાર્યની સહી",
            "name" to "વિદ્યાર્થીનું નામ",
            "father" to "પિતાનું નામ",
            "mother" to "માતાનું નામ",
            "rollNumber" to "રોલ નંબર",
            "class" to "ધોરણ",
            "section" to "વર્ગ",
            "dob" to "જન્મ તારીખ",
            "mobile" to "મોબાઇલ",
            "address" to "સરનામું"
        )

        /** Hindi wording, like [GUJARATI_LABELS]. */
        val HINDI_LABELS = mapOf(
            "title" to "परिणाम पत्रक",
            "srNo" to "क्रम",
            "subject" to "विषय",
            "marks" to "अंक",
            "termTotal" to "कुल",
            "total" to "कुल अंक",
            "outOf100" to "100 में से",
            "grade" to "ग्रेड",
            "rank" to "स्थान",
            "grandTotal" to "कुल अंक",
            "percentage" to "प्राप्त प्रतिशत",
            "overallGrade" to "प्राप्त ग्रेड",
            "attendance" to "उपस्थिति",
            "daysPresent" to "कुल {days} दिनों में से {present} दिन उपस्थित",
            "result" to "परिणाम",
            "pass" to "उत्तीर्ण",
            "fail" to "सुधार की \u091c\u093cरूरत",
            "absent" to "अनुपस्थित",
            "resultDate" to "परिणाम तिथि",
            "reopenDate" to "विद्यालय खुलने की तिथि",
            "notCounted" to "नोट: {subjects} के अंक प्रतिशत में नहीं जो\u0921\u093cे गए हैं।",
            "classTeacher" to "कक्षा शिक्षक के हस्ताक्षर",
            "parent" to "अभिभावक के हस्ताक्षर",
            "principal" to "प्रधानाचार्य के हस्ताक्षर",
            "name" to "विद्यार्थी का नाम",
            "father" to "पिता का नाम",
            "mother" to "माता का नाम",
            "rollNumber" to "रोल नंबर",
            "class" to "कक्षा",
            "section" to "वर्ग",
            "dob" to "जन्म तिथि",
            "mobile" to "मोबाइल",
            "address" to "पता"
        )

        /** Label overrides for an app language; English is empty (the defaults are English). */
        fun labelsFor(lang: String): Map<String, String> = when (lang) {
            "gu" -> GUJARATI_LABELS
            "hi" -> HINDI_LABELS
            else -> emptyMap()
        }

        /** Starting settings in the given language. */
        fun fresh(lang: String): ResultCardSettings =
            ResultCardSettings(labels = labelsFor(lang), showRank = false, auto = true, autoFields = true)

        /**
         * A school year runs June to May, so a start of June or later already belongs to the year
         * begun this calendar year.
         */
        fun schoolYear(start: LocalDate): String {
            // A start in June or later belongs to the year begun this calendar year. 2024-06-10
            // gives 2024, and 2025-03-01 gives 2024; both print "2024-25".
            val from = if (start.month.number >= 6) start.year else start.year - 1
            // The second year is kept to two digits and padded. 2008 gives "2008-09", and 2099
            // gives "2099-00".
            return "$from-${((from + 1) % 100).toString().padStart(2, '0')}"
        }
    }
}
