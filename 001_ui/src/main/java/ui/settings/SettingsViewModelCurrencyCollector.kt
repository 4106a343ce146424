/*
 * Collects the result states of saving the currency through the feature config: a non-null success
 * payload replaces the stored user settings, and a failure records a tracking event.
 */
package ui.settings

import data.network.DataState
import data.network.Status
import data.network.dto.UserSettingsDto
import kotlinx.coroutines.flow.FlowCollector
import utils.ApiResponseHandler

internal class SettingsViewModelCurrencyCollector(
    private val viewModel: SettingsViewModel,
) : FlowCollector<DataState<UserSettingsDto?>> {
    override suspend fun emit(value: DataState<UserSettingsDto?>) {
        // A success carrying null data leaves the stored user settings unchanged.
        with(ApiResponseHandler) { value.handle(onSuccess = { data ->
            data?.let { viewModel.sharePref.userSettings = it }
        }, onFailure = {
            viewModel.track(
                "ui2_settings_currency_failed",
            )
        }) }
    }
}
