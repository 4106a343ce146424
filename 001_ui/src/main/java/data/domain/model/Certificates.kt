/*
 * Supplies the wording and defaults for a certificate, chosen by institute pathway
 * (`InstituteType`, null allowed), certificate kind and a language code. The pathway decides the
 * kind order, the default design, the suggested phrases and the signature labels. Kind and pathway
 * together pick the title, lead and body keys. `words` turns those keys into text from one of
 * three fixed maps. Suggestion phrases are translated through a separate table keyed by the
 * English phrase. Everything is immutable, so calls can come in any order.
 */
package data.domain.model

/**
 * Helpers for certificates: i18n text, pathway suggestions, signature labels,
 * design defaults, and student initials.
 */
object Certificates {

    /**
     * Kind identifiers are plain strings, so `text` and `suggestions` accept any value and send
     * unknown ones to their fallback branches.
     */
    const val COMPLETED = "completed"
    const val AWARD = "award"
    const val PARTICIPATION = "participation"
    const val LEVEL = "level"

    /**
     * Design identifiers; `designFor` always returns one of these four.
     */
    const val CLASSIC = "classic"
    const val ROYAL = "royal"
    const val BRIGHT = "bright"
    const val MODERN = "modern"
    /**
     * Lists the designs in declaration order, so `CLASSIC` comes first.
     */
    val DESIGNS = listOf(CLASSIC, ROYAL, BRIGHT, MODERN)

    /** Kinds offered per pathway; the first one leads. */
    fun kindsFor(type: InstituteType?): List<String> = when (type) {
        // Every branch returns all four kinds and only changes their order; null or an unlisted
        // pathway puts `COMPLETED` first.
        InstituteType.MARTIAL_ARTS, InstituteType.MUSIC_ACADEMY,
        InstituteType.DANCE_ACADEMY -> listOf(LEVEL, AWARD, PARTICIPATION, COMPLETED)
        InstituteType.SPORTS_ACADEMY -> listOf(PARTICIPATION, AWARD, LEVEL, COMPLETED)
        InstituteType.STUDY_HALL -> listOf(AWARD, PARTICIPATION, COMPLETED, LEVEL)
        else -> listOf(COMPLETED, AWARD, PARTICIPATION, LEVEL)
    }

    /**
     * `SCHOOL` and `COMPUTER_INSTITUTE` get their own designs here but fall to the default branch
     * in `kindsFor`.
     */
    fun designFor(type: InstituteType?): String = when (type) {
        InstituteType.MARTIAL_ARTS, InstituteType.DANCE_ACADEMY,
        InstituteType.SPORTS_ACADEMY -> BRIGHT
        InstituteType.MUSIC_ACADEMY, InstituteType.SCHOOL -> ROYAL
        InstituteType.STUDY_HALL, InstituteType.COMPUTER_INSTITUTE -> MODERN
        else -> CLASSIC
    }

    /** English-keyed suggestion phrases, translated into `lang` where a
     *  translation exists; unknown phrases stay in English. */
    fun suggestions(type: InstituteType?, kind: String, lang: String): List<String> {
        // Phrases are always built in English first; translation happens afterwards on the
        // finished list.
        val en = when (kind) {
            // Kinds without a case, `COMPLETED` included, yield an empty list, whatever the
            // language.
            PARTICIPATION -> when (type) {
                InstituteType.MARTIAL_ARTS -> listOf("Tournament", "Summer camp", "Self-defence demo")
                InstituteType.MUSIC_ACADEMY, InstituteType.DANCE_ACADEMY ->
                    listOf("Annual function", "Stage show", "Workshop")
                InstituteType.SPORTS_ACADEMY -> listOf("Summer camp", "Tournament", "Annual sports day")
                else -> listOf("Annual function", "Quiz", "Science fair", "Workshop")
            }
            AWARD -> when (type) {
                InstituteType.MARTIAL_ARTS, InstituteType.SPORTS_ACADEMY -> listOf("Winner", "Gold medal", "Best player", "Best student")
                InstituteType.STUDY_HALL -> listOf("Full attendance", "Most hours studied", "Best discipline")
                else -> listOf("First rank", "Full attendance", "Best student", "Excellent progress")
            }
            LEVEL -> when (type) {
                InstituteType.MARTIAL_ARTS -> listOf("Yellow belt", "Orange belt", "Green belt", "Blue belt", "Brown belt", "Black belt")
                // `"Prarambhik"` and `"Praveshika"` have no entry in either translation map, so
                // they come back unchanged in every language.
                InstituteType.MUSIC_ACADEMY, InstituteType.DANCE_ACADEMY -> listOf("Grade 1", "Grade 2", "Grade 3", "Prarambhik", "Praveshika")
                InstituteType.SPORTS_ACADEMY -> listOf("Level 1", "Level 2", "Advanced level")
                else -> listOf("Level 1", "Level 2", "Final test")
            }
            else -> emptyList()
        }
        // Skips the map lookup for English; the map has no `"en"` entry anyway.
        if (lang == "en") return en
        // A language missing from the table gives null, so every phrase stays English. A phrase
        // missing from a known language stays English on its own. For example, `"fr"` returns the
        // English list as is.
        return en.map { WORDS_EN_TO[lang]?.get(it) ?: it }
    }

