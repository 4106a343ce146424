package repository

import data.network.dto.DoubtAskResultDto

/** Identity transform for doubt posts: the result DTO passes through unchanged. */
internal val askDoubtIdentity: suspend (DoubtAskResultDto) -> DoubtAskResultDto = { it }
