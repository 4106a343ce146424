package repository

import data.network.dto.BroadcastResultDto

/** Identity transform for broadcasts. */
internal val broadcastIdentity: suspend (BroadcastResultDto) -> BroadcastResultDto = { it }
