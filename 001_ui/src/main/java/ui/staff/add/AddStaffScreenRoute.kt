package ui.staff.add

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.savedstate.savedState
import navigation.currentNavEntry
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.parametersOf

/**
 * The route's form of [AddStaffScreen]: adds or edits a staff member, on the ViewModel from Koin built from the route's arguments.
 */
@Composable
fun AddStaffScreen() {
    val args = currentNavEntry()?.arguments ?: savedState()
    val viewModel = koinViewModel<AddStaffViewModel> { parametersOf(args) }
    val uiState by viewModel.uiState.collectAsState()
    AddStaffScreen(uiState, viewModel.interActor)
}
