/*
 * Contract for streaming class work records between two dates.
 */
package ui.classwork.repository

import data.domain.useCaseModel.ClassWorkModel
import kotlinx.coroutines.flow.Flow
import kotlinx.datetime.LocalDate

interface ClassWorkRepository {
    /**
     * staffId is nullable, and each implementation decides how a null id filters the results.
     */
    fun collectClassWorkList(
        startDate: LocalDate,
        endDate: LocalDate,
        staffId: Int?
    ): Flow<List<ClassWorkModel>>
}
