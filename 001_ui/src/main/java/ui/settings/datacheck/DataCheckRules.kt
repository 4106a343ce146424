package ui.settings.datacheck

import data.domain.model.Student
import data.localDb.enumPackage.ActiveCloseStatus
import utils.PhoneCountryCode

/**
 * Pure rules for the Settings "Data Check".
 *  - phoneFixes: active students whose saved number is missing a `+<calling code>` prefix.
 *  - duplicates: active students who share the same normalised name AND a common phone number.
 *    Identity is a per-pair key so "Not a duplicate" persists.
 */
object DataCheckRules {

    /** A student whose saved "List" (call) number and/or WhatsApp number should gain a
     *  `+<calling code>` prefix. When both legs hold the same number, [sameNumber] is true and the
     *  number counts once. Only when the two differ does each leg count separately. */
    data class PhoneFix(
        val studentId: Int,
        val name: String,
        /** WhatsApp number as saved. */
        val whatsAppBefore: String,
        /** The WhatsApp number, prefixed — or null when the leg doesn't need a fix (absent, or already dialable). */
        val whatsAppAfter: String?,
        /** The List (call) number as saved. */
        val callsBefore: String,
        /** The List (call) number, prefixed — or null when it doesn't need a fix. */
        val callsAfter: String?,
    ) {
        /** True when the WhatsApp number is blank or equals the List number, so it is counted once. */
        val sameNumber: Boolean
            get() = whatsAppBefore.isBlank() || whatsAppBefore.trim() == callsBefore.trim()

        /** How many numbers this fixes. */
        val count: Int get() = if (sameNumber) 1 else listOfNotNull(whatsAppAfter, callsAfter).size
    }

    /** Two active records that look like one student. */
    data class DuplicatePair(
        val first: Student,
        val second: Student,
        /** A number both records share — the evidence this is one student. */
        val sharedNumber: String,
    ) {
        /** Stable identity for this pair (order-independent), used by "Not a duplicate" to suppress
         *  exactly this pair. */
        val key: String get() = dupKey(first.studentId ?: 0, second.studentId ?: 0)
    }

    /**
     * min/max makes the key independent of order, so ids 7 and 3 give "datacheck:dup:3-7" either
     * way, and a dismissed pair stays dismissed whichever record comes first.
     */
    fun dupKey(a: Int, b: Int): String = "datacheck:dup:${minOf(a, b)}-${maxOf(a, b)}"

    fun noFeeKey(batchId: Int): String = "datacheck:nofee:$batchId"

    /** Active students with a number missing its calling code. Empty when the selected country is unknown. */
    fun phoneFixes(students: List<Student>, countryIso: String?): List<PhoneFix> {
        // Without a known calling code there is nothing to prefix with, so no fixes are offered
        // rather than guessed.
        if (PhoneCountryCode.callingCode(countryIso) == null) return emptyList()
        return students
            .asSequence()
            .filter { it.status == ActiveCloseStatus.Active && it.studentId != null }
            .mapNotNull { s ->
                val calls = s.mobileT                      // the "List" number — always a fix candidate
                val wa = s.mobileW                         // may be blank, may duplicate the call number, or differ
                // An unchanged result means the leg needs no fix, and it becomes null.
                val callsFixed = PhoneCountryCode.withCountryCode(calls, countryIso).takeIf { it != calls }
                // A blank WhatsApp leg is never prefixed. Only the List number can produce a fix
                // then.
                val waFixed = if (wa.isBlank()) null
                else PhoneCountryCode.withCountryCode(wa, countryIso).takeIf { it != wa }
                // Students with neither leg changed are dropped, so each item fixes at least one
                // number.
                if (callsFixed == null && waFixed == null) return@mapNotNull null
                PhoneFix(
                    studentId = s.studentId!!, name = s.name,
                    whatsAppBefore = wa, whatsAppAfter = waFixed,
                    callsBefore = calls, callsAfter = callsFixed,
                )
            }
            .sortedBy { it.name.lowercase() }
            .toList()
    }

    /**
     * Returns the student with any needed fix applied, replacing a leg's number only when it still
     * holds the exact value the check described. A stale item is left untouched rather than
     * stamping the current number.
     */
    fun applyFix(stored: Student, fix: PhoneFix, now: Long): Student = stored.copy(
        mobileW = if (fix.whatsAppAfter != null && stored.mobileW == fix.whatsAppBefore) fix.whatsAppAfter else stored.mobileW,
        mobileT = if (fix.callsAfter != null && stored.mobileT == fix.callsBefore) fix.callsAfter else stored.mobileT,
        lastModified = now,
    )

    /**
     * Suspected duplicate pairs among active students: the same normalised name, with at least one
     * number (WhatsApp OR call, normalised to its last 10 digits) in common. Pairs whose key is in
     * [ignored] are skipped. Sorted by normalised name.
     */
    fun duplicates(students: List<Student>, ignored: Set<String>): List<DuplicatePair> {
        // Blank names are excluded because they would normalise to one shared key and group every
        // nameless student together. Null ids are excluded because the pair key would fall back to
        // 0.
        val active = students.filter {
            it.status == ActiveCloseStatus.Active && it.studentId != null && it.name.isNotBlank()
        }
        // Only names held by two or more students can form pairs. Within a group every pair i<j is
        // compared exactly once.
        return active.groupBy { normName(it.name) }.values.filter { it.size > 1 }
            .flatMap { group ->
                group.indices.flatMap { i ->
                    (i + 1 until group.size).mapNotNull { j ->
                        val a = group[i]; val b = group[j]
                        // Numbers compare by their last 10 digits, so "+1 555 123 4567" and
                        // "5551234567" match. With no common number, the same name alone is not a
                        // duplicate.
                        val shared = numbers(a).intersect(numbers(b)).firstOrNull()
                            ?: return@mapNotNull null
                        DuplicatePair(a, b, shared).takeUnless { it.key in ignored }
                    }
                }
            }
            .sortedBy { normName(it.first.name) }
    }

    /** Lowercase, collapse internal whitespace, trim — the name half of the duplicate match key. */
    internal fun normName(n: String): String = n.trim().lowercase().split(Regex("\\s+")).joinToString(" ")

    /** A student's call + WhatsApp numbers as digits only, kept only if ≥8 digits (a real phone,
     *  not a stray token), each normalised to its last 10 digits. */
    private fun numbers(s: Student): Set<String> =
        listOf(s.mobileT, s.mobileW)
            .map { raw -> raw.filter { it.isDigit() } }
            .filter { it.length >= 8 }
            .map { it.takeLast(10) }
            .toSet()
}
