/*
 * Handles each status the badge-catalog flow emits for the profile's give-award step, writing
 * results into the shared view-model UI state; only SUCCESS and FAILURE change anything.
 */
package ui.student.profile

import data.network.DataState
import data.network.Status
import data.network.dto.AwardBadgeDto
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update
import platform.ToastType
import platform.toastRes
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.uxf2_badges_failed

/**
 * Stores the loaded badge catalog in the UI state; on failure clears the
 * give-award flag and shows an error toast.
 */
internal class OpenGiveAwardCollector(
        private val viewModel: StudentProfileViewModel
) : FlowCollector<DataState<List<AwardBadgeDto>>> {
    override suspend fun emit(value: DataState<List<AwardBadgeDto>>) {
        when (value.status) {
            // Loading emissions leave giveBadges and showGiveAward as they were until a final
            // status arrives.
            Status.LOADING -> Unit
            Status.SUCCESS -> {
                val catalog = value.data

                // A success without data is ignored, so any catalog stored earlier stays in place.
                if (catalog != null) {
                    viewModel._uiState.update { it.copy(giveBadges = catalog) }
                }
            }
            Status.FAILURE -> {
                val message = value.message

                viewModel._uiState.update { it.copy(showGiveAward = false) }

                toastRes(Res.string.uxf2_badges_failed, ToastType.Error)
            }
        }
    }
}
