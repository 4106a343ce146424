/*
 * Collects the results of a settings save. On success with non-null data, it stores the returned
 * settings in the view model's shared preferences and passes the feature config read from them to
 * `done`. On failure, it calls `failed`, and it ignores every other status.
 */
package ui.settings.feePayments

import data.domain.model.FeatureConfig
import data.network.DataState
import data.network.Status
import data.network.dto.UserSettingsDto
import kotlinx.coroutines.flow.FlowCollector

/**
 * FlowCollector persisting the saved UserSettings and handing back the
 * fresh FeatureConfig.
 */
internal class SaveConfigCollector(
    private val vm: FeePaymentsViewModel,
    private val done: (FeatureConfig?) -> Unit,
    private val failed: () -> Unit
) : FlowCollector<DataState<UserSettingsDto?>> {
    override suspend fun emit(r: DataState<UserSettingsDto?>) {
        when (r.status) {
            // A SUCCESS with null data calls neither callback.
            Status.SUCCESS -> r.data?.let { dto ->
                vm.sharePref.userSettings = dto
                done(vm.sharePref.featureConfig)
            }
            Status.FAILURE -> failed()
            else -> Unit
        }
    }
}
