package ui.home

import kotlinx.coroutines.flow.FlowCollector

/** Reapplies access and reloads the academy whenever the access key changes. */
class AccessKeyCollector(private val viewModel: HomeViewModel) : FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        // The emitted value is ignored; the key is re-read from the view model.
        val key = viewModel.currentAccessKey()
        if (key == viewModel.accessKey) return
        // On the first key there are no earlier tab ViewModels to discard.
        val first = viewModel.accessKey == null
        viewModel.accessKey = key
        viewModel.access = viewModel.sharePref.homeAccess()
        if (!first) {
            // The tab ViewModels of the previous access key must not outlive it.
            val old = viewModel.tabViewModels
            viewModel.tabViewModels = viewModel.tabStore()
            old.viewModelStore.clear()
        }
        viewModel.applyAccess()
        viewModel.loadAcademy()
    }
}
