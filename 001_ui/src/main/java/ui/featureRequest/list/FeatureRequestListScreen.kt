/*
 * Renders a feature-request screen with Board, Shipped and Bugs tabs, drawn entirely from a
 * FeatureRequestListUiState, with every user action sent to a FeatureRequestListInterActor. The
 * screen keeps no state of its own: a tap calls the interactor, and the change shows up only when
 * a new uiState arrives. The top-level composable builds the top bar and tab strip, then fills one
 * LazyColumn according to the selected tab. All card lists pass through cardItems into RequestRow,
 * which adds a VoteButton for suggestions but not for bugs.
 */
package ui.featureRequest.list

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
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
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowUp
import androidx.compose.material.icons.outlined.Add
import androidx.compose.material.icons.outlined.SwapVert
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import data.network.dto.FeatureRequestDto
import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.feature_requests
import lorriza.composeapp.generated.resources.fr_status_shipped
import lorriza.composeapp.generated.resources.fr_tab_board
import lorriza.composeapp.generated.resources.fr_tab_my_bugs
import lorriza.composeapp.generated.resources.misc_feature_requests_empty_desc
import lorriza.composeapp.generated.resources.misc_nothing_shipped_desc
import lorriza.composeapp.generated.resources.misc_try_different_filter
import lorriza.composeapp.generated.resources.misc_vote
import lorriza.composeapp.generated.resources.no_bug_reports_desc
import lorriza.composeapp.generated.resources.request_a_feature
import lorriza.composeapp.generated.resources.votes_left
import ui.common.DisposableEffectOnResume
import ui.common.ScreenLayout
import ui.featureRequest.featureStatusFilterLabel
import ui.featureRequest.featureStatusLabel
import ui.featureRequest.FeatureInstituteTypeChip
import ui.featureRequest.FeatureStatusChip
import ui.kit.KitAddFab
import ui.kit.KitBarTab
import ui.kit.KitBarTabs
import ui.kit.KitChip
import ui.kit.KitIconChip
import ui.kit.KitListHeading
import ui.kit.KitTopBar
import ui.kit.cardItems
import ui.kit.KitFabClearance as kitFabClearance
import ui.kit.LocalListColumns as localListColumns
import ui.kit.pageWidth
import ui.theme.LorrizaAppTheme

