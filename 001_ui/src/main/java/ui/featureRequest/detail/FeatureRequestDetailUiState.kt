/*
 * Holds the detail screen's immutable state. Request defaults to null, and the boolean flags mark
 * loading, voting and comment posting in progress.
 */
package ui.featureRequest.detail

import data.network.dto.FeatureCommentDto
import data.network.dto.FeatureRequestDto

data class FeatureRequestDetailUiState(
    val isLoading: Boolean = false,
    val request: FeatureRequestDto? = null,
    val voteBudget: Int = 10,
    val remainingVotes: Int = 0,
    val comments: List<FeatureCommentDto> = emptyList(),
    val commentText: String = "",
    val isPostingComment: Boolean = false,
    val isVoting: Boolean = false
)
