/*
 * Acts as the combine transform for sections and student options. It pairs the latest list from
 * each source unchanged, so both travel downstream as one value.
 */
package ui.work

import data.domain.model.Section
import data.domain.useCaseModel.HomeworkStudentOption

internal class SectionsWithStudents : suspend (
        List<Section>,
        List<HomeworkStudentOption>,
    ) -> Pair<List<Section>, List<HomeworkStudentOption>> {

    override suspend operator fun invoke(
        sections: List<Section>,
        students: List<HomeworkStudentOption>,
    ): Pair<List<Section>, List<HomeworkStudentOption>> {
        return Pair(sections, students)
    }
}
