package ui.notices.common

import data.network.dto.NoticeStatsDto

/**
 * Management actions for a notice.
 *
 * @property stats     Audience-engagement counts, if available.
 * @property onResponses Opens the per-audience engagement screen.
 * @property onDelete  Deletes the notice. Null = no delete.
 * @property onEdit    Opens the notice for editing. Null = no edit.
 */
class NoticeAdminActions(
    val stats: NoticeStatsDto?,
    val onResponses: () -> Unit,
    val onDelete: (() -> Unit)?,
    val onEdit: (() -> Unit)? = null,
)
