/*
 * Suspending pass-through that returns the given poll object unchanged.
 */
package repository

import data.network.dto.ChatPollDto

suspend fun votePollLambda(it: ChatPollDto): ChatPollDto = it
