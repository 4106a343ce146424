/*
 * Finishes an institute-type change started by upsertInstituteType. On success it tracks the
 * pending type's name, saves the returned admin to shared preferences, and clears the updating
 * flag, both dialog flags and the pending type. On failure only the updating flag is cleared, so
 * the dialog and pendingInstituteType remain set.
 */
package ui.settings

import data.domain.model.Admin
import data.domain.model.InstituteType
import data.network.DataState
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update
import utils.ApiResponseHandler

/**
 * Handles the result of saving an updated [InstituteType] on [Admin]: refreshes local storage and
 * clears dialog state.
 */
internal class InstituteTypeChangeCollector(
    private val viewModel: SettingsViewModel,
    private val pending: InstituteType,
) : FlowCollector<DataState<Admin>> {
    override suspend fun emit(response: DataState<Admin>) {
        // The with block puts ApiResponseHandler in scope as a receiver, which is what makes its
        // member extension handle callable on response.
        with(ApiResponseHandler) {
            response.handle(
                onSuccess = { admin ->
                    viewModel.track("ui2_settings_institute_type_done", pending.name)
                    viewModel.sharePref.updateAdmin(admin)
                    viewModel._uiState.update {
                        it.copy(
                            isUpdatingInstituteType = false,
                            showInstituteTypeDialog = false,
                            showInstituteTypeWarning = false,
                            pendingInstituteType = null
                        )
                    }
                },
                onFailure = {
                    viewModel.track("ui2_settings_institute_type_failed")
                    viewModel._uiState.update { it.copy(isUpdatingInstituteType = false) }
                }
            )
        }
    }
}
