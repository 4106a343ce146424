package ui.insights

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import ui.kit.wideSpan

/** Puts each card in its own box; wide cards span the whole row of the grid. */
@Composable
internal fun insightsPartCards(parts: List<Pair<Boolean, @Composable () -> Unit>>) {
    // Cards render in list order, and an empty list emits nothing. The Boolean in each pair alone
    // decides full-row width.
    parts.forEach { (span, card) ->
        Box(if (span) Modifier.wideSpan() else Modifier) {
            card()
        }
    }
}

/** Fills a lazy column with the cards of the current tab. */
internal fun LazyListScope.insightsLazyContent(
    uiState: InsightsUiState,
    insights: InstituteInsights,
    interActor: InsightsInterActor,
) {
    // Hands over this scope so the cards go into the caller's lazy column.
    LazyInsights(this).tabCards(uiState, insights, interActor)
}
