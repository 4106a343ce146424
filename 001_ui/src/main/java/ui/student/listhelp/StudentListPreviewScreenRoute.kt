package ui.student.listhelp

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.savedstate.savedState
import navigation.currentNavEntry
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.parametersOf

/**
 * The route's form of [StudentListPreviewScreen]: the typed-in student list of one job, to check and import, on the ViewModel from Koin built from the route's arguments.
 */
@Composable
fun StudentListPreviewScreen() {
    val args = currentNavEntry()?.arguments ?: savedState()
    val viewModel = koinViewModel<StudentListPreviewViewModel> { parametersOf(args) }
    val uiState by viewModel.uiState.collectAsState()
    StudentListPreviewScreen(uiState, viewModel.interActor)
}
