package ui.student.work

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.savedstate.savedState
import navigation.currentNavEntry
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.parametersOf

/**
 * The route's form of [StudentWorkScreen]: one student's homework and classwork, on the ViewModel from Koin built from the route's arguments.
 */
@Composable
fun StudentWorkScreen() {
    val args = currentNavEntry()?.arguments ?: savedState()
    val viewModel = koinViewModel<StudentWorkViewModel> { parametersOf(args) }
    val uiState by viewModel.uiState.collectAsState()
    StudentWorkScreen(uiState, viewModel.interActor)
}
