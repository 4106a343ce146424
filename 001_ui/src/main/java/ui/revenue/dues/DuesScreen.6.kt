package ui.revenue.dues

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.Chat
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import data.domain.model.StudentDueItem
import data.domain.model.Terminology
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.ins_stu_search
import lorriza.composeapp.generated.resources.rev_remind_all
import lorriza.composeapp.generated.resources.rev_sec_dues
import lorriza.composeapp.generated.resources.search_count
import lorriza.composeapp.generated.resources.stat_to_collect
import ui.common.LoadingSkeleton
import ui.common.SkeletonKind
import ui.kit.KitAddFab
import ui.kit.KitBarSearch
import ui.kit.KitListTopBar
import ui.kit.KitSummaryBar
import ui.kit.KitFabClearance as kitFabClearance
import ui.kit.LocalListColumns as localListColumns
import ui.kit.shownRupees

/**
 * Dues list body: a top bar (with search once any dues are loaded), the list of
 * due rows with a remind-all button, and a summary of the total still owed.
 */
@Composable
fun DuesScreenContent(
    interActor: DuesInterActor,
    uiState: DuesUiState,
    rows: List<StudentDueItem>,
    t: Terminology,
    menuOpen: MutableState<Boolean>,
    leftFees: List<Double>,
    chart: Boolean,
    filtersOpen: MutableState<Boolean>,
) {
    Column(modifier = Modifier.fillMaxSize()) {
        // Search appears only once any dues are loaded, checked on uiState.dues rather than rows,
        // so it stays visible when a query filters every row out and can still be cleared.
        KitListTopBar(
            title = stringResource(Res.string.rev_sec_dues),
            onBack = remember(interActor) { { interActor.backClick() } },
            onMenu = { menuOpen.value = true },
            search = KitBarSearch(
                query = uiState.filter.query,
                hint = stringResource(Res.string.ins_stu_search),
                onQuery = remember(interActor) { { interActor.queryChange(it) } },
            ).takeIf { uiState.dues.isNotEmpty() },
        )

        if (uiState.isLoading) LoadingSkeleton(kind = SkeletonKind.List, 6)
        else Box(Modifier.weight(1f).fillMaxWidth()) {
            // Read here because remember's calculation cannot make composable calls; it is also a
            // key so a column change rebuilds the list.
            val listCols = localListColumns.current
            // Keyed on every value the list reads, so LazyColumn gets a new content lambda only
            // when one of them changes.
            val content = remember(uiState, rows, leftFees, interActor, chart, listCols, t) {
                {
                    scope: LazyListScope ->
                    drawDuesList(scope, rows, uiState, leftFees, chart, listCols, filtersOpen, interActor, t)
                }
            }

            // The bottom padding keeps the last row from sitting under the remind-all button.
            LazyColumn(Modifier.fillMaxSize(), contentPadding = PaddingValues(bottom = kitFabClearance),
                content = content)
            if (rows.isNotEmpty()) KitAddFab(
                label = stringResource(Res.string.rev_remind_all, rows.size),
                icon = Icons.AutoMirrored.Outlined.Chat,
                onClick = remember(interActor) { { interActor.askRemindAll(true) } },
            )
        }
        // The summary is hidden while loading and when no shown row owes anything. Example: rows
        // owing 500 and 0 show 500, with a count of 2.
        if (!uiState.isLoading && rows.any { DuesRules.owed(it) > 0.0 })
            KitSummaryBar(shownRupees(rows.sumOf { DuesRules.owed(it) }),
                "${stringResource(Res.string.stat_to_collect)} · ${stringResource(Res.string.search_count, rows.size,
                    t.students.lowercase())}")
    }

}
