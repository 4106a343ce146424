/*
 * Adds search-screen entries to a lazy list: a recent block, a scrollable row of category filter
 * chips, and a students section. The chips read the selected category from SearchUiState and
 * report taps through SearchInterActor.selectCategory. The students section walks uiState.students
 * and puts a divider between neighbouring rows.
 */
package ui.search

import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.rememberScrollState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import data.domain.model.Terminology
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.all
import lorriza.composeapp.generated.resources.expenses
import lorriza.composeapp.generated.resources.income
import ui.kit.KitChip
import ui.kit.KitListCard
import ui.kit.KitRowDivider
import ui.kit.KitSection
import ui.search.model.SearchCategory

internal fun LazyListScope.recentItem(uiState: SearchUiState, interActor: SearchInterActor) = item { Recent(uiState, interActor) }

internal fun LazyListScope.categoryChipsItem(uiState: SearchUiState, interActor: SearchInterActor, kinds: List<Pair<SearchCategory, Int>>, t: Terminology) = item {
    // Category quick-switch chips, each labelled with its result count.
    Row(
        Modifier.fillMaxWidth().horizontalScroll(rememberScrollState()).padding(start = 16.dp, end = 16.dp, bottom = 8.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // The "All" chip is selected only when no category is set, and tapping it passes null.
        // remember keyed on interActor keeps the same click lambda across recompositions.
        KitChip(
            text = stringResource(Res.string.all),
            selected = uiState.category == null,
            onClick = remember(interActor) { { interActor.selectCategory(null) } },
        )
        // Chips follow the order of kinds, and each text joins the label and count, so label X
        // with n = 3 shows "X 3".
        kinds.forEach { (cat, n) ->
            val label = when (cat) {
                // Three labels come from Terminology and two from string resources; this when has
                // no else branch, so a new SearchCategory value needs a branch here.
                SearchCategory.Students -> t.students
                SearchCategory.Batches -> t.batches
                SearchCategory.Staff -> t.staff
                SearchCategory.Income -> stringResource(Res.string.income)
                SearchCategory.Expenses -> stringResource(Res.string.expenses)
            }
            // Keying remember on cat as well gives each chip a lambda bound to its own category.
            KitChip(
                text = "$label $n",
                selected = uiState.category == cat,
                onClick = remember(interActor, cat) { { interActor.selectCategory(cat) } },
            )
        }
    }
}

/**
 * The header and the whole card form one lazy item, so every student row is composed together
 * rather than lazily.
 */
internal fun LazyListScope.studentsItem(t: Terminology, uiState: SearchUiState, q: String, interActor: SearchInterActor) = item {
    KitSection(t.students)
    KitListCard { studentRows(uiState, q, interActor) }
}

@Composable
private fun ColumnScope.studentRows(uiState: SearchUiState, q: String, interActor: SearchInterActor) = uiState.students.forEachIndexed { i, s ->
    if (i > 0) KitRowDivider()
    StudentRow(s, q, uiState, interActor)
}

