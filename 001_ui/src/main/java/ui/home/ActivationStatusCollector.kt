/*
 * Stores activation results in the home session's state. On success with newly earned reward
 * steps, it shows a toast and asks the session to re-verify the subscription. Loading and failure
 * leave state untouched.
 */
package ui.home

import data.network.DataState
import data.network.Status
import data.network.dto.ActivationStatusDto
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update
import platform.successToast

class ActivationStatusCollector(
    private val session: HomeSession,
) : FlowCollector<DataState<ActivationStatusDto>> {
    override suspend fun emit(value: DataState<ActivationStatusDto>) {
        when (value.status) {
            Status.LOADING -> {}

            Status.FAILURE -> {
                val errorMessage = value.message
            }

            Status.SUCCESS -> {
                value.data?.let { status ->
                    session._state.update { it.copy(activation = status) }
                    // Each newly-earned reward step adds free days to the
                    // trial; announce it and re-verify access.
                    if (status.rewardsEligible && status.newlyRewarded.isNotEmpty()) {
                        // Example: two newly rewarded steps at 7 days per step give 14 days.
                        val days = status.newlyRewarded.size * status.daysPerStep
                        successToast(
                            "$days extra days added to your free trial",
                        )
                        // Runs only after the state update above, so the stored activation is
                        // already current when verification starts.
                        session.verifySubscription(silent = false)
                    }
                }
            }
        }
    }
}
