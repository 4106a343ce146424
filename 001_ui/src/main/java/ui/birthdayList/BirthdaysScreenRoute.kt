package ui.birthdayList

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import org.koin.compose.viewmodel.koinViewModel

/**
 * The route's form of [BirthdaysScreen]: the birthdays list, on the ViewModel from Koin.
 */
@Composable
fun BirthdaysScreen() {
    val viewModel = koinViewModel<BirthdaysViewModel>()
    val uiState by viewModel.uiState.collectAsState()
    BirthdaysScreen(uiState, viewModel.interActor)
}
