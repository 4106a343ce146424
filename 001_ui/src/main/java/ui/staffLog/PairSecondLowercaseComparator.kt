/*
 * Orders pairs by their second string alone, ignoring case and the first component.
 */
package ui.staffLog

import kotlin.Pair

class PairSecondLowercaseComparator : Comparator<Pair<*, String>> {
    /**
     * Both strings are lowercased before comparing, so "apple" comes before "Banana", and "Ann"
     * and "ann" compare equal (0).
     */
    override fun compare(a: Pair<*, String>, b: Pair<*, String>): Int =
        compareValues(a.second.lowercase(), b.second.lowercase())
}
