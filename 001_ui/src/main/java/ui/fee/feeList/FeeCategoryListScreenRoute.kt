package ui.fee.feeList

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import org.koin.compose.viewmodel.koinViewModel

/**
 * The route's form of [FeeCategoryListScreen]: the fee kinds and the late-fee rule, on the ViewModel from Koin.
 */
@Composable
fun FeeCategoryListScreen() {
    val viewModel = koinViewModel<FeeCategoryListViewModel>()
    val uiState by viewModel.uiState.collectAsState()
    FeeCategoryListScreen(uiState, viewModel.interActor)
}
