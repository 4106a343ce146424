package ui.studentApp.store

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import org.koin.compose.viewmodel.koinViewModel

/**
 * The route's form of [StudentStoreScreen]: the institute's products and the student's orders, on the ViewModel from Koin.
 */
@Composable
fun StudentStoreScreen() {
    val viewModel = koinViewModel<StudentStoreViewModel>()
    val uiState by viewModel.uiState.collectAsState()
    StudentStoreScreen(uiState, viewModel.interActor)
}