    /**
     * Keys must match the English phrases above character for character, or the phrase silently
     * stays untranslated.
     */
    private val WORDS_EN_TO: Map<String, Map<String, String>> = mapOf(
        "gu" to mapOf(
            "Yellow belt" to "પીળો બેલ્ટ", "Orange belt" to "નારંગી બેલ્ટ", "Green belt" to "લીલો બેલ્ટ",
            "Blue belt" to "વાદળી બેલ્ટ", "Brown belt" to "કથ્થઈ બેલ્ટ", "Black belt" to "કાળો બેલ્ટ",
            "Grade 1" to "ગ્રેડ 1", "Grade 2" to "ગ્રેડ 2", "Grade 3" to "ગ્રેડ 3",
            "Level 1" to "લેવલ 1", "Level 2" to "લેવલ 2", "Advanced level" to "એડવાન્સ લેવલ", "Final test" to "ફાઇનલ ટેસ્ટ",
            "Full attendance" to "પૂરી હાજરી", "Most hours studied" to "સૌથી વધુ કલાક અભ્યાસ", "Best discipline" to "શ્રેષ્ઠ શિસ્ત",
            "Winner" to "વિજેતા", "Gold medal" to "ગોલ્ડ મેડલ", "Best player" to "શ્રેષ્ઠ ખેલાડી", "Best student" to "શ્રેષ્ઠ વિદ્યાર્થી",
            "First rank" to "પ્રથમ ક્રમ", "Excellent progress" to "ઉત્તમ પ્રગતિ",
            "Summer camp" to "સમર કેમ્પ", "Tournament" to "ટુર્નામેન્ટ", "Annual sports day" to "વાર્ષિક રમતોત્સવ",
            "Self-defence demo" to "સ્વરક્ષણ નિદર્શન", "Annual function" to "વાર્ષિક સમારોહ",
            "Stage show" to "સ્ટેજ શો", "Workshop" to "વર્કશોપ", "Quiz" to "ક્વિઝ", "Science fair" to "વિજ્ઞાન મેળો"
        ),
        "hi" to mapOf(
            "Yellow belt" to "पीली बेल्ट", "Orange belt" to "नारंगी बेल्ट", "Green belt" to "हरी बेल्ट",
            "Blue belt" to "नीली बेल्ट", "Brown belt" to "भूरी बेल्ट", "Black belt" to "काली बेल्ट",
            "Grade 1" to "ग्रेड 1", "Grade 2" to "ग्रेड 2", "Grade 3" to "ग्रेड 3",
            "Level 1" to "लेवल 1", "Level 2" to "लेवल 2", "Advanced level" to "एडवांस लेवल", "Final test" to "फ़ाइनल टेस्ट",
            "Full attendance" to "पूरी उपस्थिति", "Most hours studied" to "सबसे ज़्यादा घंटे पढ़ाई", "Best discipline" to "सर्वश्रेष्ठ अनुशासन",
            "Winner" to "विजेता", "Gold medal" to "स्वर्ण पदक", "Best player" to "सर्वश्रेष्ठ खिलाड़ी", "Best student" to "सर्वश्रेष्ठ विद्यार्थी",
            "First rank" to "प्रथम स्थान", "Excellent progress" to "उत्कृष्ट प्रगति",
            "Summer camp" to "समर कैंप", "Tournament" to "टूर्नामेंट", "Annual sports day" to "वार्षिक खेल दिवस",
            "Self-defence demo" to "आत्मरक्षा प्रदर्शन", "Annual function" to "वार्षिक समारोह",
            "Stage show" to "स्टेज शो", "Workshop" to "वर्कशॉप", "Quiz" to "क्विज़", "Science fair" to "विज्ञान मेला"
        )
    )

