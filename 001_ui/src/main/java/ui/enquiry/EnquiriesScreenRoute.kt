package ui.enquiry

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import org.koin.compose.viewmodel.koinViewModel

/**
 * The route's form of [EnquiriesScreen]: the enquiry list, on the ViewModel from Koin.
 */
@Composable
fun EnquiriesScreen() {
    val viewModel = koinViewModel<EnquiriesViewModel>()
    val uiState by viewModel.uiState.collectAsState()
    EnquiriesScreen(uiState, viewModel.getInterActor())
}
