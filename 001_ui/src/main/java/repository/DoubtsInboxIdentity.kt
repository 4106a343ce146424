package repository

import data.network.dto.DoubtDto

/**
 * Identity `transform` for the doubts inbox read: the list round-trips
 * unchanged.
 */
internal val doubtsInboxIdentity: suspend (List<DoubtDto>) -> List<DoubtDto> = { it }
