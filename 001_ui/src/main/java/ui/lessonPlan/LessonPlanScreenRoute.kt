package ui.lessonPlan

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import org.koin.compose.viewmodel.koinViewModel

/**
 * The route's form of [LessonPlanScreen]: lesson plans by day and by teacher, on the ViewModel from Koin.
 */
@Composable
fun LessonPlanScreen() {
    val viewModel = koinViewModel<LessonPlanViewModel>()
    val uiState by viewModel.uiState.collectAsState()
    LessonPlanScreen(uiState, viewModel.interActor)
}
