/*
 * Immutable class lobby screen state. The defaults describe an idle screen with no lecture, no
 * error and the cancel dialog hidden.
 */
package ui.onlineLecture.classLobby

import data.localDb.entity.OnlineLectureEntity

data class ClassLobbyUiState(
    val lecture: OnlineLectureEntity? = null,
    val isLoading: Boolean = false,
    val isStarting: Boolean = false,
    val error: String? = null,
    val showCancelDialog: Boolean = false,
    val isCancelling: Boolean = false
)
