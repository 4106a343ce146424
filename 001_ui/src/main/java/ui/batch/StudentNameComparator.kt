/*
 * Orders students by lowercased name, so "Amy" equals "amy" and a stable sort keeps their input
 * order.
 */
package ui.batch

import ui.student.repository.model.StudentSearchItem

class StudentNameComparator : Comparator<StudentSearchItem> {
    override fun compare(a: StudentSearchItem, b: StudentSearchItem): Int {
        val left = a.name.lowercase()
        val right = b.name.lowercase()
        return compareValues(left, right)
    }
}
