/*
 * Orders cert groups by name ignoring letter case, by lowercasing both names before a natural
 * string comparison.
 */
package ui.certificate

import kotlin.comparisons.compareValues

class CertGroupNameComparator : Comparator<CertGroup> {
    override fun compare(first: CertGroup, second: CertGroup): Int {
        val a = first.name.lowercase()
        val b = second.name.lowercase()

        return compareValues(a, b)
    }
}
