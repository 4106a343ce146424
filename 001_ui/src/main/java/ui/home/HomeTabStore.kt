package ui.home

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

// Owns a ViewModelStore shared by the home tabs.
internal class HomeTabStore : ViewModelStoreOwner {
    /**
     * ViewModels kept here persist until clear() is called on this store.
     */
    override val viewModelStore = ViewModelStore()
}
