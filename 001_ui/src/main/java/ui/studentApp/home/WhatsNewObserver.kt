package ui.studentApp.home

/**
 * Suspends, passing each DataState to WhatsNewCollector until the flow completes.
 */
private suspend fun StudentHomeViewModel.observeWhatsNew() {
    networkRepository.getWhatsNew()
        .collect(WhatsNewCollector(this))
}
