package ui.revenue.dues

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material.icons.filled.Payments
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import data.domain.model.StudentDueItem
import data.domain.model.rememberTerminology
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.rev_in_app
import lorriza.composeapp.generated.resources.rev_remind_all_title
import lorriza.composeapp.generated.resources.whatsapp
import ui.common.DialogButtonOption
import ui.common.DialogButtonType
import ui.common.DialogView
import ui.common.ScreenLayout
import ui.kit.LocalListHeader as localListHeader
import ui.kit.showsChart

/**
 * Shows the dues list with its header, summary and sheets; all changes go through interActor, and
 * only menu and filter visibility are held here.
 */
@Composable
fun DuesScreen(uiState: DuesUiState, interActor: DuesInterActor) {
    val t = rememberTerminology()
    // Plain remember, so menu and filter visibility are lost if the screen is recreated.
    val menuOpen = remember { mutableStateOf(false) }
    val filtersOpen = remember { mutableStateOf(false) }
    // Recomputed only when dues, filter or sort change; other state updates reuse the last list.
    val rows = remember(uiState.dues, uiState.filter, uiState.sort) { uiState.visible }
    val useCards: Boolean = localListHeader.current.showsChart
    // Stays empty while canStopFees is false, so the bar and sheet below get nothing to stop.
    val leftFees =
        remember(
            uiState.dues,
            uiState.keptLeftFees,
            uiState.today,
            uiState.canStopFees
        ) { if (uiState.canStopFees) uiState.leftFees else emptyList<StudentDueItem>() }
    ScreenLayout {
        // Checks all dues, not the filtered rows, so a filter that hides everything still shows
        // the header and filters.
        if (uiState.dues.isEmpty()) {
            EmptyState(
                icon = Icons.Filled.Payments,
                title = t.noDueFees,
                subtitle = t.noDueFeesText,
                details = buildList {
                    add(uiState.shareText)
                }
            )
        } else {
            LazyColumn(Modifier.fillMaxSize()) {
                // Lazy keys must be unique, so the "print" and "spacer" keys must never equal a
                // row id.
                item(key = "print") {
                    ListHeader(
                        title = t.revenue,
                        useCards = useCards,
                        actionIcon = Icons.Filled.MoreVert,
                        onAction = { menuOpen.value = true },
                        header = {
                            Header(
                                active = uiState.filter.activeFilterCount(),
                                shown = rows.size,
                                total = uiState.dues.size,
                                kind = REVENUE_DUES,
                                groupBy = uiState.filter.groupBy,
                                onOpenFilters = { filtersOpen.value = true },
                                onSetGroupBy = { interActor.setGroupBy(it) }
                            )
                        },
                        onHeaderCollapse = { interActor.setHeaderCollapsed(it) },
                    ) {
                        if (uiState.canStopFees && leftFees.isNotEmpty()) {
                            LeftFeesBar(
                                count = leftFees.size,
                                onClick = { interActor.openLeftFees() })
                        }
                        SummaryStrip(uiState = uiState, groupWith = uiState.filter.groupBy != null)
                    }
                }
                bulletedList(
                    items = rows,
                    keyOf = { it.id },
                    header = { group -> RevenueGroupHeader(group) }
                ) { i, dueItem ->
                    DueItemRow(
                        studentDueItem = dueItem,
                        remindEnabled = uiState.features.premiumEnabled,
                        onClick = { interActor.openStudent(dueItem.studentId) },
                        onRemindClick = { interActor.remind(it) }
                    )
                }
                item(key = "spacer") { bottomSpacer() }
            }
        }
    }
    if (uiState.leftFeesOpen) LeftFeesSheet(leftFees, uiState.stoppingFees, interActor)
    if (filtersOpen.value) {
        DueFiltersSheet(
            state = uiState,
            visible = rows.size,
            interActor = interActor,
            onDone = { filtersOpen.value = false }
        )
    }
    if (menuOpen.value) {
        DueMenuSheet(
            state = uiState,
            rowCount = rows.size,
            interActor = interActor,
            onDone = { menuOpen.value = false }
        )
    }
    // The sheet opens only if the id still matches a due item; if that item has left dues, no
    // sheet shows.
    val openStudentId = uiState.openStudentId
    val studentSheet =
        openStudentId?.let { id -> uiState.dues.firstOrNull { it.studentId == id } }
    if (studentSheet != null) {
        DueStudentSheet(
            item = studentSheet,
            state = uiState,
            interActor = interActor
        )
    }
    // The count shown is the visible rows after filtering, not all dues.
    if (uiState.askRemindAll) {
        DialogView(
            message = stringResource(Res.string.rev_remind_all_title, rows.size),
            actions = listOf(
                DialogButtonOption(
                    type = DialogButtonType.Secondary,
                    text = stringResource(Res.string.rev_in_app),
                    onClick = remember(interActor) {
                        { interActor.remindAll(RemindAllWay.App) }
                    }),
                DialogButtonOption(
                    type = DialogButtonType.Primary,
                    text = stringResource(Res.string.whatsapp),
                    onClick = remember(interActor) {
                        { interActor.remindAll(RemindAllWay.WhatsApp) }
                    }),
            ),
            onDismiss = {
                interActor.askRemindAll(false)
            }) {}
    }
}