    // Signature labels for the pathway, in `lang`.
    fun signaturesFor(type: InstituteType?, lang: String): List<String> {
        // `getValue` throws if a key is missing, so every `sig*` key used here must exist in `EN`,
        // `GU` and `HI`. All three maps define the same nine signature keys.
        val w = words(lang)
        return when (type) {
            InstituteType.MARTIAL_ARTS -> listOf(w.getValue("sigInstructor"), w.getValue("sigExaminer"))
            InstituteType.MUSIC_ACADEMY, InstituteType.DANCE_ACADEMY ->
                listOf(w.getValue("sigGuru"), w.getValue("sigDirector"))
            InstituteType.SPORTS_ACADEMY -> listOf(w.getValue("sigCoach"), w.getValue("sigDirector"))
            // The only pathway with a single signature label; callers should not assume two.
            InstituteType.STUDY_HALL -> listOf(w.getValue("sigManager"))
            InstituteType.SCHOOL -> listOf(w.getValue("sigClassTeacher"), w.getValue("sigPrincipal"))
            else -> listOf(w.getValue("sigTeacher"), w.getValue("sigDirector"))
        }
    }

    /**
     * Any code other than `"gu"` or `"hi"`, including unknown ones, falls back to English.
     */
    fun words(lang: String): Map<String, String> = when (lang) {
        "gu" -> GU
        "hi" -> HI
        else -> EN
    }

    /** (title, lead, body) for kind + pathway, in `lang`. */
    fun text(kind: String, type: InstituteType?, lang: String): Triple<String, String, String> {
        // Every `t*`, `lead*` and `b*` key read below is defined in all three maps, so `getValue`
        // does not throw here.
        val w = words(lang)
        // `LEVEL` and any unrecognised kind both reach the `else` branch.
        return when (kind) {
            COMPLETED -> Triple(w.getValue("tCompleted"), w.getValue("leadCertify"), w.getValue("bCompleted"))
            PARTICIPATION -> Triple(w.getValue("tParticipation"), w.getValue("leadPresented"), w.getValue("bParticipation"))
            AWARD -> Triple(w.getValue("tAward"), w.getValue("leadPresented"), w.getValue("bAward"))
            else -> if (type == InstituteType.MARTIAL_ARTS)
                Triple(w.getValue("tPromotion"), w.getValue("leadCertify"), w.getValue("bPromotion"))
            else Triple(w.getValue("tLevel"), w.getValue("leadCertify"), w.getValue("bLevel"))
        }
    }

    // Up to three upper-cased ASCII initials; "C" when the name has none.
    fun initials(name: String): String {
        // Leading or trailing whitespace produces empty parts. `firstOrNull` returns null for
        // them, and `mapNotNull` drops them.
        val parts = name.split(Regex("\\s+"))
        // Takes the first ASCII letter or digit anywhere in each part, not only the part's first
        // character. Non-ASCII letters are skipped. For example, `"(ravi) k.-mehta"` gives `"RK"`,
        // `"a b c d"` is cut to `"ABC"`, and `"2nd batch"` gives `"2B"` because `uppercaseChar`
        // leaves digits alone.
        val ini = parts.mapNotNull { p -> p.firstOrNull { it.isLetterOrDigit() && it.code < 128 }?.uppercaseChar() }
            .take(3).joinToString("")
        // A blank name, or one written wholly in non-Latin script, produces no initials and falls
        // back here.
        return ini.ifEmpty { "C" }
    }

