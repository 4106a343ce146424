/*
 * Reports whether a user settings data state has moved past the loading status.
 */
package ui.certificate

import data.network.DataState
import data.network.Status
import data.network.dto.UserSettingsDto

private suspend fun isSettingsNotLoading(state: DataState<UserSettingsDto>): Boolean =
    state.status != Status.LOADING
