/*
 * Collects the repository's whats-new results into a WhatsNewCollector for this view model.
 */
package ui.studentApp.home

internal suspend fun StudentHomeViewModel.observeWhatsNew() {
    networkRepository.getWhatsNew()
        .collect(WhatsNewCollector(this))
}
