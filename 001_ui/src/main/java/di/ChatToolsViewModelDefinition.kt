/*
 * Registers a Koin view-model factory that builds ChatToolsViewModel from a caller-supplied
 * SavedState plus four dependencies resolved by type.
 */
package di

import androidx.savedstate.SavedState
import org.koin.core.module.Module
import org.koin.core.module.dsl.viewModel
import ui.chatTools.detail.ChatToolsViewModel

// Moved out of Modules.5.kt; configureSharedModule calls it.
internal fun Module.chatToolsViewModel() {
    // Callers must pass the SavedState as the first injection parameter when they request this
    // view model.
    viewModel { (bundle: SavedState) ->
        ChatToolsViewModel(bundle, get(), get(), get(), get())
    }
}
