/*
 * Reacts to each state of the award-giving flow by routing it through handle with one callback per
 * outcome. On success it clears isGivingAward and showGiveAward together, then asks the interActor
 * to refresh awards. On failure it clears only isGivingAward and shows an error toast. Loading
 * changes nothing.
 */
package ui.student.profile

import kotlinx.coroutines.flow.update
import data.network.DataState
import data.network.dto.AwardGiveResultDto
import kotlinx.coroutines.flow.FlowCollector
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.uxf2_award_failed
import utils.ApiResponseHandler.handle

internal class GiveAwardCollector(
    private val viewModel: StudentProfileViewModel,
    private val interActor: StudentProfileInterActor
) : FlowCollector<DataState<AwardGiveResultDto>> {

    /**
     * The payload and the error passed to the callbacks are ignored, so only which callback runs
     * decides the state change.
     */
    override suspend fun emit(response: DataState<AwardGiveResultDto>) =
        response.handle(
            onLoading = {},
            onSuccess = { _ ->
                viewModel._uiState.update {
                    it.copy(
                        isGivingAward = false,
                        showGiveAward = false,
                    )
                }
                // Refresh the earned-badges list so the new badge shows up.
                interActor.refreshAwards()
            },
            onFailure = { _ ->
                viewModel._uiState.update {
                    // showGiveAward is left unchanged here, unlike on success.
                    it.copy(
                        isGivingAward = false,
                    )
                }
                platform.toastRes(Res.string.uxf2_award_failed, platform.ToastType.Error)
            }
        )
}
