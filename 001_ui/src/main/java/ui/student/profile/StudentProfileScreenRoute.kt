package ui.student.profile

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.savedstate.savedState
import navigation.currentNavEntry
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.parametersOf

/**
 * The route's form of [StudentProfileScreen]: one student's profile, on the ViewModel from Koin
 * built from the route's arguments, or for [studentId] where one is given.
 */
@Composable
fun StudentProfileScreen(studentId: Int? = null) {
    val args = studentId?.let { id -> savedState { putString("json", "{\"id\":$id}") } }
        ?: currentNavEntry()?.arguments ?: savedState()
    val viewModel = koinViewModel<StudentProfileViewModel>(key = studentId?.let { "student:$it" }) { parametersOf(args) }
    val uiState by viewModel.uiState.collectAsState()
    StudentProfileScreen(uiState, viewModel.interActor)
}
