/*
 * Saves one period definition through the view model's repository and collects every emitted
 * result. Only a failure has any effect: it logs an event and shows an error toast. Success and
 * loading emissions are ignored, and no UI state is changed.
 */
package ui.timetable.timetableSetup

import data.domain.model.PeriodDefinition
import data.network.Status
import org.jetbrains.compose.resources.getString
import platform.Toast
import platform.ToastData
import platform.ToastType
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.academics_could_not_save_period

internal class SavePeriodAction(
    private val viewModel: TimetableSetupViewModel,
    private val period: PeriodDefinition,
) {
    suspend operator fun invoke() {
        viewModel.timetableRepository.upsertPeriod(period).collect { result ->
            if (result.status == Status.FAILURE) {
                viewModel.track("ui2_timetable_period_save_failed")
                // The repository's message is used when present, otherwise the localized
                // could-not-save-period string.
                Toast.show(
                    ToastData(
                        message = result.message ?: getString(
                            Res.string.academics_could_not_save_period,
                        ),
                        type = ToastType.Error,
                    ),
                )
            }
        }
    }
}
