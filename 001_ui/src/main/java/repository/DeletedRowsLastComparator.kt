/*
 * Orders "deletedRows" after every other string and treats all others as equal.
 */
package repository

import kotlin.comparisons.compareValues

class DeletedRowsLastComparator : Comparator<String> {
    override fun compare(a: String, b: String): Int = compareValues(a == "deletedRows", b == "deletedRows")
}