@Composable
fun FeatureRequestListScreen(uiState: FeatureRequestListUiState, interActor: FeatureRequestListInterActor) {
    // The interactor's refresh lambda is handed to DisposableEffectOnResume, so reloading depends
    // on that effect and not on recomposition.
    DisposableEffectOnResume { interActor.refresh() }

    ScreenLayout {
        val cols = localListColumns.current
        Column(Modifier.fillMaxSize()) {
            // The order of this list sets the tab indexes, used both for the selected index and
            // for mapping onSelect back to a tab; if uiState.tab were missing, indexOfFirst would
            // give -1.
            val tabs = listOf(
                FeatureBoardTab.Board to Res.string.fr_tab_board,
                FeatureBoardTab.Shipped to Res.string.fr_status_shipped,
                FeatureBoardTab.Bugs to Res.string.fr_tab_my_bugs,
            )
            // The subtitle fills the votes_left template with the remaining votes and the budget
            // as strings, for example "3" and "10".
            KitTopBar(
                title = stringResource(Res.string.feature_requests),
                onBack = interActor::backPress,
                subtitle = stringResource(
                    Res.string.votes_left,
                    uiState.remainingVotes.toString(),
                    uiState.voteBudget.toString(),
                ),
                tabs = {
                    KitBarTabs(
                        tabs = tabs.map { KitBarTab(stringResource(it.second)) },
                        selected = tabs.indexOfFirst { it.first == uiState.tab },
                        onSelect = { interActor.onTab(tabs[it].first) },
                    )
                },
            )

            // weight(1f) gives the Box all the height left below the top bar, so the list fills it
            // and the FAB can sit on top of the list.
            Box(
                Modifier
                    .weight(1f)
                    .fillMaxWidth(),
                contentAlignment = Alignment.TopCenter,
            ) {
                // The bottom padding of kitFabClearance lets the last cards scroll clear of the
                // floating button.
                LazyColumn(
                    Modifier.pageWidth().fillMaxSize(),
                    contentPadding = PaddingValues(bottom = kitFabClearance),
                ) {
                // Shipped and Bugs pass canVote = false, so only Board cards can get a working
                // vote handler.
                when (uiState.tab) {
                    FeatureBoardTab.Shipped -> requestRows(uiState.shippedRequests, uiState, interActor, canVote = false, empty = Res.string.misc_nothing_shipped_desc, cols = cols)
                    FeatureBoardTab.Bugs -> requestRows(uiState.bugReports, uiState, interActor, canVote = false, empty = Res.string.no_bug_reports_desc, cols = cols)
                    FeatureBoardTab.Board -> {
                        // The chips are the first lazy item, so they scroll away with the cards.
                        item(key = "chips") { BoardChips(uiState, interActor) }
                        when {
                            // "My requests" is a flat list without status sections.
                            uiState.scope == FeatureScope.MyRequests -> requestRows(
                                uiState.requests, uiState, interActor, canVote = true,
                                empty = Res.string.misc_try_different_filter,
                                cols = cols,
                            )
                            // An empty emptyList() sends requestRows into its empty-message
                            // branch; the All scope gets the general empty text, and any other
                            // scope suggests a different filter.
                            uiState.boardSections.isEmpty() -> requestRows(
                                emptyList(), uiState, interActor, canVote = true,
                                empty = if (uiState.scope == FeatureScope.All)
                                    Res.string.misc_feature_requests_empty_desc
                                else Res.string.misc_try_different_filter,
                                cols = cols,
                            )
                            // One heading plus its cards per status section.
                            else -> uiState.boardSections.forEach { (status, items) ->
                                item(key = "h_$status") {
                                    // The heading shows the status label and its count, for
                                    // example "label · 5" for five items. Keys "h_$status" and
                                    // "r_<id>" share one LazyColumn and must be unique in it, so
                                    // each status and each request id may appear only once across
                                    // the sections.
                                    KitListHeading("${featureStatusLabel(status)} · ${items.size}")
                                }
                                cardItems(
                                    items = items,
                                    key = { "r_${it.featureRequestId}" },
                                    columns = cols,
                                ) { RequestRow(it, uiState, interActor, canVote = true) }
                            }
                        }
                    }
                }
                }

                // The button is the Box's second child, so it draws over the list; it only calls
                // openCreate, and the dialog appears when the state changes.
                KitAddFab(
                    text = stringResource(Res.string.request_a_feature),
                    icon = Icons.Outlined.Add,
                    onClick = interActor::openCreate,
                )
            }
        }
    }

    // The dialog sits outside ScreenLayout and is composed only while showCreateDialog is true, so
    // the interactor closes it by clearing that flag.
    if (uiState.showCreateDialog) CreateFeatureRequestDialog(uiState, interActor)
}

/**
 * Builds one scrollable row with every scope chip plus a sort chip, and a second row of status
 * filters that appears only in the MyRequests scope.
 */
