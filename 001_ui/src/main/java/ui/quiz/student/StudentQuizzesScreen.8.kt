/*
 * Builds the scrolling content of a student's quiz list from a QuizListDto and three already-split
 * card lists (to play, done, missed). Single items use fixed string keys, and cards get per-card
 * keys; gridItems lays the cards out in rows of cols, with gap as horizontal padding.
 */
package ui.quiz.student

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import data.network.dto.QuizCardDto
import data.network.dto.QuizListDto
import ui.kit.gridItems

// Lazy list content: stats, then the to-play, done and missed sections laid out in grid rows.
private fun LazyListScope.quizzesBody(
    d: QuizListDto, toPlay: List<QuizCardDto>, cols: Int, done: List<QuizCardDto>, missed: List<QuizCardDto>,
    a: StudentQuizzesInterActor, gap: Dp,
) {
    item(key = "stats") { statsItem(d, a, this) }
    // The empty state checks only d.quizzes, not the three split lists.
    if (d.quizzes.isEmpty()) item(key = "empty") { EmptyState("ðŸŽ¯", "Ð¢ÐµÑÑ‚Ñ‹ ÑÐºÐ¾Ñ€Ð¾ Ð¿Ð¾ÑÐ²ÑÑ‚ÑÑ", "Ð£Ñ‡Ð¸Ñ‚ÐµÐ»ÑŒ ÐµÑ‰Ñ‘ Ð½Ðµ Ð½Ð°Ð·Ð½Ð°Ñ‡Ð¸Ð» Ð½Ð¸Ð¾Ð´Ð½Ð¾Ð³Ð¾ Ñ‚ÐµÑÑ‚Ð°") }
    if (toPlay.isNotEmpty()) item(key = "h-play") { Heading("ðŸ“Œ Ð¥Ð¾Ñ‡Ñƒ Ð¿Ð¾Ð»ÑƒÑ‡Ð¸Ñ‚ÑŒ Ð·Ð²Ñ‘Ð·Ð´Ñ‹") }
    gridItems(toPlay, key = { toPlayKey(it) }, columns = cols) { c -> toPlayItem(gap, a, c) }
    // The medals item sits between the to-play and done sections and appears only when
    // stats.medals has entries.
    if (d.stats.medals.isNotEmpty()) item(key = "medals") { medalsItem(d, this) }
    if (done.isNotEmpty()) item(key = "h-done") { Heading("âœ… ÐŸÑ€Ð¾Ñ…Ð¾Ð´Ð¸Ð» â€” ÐµÑÑ‚ÑŒ Ð·Ð²Ñ‘Ð·Ð´Ñ‹") }
    gridItems(done, key = { doneKey(it) }, columns = cols) { c ->
        Box(modifier = Modifier.padding(horizontal = gap)) { DoneRow(c, a) }
    }
    if (missed.isNotEmpty()) item(key = "h-missed") { Heading("âŒ ÐÐµ Ð¿Ñ€Ð¾ÑˆÑ‘Ð»: Ð·Ð²Ñ‘Ð·Ð´ Ð¿Ð¾ÐºÐ° Ð½ÐµÑ‚") }
    // Missed keys are "m" plus quizId, so quizId 7 gives "m7"; missed cards reuse DoneRow just
    // like done cards.
    gridItems(missed, key = { "m" + it.quizId }, columns = cols) { c ->
        Box(modifier = Modifier.padding(horizontal = gap)) { DoneRow(c, a) }
    }
    // Always adds a trailing spacer of AppDimens.BottomBarInset height after the last section.
    item(key = "end") { Box(Modifier.height(AppDimens.BottomBarInset)) }
}

// Filled star up to the earned count (one when unknown), empty star after it.
private fun doneStar(c: QuizCardDto, i: Int): CharSequence =
    if (i <= (c.stars ?: 1)) "\u2605" else "\u2606"
