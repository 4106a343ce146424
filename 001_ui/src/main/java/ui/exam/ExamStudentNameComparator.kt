/*
 * Both names are lowercased with the root locale so the order doesn't change with the device
 * language; names that differ only in case compare as 0.
 */
package ui.exam

import data.domain.useCaseModel.ExamStudentListItem
import java.util.Locale

// Comparator to sort students by name
class ExamStudentNameComparator : Comparator<ExamStudentListItem> {
    override fun compare(
        student1: ExamStudentListItem,
        student2: ExamStudentListItem,
    ): Int =
        student1.name.lowercase(Locale.ROOT).compareTo(
            student2.name.lowercase(Locale.ROOT),
        )
}
