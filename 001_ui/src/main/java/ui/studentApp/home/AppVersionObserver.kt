/*
 * Collects the repository's app version flow into an AppVersionCollector for this view model.
 */
package ui.studentApp.home

internal suspend fun StudentHomeViewModel.observeAppVersion() {
    dashboardRepository.collectAppVersion()
        .collect(AppVersionCollector(this))
}
