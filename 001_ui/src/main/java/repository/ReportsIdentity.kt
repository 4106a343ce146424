package repository

import data.network.dto.ChatReportDto

/**
 * Identity transform for the reports inbox — same shape as
 * [doubtsInboxIdentity]: the list passes through unchanged.
 */
internal val reportsIdentity: suspend (List<ChatReportDto>) -> List<ChatReportDto> = { it }
