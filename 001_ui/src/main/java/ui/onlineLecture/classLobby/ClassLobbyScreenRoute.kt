package ui.onlineLecture.classLobby

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.savedstate.savedState
import navigation.currentNavEntry
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.parametersOf

/**
 * The route's form of [ClassLobbyScreen]: the lecture named by the route's arguments, on the
 * ViewModel from Koin. The route passes [defaultScopeType]; the lobby has no scope to choose.
 */
@Composable
fun ClassLobbyScreen(@Suppress("UNUSED_PARAMETER") defaultScopeType: String) {
    val args = currentNavEntry()?.arguments ?: savedState()
    val viewModel = koinViewModel<ClassLobbyViewModel> { parametersOf(args) }
    val uiState by viewModel.uiState.collectAsState()
    ClassLobbyScreen(uiState, viewModel.interActor)
}
