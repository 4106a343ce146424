package ui.staff.staffPermission

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.savedstate.savedState
import navigation.currentNavEntry
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.parametersOf

/**
 * The route's form of [StaffPermissionScreen]: one staff member's permissions, on the ViewModel from Koin built from the route's arguments.
 */
@Composable
fun StaffPermissionScreen() {
    val args = currentNavEntry()?.arguments ?: savedState()
    val viewModel = koinViewModel<StaffPermissionViewModel> { parametersOf(args) }
    val uiState by viewModel.uiState.collectAsState()
    StaffPermissionScreen(uiState, viewModel.interActor)
}
