/*
 * Holds one snapshot of the suggestion box screen: the loaded list with its filter and open count,
 * plus separate groups of fields for the reply, delete and compose dialogs.
 */
package ui.suggestion

import data.network.dto.SuggestionDto

/**
 * Every field has a default, so the no-argument constructor gives an empty, idle screen with the
 * Open filter and the Teaching category selected.
 */
data class SuggestionBoxUiState(
    val isStudent: Boolean = false,

    val isLoading: Boolean = false,
    val suggestions: List<SuggestionDto> = emptyList(),
    val filter: SuggestionFilter = SuggestionFilter.Open,
    val openCount: Int = 0,

    val replyTarget: SuggestionDto? = null,
    val replyText: String = "",
    val isUpdating: Boolean = false,

    val deleteTarget: SuggestionDto? = null,

    val showCompose: Boolean = false,
    val composeCategory: SuggestionCategory = SuggestionCategory.Teaching,
    val composeMessage: String = "",
    val composeMessageError: String = "",
    val composeAnonymous: Boolean = false,
    val isSending: Boolean = false
)
