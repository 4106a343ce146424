/*
 * Orders move students by name, comparing lowercased names so case is ignored.
 */
package ui.enrol

import java.util.Comparator

internal class MoveStudentNameComparator : Comparator<MoveStudent> {
    override fun compare(a: MoveStudent, b: MoveStudent): Int =
        compareValues(a.name.lowercase(), b.name.lowercase())
}
