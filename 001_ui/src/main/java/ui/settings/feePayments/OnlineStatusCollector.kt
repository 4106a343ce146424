/*
 * Applies successful account-status results to the online block of the view model's ui state, and
 * ignores loading and failure emissions. It writes directly into the model's _uiState through an
 * atomic update.
 */
package ui.settings.feePayments

import data.network.DataState
import data.network.Status
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update
import repository.AccountStatusResponse

/** Folds an account-status response into the online block of the ui state. */
internal class OnlineStatusCollector(
    private val model: FeePaymentsViewModel,
) : FlowCollector<DataState<AccountStatusResponse?>> {
    override suspend fun emit(response: DataState<AccountStatusResponse?>) {
        when (response.status) {
            Status.LOADING -> Unit
            Status.FAILURE -> Unit
            Status.SUCCESS -> response.data?.let { d ->
                model._uiState.update {
                    // A null status or activationStatus keeps the previous value, but requirements
                    // always takes the response's list, so an empty list clears the old one.
                    it.copy(
                        online = it.online.copy(
                            accountStatus = d.status ?: it.online.accountStatus,
                            activationStatus = d.activationStatus ?: it.online.activationStatus,
                            requirements = d.requirements,
                        ),
                    )
                }
            }
        }
    }
}
