package ui.student.profile

import kotlinx.coroutines.flow.update
import data.network.DataState
import data.network.dto.AwardGiveResultDto
import kotlinx.coroutines.flow.FlowCollector
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.uxf2_award_failed
import utils.ApiResponseHandler

internal class GiveAwardCollector(
    private val viewModel: StudentProfileViewModel,
    private val interActor: StudentProfileInterActor
) : FlowCollector<DataState<AwardGiveResultDto>> {

    /**
     * Loading is ignored, so nothing here sets isGiveAwardInFlight to true.
     */
    override suspend fun emit(response: DataState<AwardGiveResultDto>) =
        ApiResponseHandler.handle(
            response,
            onLoading = {},
            onSuccess = { result ->
                viewModel._uiState.update {
                    // Only success closes the sheet and clears any earlier giveAwardError.
                    it.copy(
                        isGiveAwardInFlight = false,
                        showGiveAwardSheet = false,
                        giveAwardError = null,
                    )
                }
                // Refresh the earned-badges list so the new badge shows up.
                interActor.refreshAwards()
            },
            onError = { errMsg ->
                viewModel._uiState.update {
                    // On failure the sheet stays open and giveAwardError is left unchanged; the
                    // toast reports the failure.
                    it.copy(
                        isGiveAwardInFlight = false,
                    )
                }
                platform.toastRes(Res.string.uxf2_award_failed, platform.ToastType.Error)
            }
        )
}
