package repository

import data.network.dto.PollCreateResultDto

/**
 * Identity transform for poll creation: the result DTO passes through
 * unchanged for the caller to map.
 */
internal val createPollIdentity: suspend (PollCreateResultDto) -> PollCreateResultDto = { it }
