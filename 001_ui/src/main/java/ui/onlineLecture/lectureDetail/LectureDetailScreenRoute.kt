package ui.onlineLecture.lectureDetail

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.savedstate.savedState
import androidx.savedstate.write
import navigation.currentNavEntry
import org.koin.compose.viewmodel.koinViewModel
import ui.common.DisposableEffectOnResume
import org.koin.core.parameter.parametersOf

/**
 * The route's form of [LectureDetailScreen]: the lecture comes from the route's arguments, or from
 * [lectureId] where one is given.
 */
@Composable
fun LectureDetailScreen(lectureId: String) {
    val args = lectureId.toIntOrNull()
        ?.let { id -> savedState().apply { write { putString("json", "{\"lectureId\":\"$id\"}") } } }
        ?: currentNavEntry()?.arguments ?: savedState()
    val viewModel = koinViewModel<LectureDetailViewModel> { parametersOf(args) }
    val uiState by viewModel.uiState.collectAsState()
    // Coming back from the lobby, the lecture is read again: it may have started or been cancelled there.
    DisposableEffectOnResume { viewModel.loadLecture() }
    LectureDetailScreen(uiState, viewModel.interActor)
}
