package ui.settings.smsSettings.messageTemplateSetting

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.savedstate.savedState
import navigation.currentNavEntry
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.parametersOf

/** The route's form of [MessageTemplateScreen]: the screen on its ViewModel from Koin, given the route's arguments. */
@Composable
fun MessageTemplateScreen() {
    val args = currentNavEntry()?.arguments ?: savedState()
    val viewModel = koinViewModel<MessageTemplateViewModel> { parametersOf(args) }
    val uiState by viewModel.uiState.collectAsState()
    MessageTemplateScreen(uiState, viewModel.interActor)
}
