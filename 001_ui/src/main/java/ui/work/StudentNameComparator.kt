package ui.work

import data.domain.useCaseModel.HomeworkStudentOption

/** Sort the picker roster by lowercased name. */
internal class StudentNameComparator : Comparator<HomeworkStudentOption> {
    /**
     * Names differing only in case compare equal, so a stable sort keeps their input order.
     */
    override fun compare(a: HomeworkStudentOption, b: HomeworkStudentOption): Int =
        a.name.lowercase().compareTo(b.name.lowercase())
}
