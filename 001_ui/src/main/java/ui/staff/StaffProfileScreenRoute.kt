package ui.staff

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.savedstate.savedState
import navigation.currentNavEntry
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.parametersOf

/**
 * The route's form of [StaffProfileScreen]: one staff member's profile and salary, on the ViewModel from Koin built from the route's arguments.
 */
@Composable
fun StaffProfileScreen() {
    val args = currentNavEntry()?.arguments ?: savedState()
    val viewModel = koinViewModel<StaffProfileViewModel> { parametersOf(args) }
    val uiState by viewModel.uiState.collectAsState()
    StaffProfileScreen(uiState, viewModel.interActor)
}
