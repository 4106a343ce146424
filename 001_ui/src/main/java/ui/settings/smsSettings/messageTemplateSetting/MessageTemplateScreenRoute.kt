package ui.settings.smsSettings.messageTemplateSetting

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.navigation.NavBackStackEntry
import androidx.savedstate.savedState
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.parametersOf

/** The route's form of [MessageTemplateScreen]: the screen on its ViewModel from Koin, given the route's arguments. */
@Composable
fun MessageTemplateScreen() {
    val args = (LocalViewModelStoreOwner.current as? NavBackStackEntry)?.arguments ?: savedState()
    val viewModel = koinViewModel<MessageTemplateViewModel> { parametersOf(args) }
    val uiState by viewModel.uiState.collectAsState()
    MessageTemplateScreen(uiState, viewModel.interActor)
}
