package ui.enquiry

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.savedstate.savedState
import navigation.currentNavEntry
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.parametersOf

/**
 * The route's form of [EnquiryScreen]: one enquiry with its notes, on the ViewModel from Koin built from the route's arguments.
 */
@Composable
fun EnquiryScreen() {
    val args = currentNavEntry()?.arguments ?: savedState()
    val viewModel = koinViewModel<EnquiryViewModel> { parametersOf(args) }
    val uiState by viewModel.uiState.collectAsState()
    EnquiryScreen(uiState, viewModel.interActor)
}
