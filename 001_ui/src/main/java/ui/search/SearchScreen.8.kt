package ui.search

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Close
import androidx.compose.material.icons.outlined.History
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.search_recent_title
import lorriza.composeapp.generated.resources.search_remove
import ui.theme.LorrizaAppTheme

/**
 * Inner scroll/loading host. Renders the right surface for everything
 * a Search screen might show, based exactly on [uiState] — there is
 * a deliberately simple rule, so the rendered state and the data can
 * never disagree:
 *
 *   - something in flight  → the matching skeleton (with a loader pill over
 *     a search with no results at all),
 *   - no query             → recent searches + a prompt to type,
 *   - a query with results → grouped sections; a pure "more" load keeps the
 *     sections mounted, filling in the section that grew,
 *   - a query, nothing found → centered no-results,
 *   - a query that errored → centered error with a retry.
 *
 * [loadingKind] only chooses *which* skeleton to paint. It is derived from
 * [uiState], never decided separately, and it is consulted only while the
 * placeholder is actually shown — so a fresh search with results still on
 * screen paints no skeleton even for one frame.
 */
@Composable
private fun BoxScope.SearchList(
    uiState: SearchUiState,
    interActor: SearchInterActor,
    loadingKind: SearchLoadingKind?
) {
    // Branch order matters: loading wins over everything, and an error is checked before the
    // empty-items case, so a failed search with nothing loaded shows the error rather than
    // no-results.
    when {
        // A first search with results still remaining in its section:
        // the only skeleton allowed is the loader pill over the live
        // results (paging may also be loading, but "more" keeps the
        // sections mounted).
        loadingKind != null && uiState.items.isNotEmpty() -> {
            // A "more" load over existing items renders the flat list with no pill, so rows
            // already on screen stay mounted and only the tail footer changes.
            if (loadingKind == SearchLoadingKind.MORE) {
                LazyColumn(modifier = Modifier.fillMaxSize()) {
                    AllSections(uiState = uiState, interActor = interActor)
                }
            } else {
                // A null section is passed on as its empty value.
                SectionedResults(
                    uiState = uiState,
                    interActor = interActor,
                    loadingSection = loadingKind.section.orEmpty()
                )
                SearchResultsLoaderPill(modifier = Modifier.align(Alignment.BottomCenter))
            }
        }
        // Loading with no items at all replaces the whole surface with a skeleton.
        loadingKind != null -> Skeleton(loadingKind)
        uiState.showsIdle -> Recent(uiState = uiState, interActor = interActor)
        uiState.err.isNotNullAndNotEmpty -> ErrorLayout(
            errorText = uiState.errorText,
            imageSrc = uiState.resultsErrorImage,
            retryImage = true,
            onRetryClicked = { interActor.retry() }
        )
        uiState.items.isEmpty() -> NoResultsLayout()
        // Grouped rendering is used only when sections exist; otherwise it falls through to the
        // flat list.
        uiState.sections.isNotEmpty() -> SectionedResults(
            uiState = uiState,
            interActor = interActor
        )
        else -> LazyColumn(modifier = Modifier.fillMaxSize()) {
            AllSections(uiState = uiState, interActor = interActor)
        }
    }
}

/**
 * Flat append mode: every visible section is rendered in order,
 * sharing one pagination indicator on the last section. Pure "more"
 * loading lands here, so the already-rendered sections stay mounted —
 * only the tail's footer toggles.
 */
private fun LazyListScope.AllSections(
    uiState: SearchUiState,
    interActor: SearchInterActor
) {
    // Sections come out in the declaration order of SearchSection, minus the ones the state hides.
    val visibleSections = SearchSection.entries.filter {
        uiState.sectionVisible(it)
    }
    // Each visible section gets the whole item list, and only the last one shows the append
    // footer. With no visible sections, nothing is emitted.
    visibleSections.forEachIndexed { index, section ->
        results(
            section = section,
            items = uiState.items.filterIsInstance<SearchItem<Any>>(),
            footer = AppendFooter(
                visible = uiState.shows(SearchProgress.APPEND),
                last = index == visibleSections.lastIndex
            ),
            interActor = interActor
        )
    }
}

@Composable
private fun Skeleton(kind: SearchLoadingKind) {
    Column(modifier = Modifier.fillMaxSize()) {
        Spacer(modifier = Modifier.height(6.dp))
        when (kind) {
            // With no section and no persons, persons(null) yields an empty list, which becomes
            // null, so the mixed shimmer gets no person part.
            SearchLoadingKind.FIRST -> if (kind.section == null) {
                val persons = persons(null).takeIf { it.isNotEmpty() }
                MixedShimmerList(personPart = persons)
            } else {
                Item4xLargeColumnShimmerList()
            }
            // MORE only reaches here when no items are loaded, because SearchList handles "more"
            // over existing items itself.
            SearchLoadingKind.MORE -> Item4xLargeColumnShimmerList()
        }
    }
}

@Composable
private fun Recent(
    uiState: SearchUiState,
    interActor: SearchInterActor
) {
    SectionLabel(
        text = stringResource(Res.string.search_recent_title),
        modifier = Modifier.padding(start = 16.dp, top = 8.dp, bottom = 8.dp)
    )
    FlowRow(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        // One chip per recent term: tapping it reruns the term, the trailing close icon removes it.
        uiState.recent.forEach { term ->
            Row(
                modifier = Modifier
                    .clip(RoundedCornerShape(50))
                    .background(LorrizaAppTheme.colors.cardBackgroundColor)
                    .clickable { interActor.applyRecent(term) }
                    .padding(start = 12.dp, end = 4.dp, top = 4.dp, bottom = 4.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The icon is decorative because the term text beside it is read instead.
                Icon(
                    imageVector = Icons.Outlined.History,
                    contentDescription = null,
                    modifier = Modifier.size(16.dp),
                    tint = LorrizaAppTheme.colors.textColorLight
                )
                Spacer(modifier = Modifier.width(6.dp))
                Text(
                    text = term,
                    style = LorrizaAppTheme.textStyles.medium.small,
                    color = LorrizaAppTheme.colors.textColorDark
                )
                // The close target has its own clickable inside the chip's, so a tap on it removes
                // the term instead of rerunning it.
                Box(
                    modifier = Modifier
                        .size(28.dp)
                        .clip(CircleShape)
                        .clickable { interActor.removeRecent(term) },
                    contentAlignment = Alignment.Center
                ) {
                    // The description includes the term, so each close button is announced
                    // distinctly.
                    Icon(
                        imageVector = Icons.Outlined.Close,
                        contentDescription = stringResource(Res.string.search_remove, term),
                        modifier = Modifier.size(14.dp),
                        tint = LorrizaAppTheme.colors.textColorLight
                    )
                }
            }
        }
    }
}
