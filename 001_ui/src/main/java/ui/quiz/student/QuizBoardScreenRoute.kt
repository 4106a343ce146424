package ui.quiz.student

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.navigation.NavBackStackEntry
import androidx.savedstate.savedState
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.parametersOf

/** The route's form of [QuizBoardScreen]: the board on its ViewModel from Koin. */
@Composable
fun QuizBoardScreen() {
    val args = (LocalViewModelStoreOwner.current as? NavBackStackEntry)?.arguments ?: savedState()
    val viewModel = koinViewModel<QuizBoardViewModel> { parametersOf(args) }
    val uiState by viewModel.uiState.collectAsState()
    QuizBoardScreen(uiState, viewModel.interActor)
}
