package ui.home

import kotlinx.coroutines.flow.Flow
import utils.User

/**
 * Unregisters the push token of every user in [leaving], collecting each
 * returned flow to completion.
 */
internal suspend fun unregisterLeavingUsers(leaving: List<User>, model: HomeViewModel) {
    // Collection is sequential, and a failing flow throws out of the loop, skipping later users.
    leaving.forEach { model.notificationService.unregisterTokenFor(it).collect { } }
}
