package ui.leave

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Event
import androidx.compose.material.icons.outlined.History
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import data.domain.model.Terminology
import data.localDb.enumPackage.LeaveSubjectType
import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.leave_none_match
import lorriza.composeapp.generated.resources.leave_past
import lorriza.composeapp.generated.resources.leave_talk_none
import lorriza.composeapp.generated.resources.leave_talk_rule
import lorriza.composeapp.generated.resources.leave_upcoming
import lorriza.composeapp.generated.resources.leave_waiting
import ui.kit.KitListCard
import ui.kit.KitRowDivider
import ui.kit.KitSection
import ui.kit.KitStat
import ui.kit.KitStatTiles
import ui.kit.KitStats
import ui.kit.KitTalkCard
import ui.kit.KitTints
import ui.kit.cardItems
import ui.leave.model.LeaveItem

// The talk card, the stats and the section items of the leave screen's lazy list, and the
// helpers that draw each row.

@Composable
private fun LazyItemScope.leaveTalk(
    uiState: LeaveUiState,
    shown: List<LeaveItem>,
    waiting: List<LeaveItem>,
    upcoming: List<LeaveItem>,
    past: List<LeaveItem>,
) = Column(
    Modifier.padding(16.dp),
    verticalArrangement = Arrangement.spacedBy(10.dp),
) {
    // Order matters: both of the first two branches match an empty shown list, so the filter case
    // must be checked first.
    when {
        // The viewer has leave but the active filter removes every card — say the filter
        // is the reason, not that there's no leave.
        uiState.leaves.isNotEmpty() && shown.isEmpty() -> KitTalkCard(listOf(stringResource(Res.string.leave_none_match)))
        // Nothing to show: no stats tiles.
        shown.isEmpty() -> KitTalkCard(listOf(stringResource(Res.string.leave_talk_none)))
        else -> {
            KitStatTiles(
                listOf(
                    KitStats.waiting(waiting.size, stringResource(Res.string.leave_waiting)),
                    KitStats.count(Icons.Outlined.Event, upcoming.size, stringResource(Res.string.leave_upcoming)),
                    KitStat(Icons.Outlined.History, past.size.toString(), stringResource(Res.string.leave_past), KitTints.violet),
                )
            )
        }
    }
    // A waiting student leave this viewer can review: show the rule.
    if (waiting.any { it.leave.subjectType == LeaveSubjectType.STUDENT && uiState.canReview(it) }) {
        // This card can appear alongside the stat tiles. It does not replace them.
        KitTalkCard(listOf(stringResource(Res.string.leave_talk_rule)))
    }
}

@Composable
private fun leaveSectionTitle(title: StringResource) =
    KitSection(stringResource(title))

/**
 * Prefixing the leave id with the section's key keeps row keys from matching title keys, "chips",
 * "talk" or a row in another section with the same leaveId. Lazy list keys must be unique.
 */
private fun leaveItemKey(title: StringResource, it: LeaveItem): Any =
    title.key + "_" + it.leave.leaveId

@Composable
private fun leaveRowItem(uiState: LeaveUiState, interActor: LeaveInterActor, it: LeaveItem) =
    LeaveRow(it, uiState, interActor)

@Composable
private fun ColumnScope.leaveListContent(list: List<LeaveItem>, uiState: LeaveUiState, interActor: LeaveInterActor) =
    list.forEachIndexed { i, it ->
        if (i > 0) KitRowDivider()
        LeaveRow(it, uiState, interActor)
    }

@Composable
private fun LazyItemScope.leaveSection(
    title: StringResource,
    list: List<LeaveItem>,
    uiState: LeaveUiState,
    interActor: LeaveInterActor,
) {
    KitSection(stringResource(title))
    KitListCard { leaveListContent(list, uiState, interActor) }
}

private fun LazyListScope.leaveLazyContent(
    listCols: Int,
    waiting: List<LeaveItem>,
    upcoming: List<LeaveItem>,
    past: List<LeaveItem>,
    uiState: LeaveUiState,
    interActor: LeaveInterActor,
    t: Terminology,
    shown: List<LeaveItem>,
) {
    item(key = "chips") { leaveChips(uiState, interActor, t) }
    item(key = "talk") { leaveTalk(uiState, shown, waiting, upcoming, past) }

    fun section(title: StringResource, list: List<LeaveItem>) {
        // An empty section gets no title and no card.
        if (list.isEmpty()) return
        // With more than one column, the title is its own item and each row becomes a separate
        // grid card spanning listCols. With one column, the whole section is a single item holding
        // one card.
        if (listCols > 1) {
            item(key = title.key) { leaveSectionTitle(title) }
            cardItems(list, key = { leaveItemKey(title, it) }, wide = listCols) { leaveRowItem(uiState, interActor, it) }
        } else {
            item(key = title.key) { leaveSection(title, list, uiState, interActor) }
        }
    }
    // These calls set the on-screen order of the sections: waiting, then upcoming, then past.
    section(Res.string.leave_waiting, waiting)
    section(Res.string.leave_upcoming, upcoming)
    section(Res.string.leave_past, past)
}