    // {for} and {name} are placeholders to be substituted.
    private val EN = mapOf(
        "certificate" to "Certificate", "certificateOf" to "Certificate of",
        "no" to "No.", "date" to "Date",
        "tCompleted" to "Completion", "tAward" to "Achievement", "tParticipation" to "Participation",
        "tLevel" to "Achievement", "tPromotion" to "Promotion",
        "leadCertify" to "This is to certify that", "leadPresented" to "This certificate is proudly presented to",
        "bCompleted" to "has successfully completed {for}.",
        "bAward" to "for {for}.", "bParticipation" to "for taking part in {for}.",
        "bLevel" to "has passed {for}.", "bPromotion" to "has passed the grading and is promoted to {for}.",
        "son" to "Son of {name}", "daughter" to "Daughter of {name}",
        "sigTeacher" to "Teacher", "sigClassTeacher" to "Class teacher", "sigDirector" to "Director",
        "sigPrincipal" to "Principal", "sigInstructor" to "Chief instructor", "sigExaminer" to "Examiner",
        "sigCoach" to "Head coach", "sigGuru" to "Guru / Teacher", "sigManager" to "Manager"
    )

    /**
     * Needs the same key set as `EN`, because lookups use `getValue` and a missing key throws
     * instead of falling back. `certificateOf` repeats `certificate`, and `tLevel` shares its text
     * with `tAward`.
     */
    private val GU = mapOf(
        "certificate" to "પ્રમાણપત્ર", "certificateOf" to "પ્રમાણપત્ર",
        "no" to "ક્રમાંક", "date" to "તારીખ",
        "tCompleted" to "અભ્યાસક્રમ પૂર્ણ", "tAward" to "સિદ્ધિ", "tParticipation" to "ભાગીદારી",
        "tLevel" to "સિદ્ધિ", "tPromotion" to "બઢતી",
        "leadCertify" to "આથી પ્રમાણિત કરવામાં આવે છે કે", "leadPresented" to "આ પ્રમાણપત્ર ગૌરવપૂર્વક અર્પણ",
        "bCompleted" to "એ {for} સફળતાપૂર્વક પૂર્ણ કર્યો છે.",
        "bAward" to "ને {for} માટે.", "bParticipation" to "ને {for}માં ભાગ લેવા બદલ.",
        "bLevel" to "એ {for} પાસ કર્યું છે.", "bPromotion" to "એ ગ્રેડિંગ પાસ કરી છે અને {for}માં બઢતી મેળવી છે.",
        "son" to "{name}ના પુત્ર", "daughter" to "{name}ની પુત્રી",
        "sigTeacher" to "શિક્ષક", "sigClassTeacher" to "વર્ગશિક્ષક", "sigDirector" to "સંચાલક",
        "sigPrincipal" to "આચાર્ય", "sigInstructor" to "મુખ્ય પ્રશિક્ષક", "sigExaminer" to "પરીક્ષક",
        "sigCoach" to "મુખ્ય કોચ", "sigGuru" to "ગુરુ / શિક્ષક", "sigManager" to "વ્યવસ્થાપક"
    )

    /**
     * Must keep exactly the keys of `EN` for the same reason; the body strings keep the `{for}`
     * and `{name}` placeholders, placed to suit the word order of the language.
     */
    private val HI = mapOf(
        "certificate" to "प्रमाण पत्र", "certificateOf" to "प्रमाण पत्र",
        "no" to "क्रमांक", "date" to "दिनांक",
        "tCompleted" to "पाठ्यक्रम पूर्ण", "tAward" to "उपलब्धि", "tParticipation" to "सहभागिता",
        "tLevel" to "उपलब्धि", "tPromotion" to "पदोन्नति",
        "leadCertify" to "प्रमाणित किया जाता है कि", "leadPresented" to "यह प्रमाण पत्र गर्व के साथ प्रदान किया जाता है",
        "bCompleted" to "ने {for} सफलतापूर्वक पूर्ण किया है।",
        "bAward" to "को {for} के लिए।", "bParticipation" to "को {for} में भाग लेने के लिए।",
        "bLevel" to "ने {for} उत्तीर्ण किया है।", "bPromotion" to "ने ग्रेडिंग उत्तीर्ण की है और {for} में पदोन्नत हुए हैं।",
        "son" to "{name} के पुत्र", "daughter" to "{name} की पुत्री",
        "sigTeacher" to "शिक्षक", "sigClassTeacher" to "कक्षा शिक्षक", "sigDirector" to "निदेशक",
        "sigPrincipal" to "प्रधानाचार्य", "sigInstructor" to "मुख्य प्रशिक्षक", "sigExaminer" to "परीक्षक",
        "sigCoach" to "मुख्य कोच", "sigGuru" to "गुरु / शिक्षक", "sigManager" to "प्रबंधक"
    )
}
