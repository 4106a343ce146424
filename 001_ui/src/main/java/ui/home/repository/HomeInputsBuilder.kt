/*
 * A suspend function that joins a Partial snapshot with FirstDaySteps into HomeInputs, adding a
 * fixed date.
 */
package ui.home.repository

import kotlinx.datetime.LocalDate
import ui.home.model.FirstDaySteps
import ui.home.model.HomeInputs

/**
 * The today value is set when the builder is created and is not computed again on each call.
 */
internal class HomeInputsBuilder(private val today: LocalDate) :
    suspend (HomeRepository.Partial, FirstDaySteps) -> HomeInputs {
    override suspend fun invoke(
        part: HomeRepository.Partial,
        st: FirstDaySteps
    ): HomeInputs =
        HomeInputs(
            today,
            part.usage,
            part.counts,
            part.batches,
            part.payments,
            part.streakStudents,
            st
        )
}
