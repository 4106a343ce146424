package di

import androidx.savedstate.SavedState
import org.koin.core.module.Module
import org.koin.core.module.dsl.viewModel
import ui.chatTools.detail.ChatToolsViewModel

// Moved out of Modules.5.kt: left out of the build with ChatToolsViewModel, which does not compile yet;
// configureSharedModule calls it again once it does.
internal fun Module.chatToolsViewModel() {
    viewModel { (bundle: SavedState) ->
        ChatToolsViewModel(bundle, get(), get(), get(), get())
    }
}
