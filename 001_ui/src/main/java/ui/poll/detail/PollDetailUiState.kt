/*
 * Immutable state snapshot: by default it is loading, with no poll, no options and no vote rows
 * yet.
 */
package ui.poll.detail

import data.domain.model.Poll
import data.domain.model.PollOption
import data.domain.useCaseModel.PollVoteWithStudentName

data class PollDetailUiState(
    val isLoading: Boolean = true,
    val poll: Poll? = null,
    val options: List<PollOption> = emptyList(),
    val resultRows: List<PollVoteWithStudentName> = emptyList(),
)
