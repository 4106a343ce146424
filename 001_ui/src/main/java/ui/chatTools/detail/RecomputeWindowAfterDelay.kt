package ui.chatTools.detail

import kotlinx.coroutines.delay

/** Recomputes the window one second after [openUntil] has passed. */
internal suspend fun ChatToolsViewModel.recomputeWindowAfterDelay(openUntil: Long, now: Long) {
    // Times are in seconds: openUntil 100, now 95 waits 6,000 ms.
    delay(((openUntil - now) + 1) * 1_000L)
    recomputeWindow()
}
