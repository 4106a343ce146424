/*
 * Immutable state for the scheduled notices list; it starts out loading, with no items and no
 * cancel target.
 */
package ui.notices.scheduled

import data.network.dto.ScheduledNoticeDto

data class ScheduledNoticesUiState(
    val isLoading: Boolean = true,
    val items: List<ScheduledNoticeDto> = emptyList(),

    /** The item awaiting cancel confirmation. */
    val cancelTarget: ScheduledNoticeDto? = null,
)
