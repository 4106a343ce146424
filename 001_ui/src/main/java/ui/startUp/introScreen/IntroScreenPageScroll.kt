/*
 * Animates a pager to the page after the given one; scroll must run in a coroutine.
 */
package ui.startUp.introScreen

import androidx.compose.foundation.pager.PagerState

internal class IntroScreenPageScroll(
    private val pager: PagerState,
    private val page: Int,
) {
    suspend fun scroll() {
        pager.animateScrollToPage(page + 1)
    }
}
