/*
 * Suspends while animating the pager to the page at index, so it must run inside a coroutine.
 */
package ui.studentApp.timetable

import androidx.compose.foundation.pager.PagerState
import kotlinx.coroutines.CoroutineScope

internal suspend fun CoroutineScope.scrollToPage(
    pagerState: PagerState,
    index: Int,
) {
    pagerState.animateScrollToPage(index)
}
