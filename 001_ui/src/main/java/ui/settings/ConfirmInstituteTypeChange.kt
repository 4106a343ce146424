package ui.settings

import data.domain.model.Admin
import data.domain.model.InstituteType

/**
 * Sends the updated admin to the network layer.
 */
internal suspend fun SettingsViewModel.upsertInstituteType(
    updatedAdmin: Admin,
    pending: InstituteType,
) {
    // pending is used only for the success analytics event.
    networkRepository.upsert(updatedAdmin)
        .collect(InstituteTypeChangeCollector(this, pending))
}
