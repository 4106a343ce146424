package ui.enquiry

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.savedstate.savedState
import navigation.currentNavEntry
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.parametersOf

/**
 * The route's form of [AddEnquiryScreen]: adds or edits an enquiry, on the ViewModel from Koin built from the route's arguments.
 */
@Composable
fun AddEnquiryScreen() {
    val args = currentNavEntry()?.arguments ?: savedState()
    val viewModel = koinViewModel<AddEnquiryViewModel> { parametersOf(args) }
    val uiState by viewModel.uiState.collectAsState()
    AddEnquiryScreen(uiState, viewModel.interActor)
}
