/*
 * Saves the display currency by copying the stored feature config, or a default built for the
 * admin's institute type, with only its currency symbol changed.
 */
package ui.settings

import data.domain.model.FeatureConfig
import data.domain.model.InstituteType
import utils.adminData

/** Persist the institute's display currency through its feature config. */
internal suspend fun SettingsViewModel.saveCurrencyToInstitute(symbol: String) {
    val admin = sharePref.currentUser.adminData
    // Users without admin data fall back to COACHING.
    val inst = admin?.instituteType ?: InstituteType.COACHING
    val current = sharePref.featureConfig ?: FeatureConfig.forType(inst)
    networkRepository
        .upsert(current.copy(currencySymbol = symbol))
        .collect(SettingsViewModelCurrencyCollector(this))
}