@Composable
private fun BoardChips(uiState: FeatureRequestListUiState, interActor: FeatureRequestListInterActor) {
    Column {
        // Scope chips, followed by the sort chip (tap cycles through the sort orders).
        Row(
            Modifier
                .fillMaxWidth()
                .horizontalScroll(rememberScrollState())
                .padding(horizontal = 16.dp, vertical = 12.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // One chip per FeatureScope entry; a chip shows as selected when it equals
            // uiState.scope.
            FeatureScope.entries.forEach { sc ->
                KitChip(stringResource(sc.label), uiState.scope == sc, onClick = { interActor.onScope(sc) })
            }
            KitIconChip(Icons.Outlined.SwapVert, stringResource(uiState.sort.label), false) {
                // A tap moves to the next sort by ordinal and wraps around: with three entries,
                // ordinal 2 gives (2 + 1) % 3 = 0, the first sort.
                interActor.onSort(FeatureSort.entries[(uiState.sort.ordinal + 1) % FeatureSort.entries.size])
            }
        }
        // Status chips row (My requests only).
        if (uiState.scope == FeatureScope.MyRequests) {
            Row(
                Modifier
                    .fillMaxWidth()
                    .horizontalScroll(rememberScrollState())
                    .padding(start = 16.dp, end = 16.dp, bottom = 12.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                // One chip per status filter, selected when it equals uiState.statusFilter.
                FeatureStatusFilter.entries.forEach { sf ->
                    KitChip(featureStatusFilterLabel(sf), uiState.statusFilter == sf, onClick = { interActor.onStatusFilter(sf) })
                }
            }
        }
    }
}

/**
 * Emits a list either as one centred "empty" message item or as a small top spacer followed by
 * cards laid out in cols columns, one column by default.
 */
private fun LazyListScope.requestRows(
    rows: List<FeatureRequestDto>,
    uiState: FeatureRequestListUiState,
    interActor: FeatureRequestListInterActor,
    canVote: Boolean,
    empty: StringResource,
    cols: Int = 1,
) {
    if (rows.isEmpty()) {
        item(key = "empty") {
            Text(
                stringResource(empty),
                modifier = Modifier.fillMaxWidth().padding(24.dp),
                color = LorrizaAppTheme.colors.textColorMedium,
                textAlign = TextAlign.Center,
                style = LorrizaAppTheme.textStyles.normal.small,
            )
        }
        // The early return stops an empty list from also getting the spacer and card items.
        return
    }
    // The fixed "top" key can't clash with card keys, which all start with "r_".
    item(key = "top") { Spacer(Modifier.height(4.dp)) }
    cardItems(
        items = rows,
        key = { "r_${it.featureRequestId}" },
        columns = cols,
    ) { RequestRow(it, uiState, interActor, canVote) }
}

@Composable
private fun RequestRow(
    req: FeatureRequestDto,
    uiState: FeatureRequestListUiState,
    interActor: FeatureRequestListInterActor,
    canVote: Boolean,
) {
    // The whole row is clickable and opens the detail for this request id; the padding comes after
    // clickable, so the touch area includes it.
    Row(
        Modifier
            .fillMaxWidth()
            .clickable { interActor.openDetail(req.featureRequestId) }
            .padding(horizontal = 12.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Vote button — suggestions only (bugs get no votes).
        if (!req.isBug) {
            val voted = req.votedByMe
            // The button is disabled only while a vote for this same id is in progress; a null
            // votingId enables every row. onVote is null when voting is off or the status is in
            // TERMINAL_FEATURE_STATUSES, so those rows show a count only.
            VoteButton(
                voted = voted,
                count = req.voteCount,
                enabled = (uiState.votingId == null || uiState.votingId != req.featureRequestId),
                onVote = if (canVote && req.status !in TERMINAL_FEATURE_STATUSES) {
                    { interActor.toggleVote(req.featureRequestId) }
                } else null,
            )
            Spacer(Modifier.width(12.dp))
        }

        Column(Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(6.dp)) {
            // Long titles are cut to two lines with an ellipsis, so row heights stay bounded.
            Text(
                req.title,
                color = LorrizaAppTheme.colors.textColorDark,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
                style = LorrizaAppTheme.textStyles.medium.small,
            )
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
                FeatureStatusChip(req.status, req.isBug)
                FeatureInstituteTypeChip(req.instituteType)
                // The comment count appears only when it is positive; zero shows nothing.
                if (req.commentCount > 0) {
                    Text(
                        "${req.commentCount} 💬",
                        color = LorrizaAppTheme.colors.textColorLight,
                        style = LorrizaAppTheme.textStyles.normal.extraSmall,
                    )
                }
            }
        }
    }
}

@Composable
private fun VoteButton(
    voted: Boolean,
    count: Int,
    enabled: Boolean,
    onVote: (() -> Unit)?,
) {
    // A voted button uses the primary colour for icon and text on a 12% alpha primary background;
    // otherwise it uses medium text on overlayDark10.
    val color = if (voted) LorrizaAppTheme.colors.primary else LorrizaAppTheme.colors.textColorMedium
    val bg = if (voted) LorrizaAppTheme.colors.primary.copy(alpha = 0.12f) else LorrizaAppTheme.colors.overlayDark10
    // clip comes before background, so the fill follows the rounded corners. The clickable is
    // added only when onVote is non-null, so enabled matters only for buttons that can vote.
    Column(
        Modifier
            .clip(RoundedCornerShape(10.dp))
            .background(bg)
            .then(if (onVote != null) Modifier.clickable(enabled = enabled, onClick = { onVote() }) else Modifier)
            .padding(horizontal = 12.dp, vertical = 8.dp)
            .width(44.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The up arrow appears only when a vote can be cast, so a read-only button shows just the
        // number.
        if (onVote != null) {
            Icon(
                Icons.Filled.KeyboardArrowUp,
                contentDescription = stringResource(Res.string.misc_vote),
                modifier = Modifier.size(20.dp),
                tint = color,
            )
        }
        Text(count.toString(), color = color, style = LorrizaAppTheme.textStyles.semiBold.small)
    }
}
