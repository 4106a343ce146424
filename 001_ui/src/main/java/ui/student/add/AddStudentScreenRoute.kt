package ui.student.add

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.savedstate.savedState
import navigation.currentNavEntry
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.parametersOf

/**
 * The route's form of [AddStudentScreen]: adds or edits a student, on the ViewModel from Koin built from the route's arguments.
 */
@Composable
fun AddStudentScreen() {
    val args = currentNavEntry()?.arguments ?: savedState()
    val viewModel = koinViewModel<AddStudentViewModel> { parametersOf(args) }
    val uiState by viewModel.uiState.collectAsState()
    AddStudentScreen(uiState, viewModel.interActor)
}
