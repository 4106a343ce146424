/*
 * Builds the search screen's lazy list from the current query, the search UI state and the
 * matching jobs, emitting sections in a fixed order: data talk, recent searches, category chips,
 * students, batches, staff, jobs and money. Each section is added only when it has content and its
 * visibility test passes; most of those tests go through `uiState.shows` or the selected
 * `category`. An empty query shows recent searches and hides the chips and jobs. Every result row
 * passes its result to `interActor.openResult` when clicked.
 */
package ui.search

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Payments
import androidx.compose.runtime.remember
import data.domain.model.Terminology
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.search_money
import ui.kit.KitIconSquare
import ui.kit.KitListCard
import ui.kit.KitRowDivider
import ui.kit.KitSection
import ui.kit.KitTints
import ui.kit.dayLabel
import ui.kit.rupees
import ui.search.model.SearchCategory
import ui.search.model.SearchResult
import ui.theme.LorrizaAppTheme
import ui.home.model.JobKind

internal fun LazyListScope.searchListContent(
    q: String,
    uiState: SearchUiState,
    jobs: List<JobKind>,
    interActor: SearchInterActor,
    t: Terminology,
) {
    // ── Talk to your data ─────────────────────────────────────────────────
    searchTalkItem(uiState, q, jobs)

    // ── Recent searches ───────────────────────────────────────────────────
    if (q.isEmpty() && uiState.recent.isNotEmpty()) {
        // Recent searches appear only before anything is typed, so they drop out as soon as the
        // query has a character.
        recentItem(uiState, interActor)
    }

    // ── Result kinds ─────────────────────────────────────────────────────
    val kinds = uiState.categoryCounts
    // Chips are hidden when there is only one result kind and no category is selected. They stay
    // visible while a category is selected, so the user can clear or change it.
    if (q.isNotEmpty() && (kinds.size > 1 || uiState.category != null)) {
        categoryChipsItem(uiState, interActor, kinds, t)
    }

    // ── Students ─────────────────────────────────────────────────
    if (uiState.students.isNotEmpty() && uiState.shows(SearchCategory.Students)) {
        studentsItem(t, uiState, q, interActor)
    }

    // ── Batches ──────────────────────────────────────────────────
    if (uiState.batches.isNotEmpty() && uiState.shows(SearchCategory.Batches)) {
        batchesSection(t, uiState, q, interActor)
    }

    // ── Staff ────────────────────────────────────────────────────
    if (uiState.staff.isNotEmpty() && uiState.shows(SearchCategory.Staff)) {
        staffSection(t, uiState, q, interActor)
    }

    // ── Jobs ─────────────────────────────────────────────────────
    if (jobs.isNotEmpty() && q.isNotEmpty() && uiState.category == null) {
        // Jobs have no category of their own, so choosing any category filter removes this
        // section.
        jobsSection(t, jobs, q, interActor)
    }

    // ── Money ────────────────────────────────────────────────────
    val money = uiState.money.filter { m ->
        uiState.shows(if (m is SearchResult.IncomeResult) SearchCategory.Income else SearchCategory.Expenses) }
    // A result counts as Income if it is an `IncomeResult` and as Expenses otherwise. Each kind is
    // then kept or dropped through `shows`.
    if (money.isNotEmpty()) {
        item(key = "money") {
            KitSection(stringResource(Res.string.search_money))
            KitListCard {
                // The divider is drawn before every row except the first, so it separates rows
                // without adding one at the top.
                money.forEachIndexed { i, m ->
                    if (i > 0) KitRowDivider()
                    // Only income and expense results carry an amount, date and category. Any
                    // other result falls back to zero, no date and an empty name.
                    val (amt, dt, catName) = when (m) {
                        is SearchResult.IncomeResult  -> Triple(m.amount, m.date,
                            m.categoryName)
                        is SearchResult.ExpenseResult -> Triple(m.amount, m.date,
                            m.categoryName)
                        else                          -> Triple(0.0, null, "")
                    }
                    // Blank names and missing dates are dropped before joining. A category "Rent"
                    // with a date gives "Rent · " followed by the day label, a date alone gives
                    // just the label, and neither gives an empty string.
                    val sub = listOfNotNull(catName.takeIf { it.isNotBlank() },
                        dt?.let { dayLabel(it) }).joinToString(" · ")
                    // Keying on `interActor` and `m` keeps the same click lambda across
                    // recompositions until either of them changes.
                    val onClick = remember(interActor, m) { { interActor.openResult(m) } }
                    ResultRow(
                        m, q, sub,
                        leading = {
                            KitIconSquare(
                                icon = Icons.Outlined.Payments,
                                tint = if (m is SearchResult.IncomeResult) KitTints.green else KitTints.orange,
                            )
                        },
                        trailing = {
                            Text(rupees(amt),
                                color = LorrizaAppTheme.colors.textColorDark,
                                style = LorrizaAppTheme.textStyles.semiBold.small)
                        },
                        onClick = onClick,
                    )
                }
            }
        }
    }
}
