package ui.settings

/** Wipe and re-download all data, reporting sync progress to the Settings state. */
internal suspend fun SettingsViewModel.refreshData() {
    // Wiping first means the forced sync re-downloads into empty storage.
    networkRepository.nukeAllData()
    networkRepository.syncData(clearDatabase = true).collect(SettingsViewModelRefreshDataCollector(this))
}
