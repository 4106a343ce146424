package repository

import data.network.dto.ChatPollDto

/** Identity transform for closing a poll; see [createPollIdentity]. */
internal val closePollIdentity: suspend (ChatPollDto) -> ChatPollDto = { it }
