/*
 * Renders the calendar screen from one CalendarUiState snapshot and sends every user action back
 * through CalendarInterActor. Its only local state is the scroll position of the wide layout's
 * month column. The month header and grid are built once as a lambda, and the day/agenda list as a
 * ColumnScope lambda. Both layouts reuse these two lambdas and only arrange them differently. The
 * entry dialog and the delete confirmation are emitted after ScreenLayout and appear whenever
 * their state fields are set.
 */
package ui.calendar

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Add
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.resources.stringResource

import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.cal_add
import lorriza.composeapp.generated.resources.delete
import lorriza.composeapp.generated.resources.delete_entry
import lorriza.composeapp.generated.resources.institute_calendar
import lorriza.composeapp.generated.resources.nothing_on_this_day
import lorriza.composeapp.generated.resources.no_entries_found
import lorriza.composeapp.generated.resources.no_entries_found_description
import lorriza.composeapp.generated.resources.once_you_delete_entry_warning
import lorriza.composeapp.generated.resources.this_month
import lorriza.composeapp.generated.resources.uxf2_tasks
import lorriza.composeapp.generated.resources.view_this_month
import lorriza.composeapp.generated.resources.ic_delete

import ui.calendar.common.CalendarDayCell
import ui.calendar.common.CalendarEntryDialog
import ui.calendar.common.CalendarEntryRow
import ui.calendar.common.CalendarMonthHeader
import ui.calendar.common.CalendarOverlayRow
import ui.common.CalenderView
import ui.common.ConfirmationDialog
import ui.common.DialogButtonOption
import ui.common.DialogButtonType
import ui.common.DialogType
import ui.common.EmptyState
import ui.common.ScreenLayout
import ui.kit.KitAddFab
import ui.kit.KitTextButton
import ui.kit.KitTopBar
import ui.kit.isWidePage
import ui.theme.LorrizaAppTheme
import ui.theme.light

import utils.DateFormat
import utils.getStringFromDate
import utils.mediumShape
import utils.p_Md
import utils.p_b_Sm
import utils.p_t_Md
import utils.p_x_Md
import utils.p_y_Sm

/**
 * The institute calendar screen.
 *
 * - **Narrow:** top bar with a Tasks shortcut (hidden for students), then the
 *   month header and grid stacked above the day/agenda list. The "add" FAB is
 *   shown only to users who can edit ([CalendarUiState.canEdit]).
 * - **Wide:** the month part scrolls on the left, a vertical divider separates
 *   it from the agenda list on the right.
 *
 * The entry create/edit sheet and the delete confirmation are state-driven
 * overlays.
 */
@Composable
internal fun CalendarScreen(
    uiState: CalendarUiState,
    interActor: CalendarInterActor,
) {
    // Only the top bar, the calendar body and the FAB go inside ScreenLayout. The two dialogs at
    // the end of the function are composed outside it.
    ScreenLayout(
        content = {
            Column(modifier = Modifier.fillMaxSize()) {
                // The actions slot is always passed. It just emits nothing for students, so the
                // bar keeps the same shape either way.
                KitTopBar(
                    title = stringResource(Res.string.institute_calendar),
                    onBack = { interActor.backPress() },
                    actions = {
                        if (!uiState.isStudent) KitTextButton(
                            text = stringResource(Res.string.uxf2_tasks),
                            onClick = { interActor.openTasks() }
                        )
                    }
                )

                // weight(1f) gives this Box all the height left under the top bar. The FAB is a
                // later child of the Box, so it is placed over the month and list content rather
                // than after it.
                Box(modifier = Modifier.weight(1f).fillMaxWidth()) {
                    // The same lambda is used in both layouts. uiState.days[date] is a plain map
                    // lookup, so dates with no data reach CalendarDayCell as a null item. The
                    // selected cell is decided by equality with selectedDate.
                    val monthPart: @Composable () -> Unit = {
                        CalendarMonthHeader(
                            month = uiState.month,
                            onChangeMonth = interActor::changeMonth,
                            onToday = interActor::goToToday,
                        )
                        CalenderView(
                            modifier = Modifier.fillMaxWidth()
                                .p_x_Md()
                                .p_b_Sm(),
                            month = uiState.month,
                            onMonthSwipe = interActor::changeMonth,
                            day = { date ->
                                CalendarDayCell(
                                    date = date,
                                    item = uiState.days[date],
                                    isSelected = uiState.selectedDate == date,
                                    onClick = { interActor.selectDate(it) }
                                )
                            },
                        )
                    }

                    // This is declared as a ColumnScope extension so it can only be invoked inside
                    // the Column of either layout. The heading is the formatted selected date, or
                    // the "this month" text when selectedDate is null.
                    val listPart: @Composable ColumnScope.() -> Unit = {
                        val selected = uiState.selectedDate
                        Text(
                            text = selected?.let {
                                getStringFromDate(it, DateFormat.EEEE_DD_MMM_YYYY)
                            } ?: stringResource(Res.string.this_month),
                            modifier = Modifier.fillMaxWidth()
                                .p_x_Md()
                                .p_t_Md()
                                .p_b_Sm(),
                            style = LorrizaAppTheme.textStyles.semiBold.small.light,
                        )

                        val overlays = uiState.listedOverlays
                        when {
                            // Both lists must be empty to reach this branch. With a date selected,
                            // the user gets a "nothing on this day" note plus a link back to the
                            // month. With no selection, the generic empty state is shown instead.
                            uiState.listedEntries.isEmpty() && overlays.isEmpty() ->
                                if (selected != null)
                                    Column(modifier = Modifier.fillMaxWidth().p_Md()) {
                                        Text(
                                            text = stringResource(Res.string.nothing_on_this_day),
                                            style = LorrizaAppTheme.textStyles.normal.small.light,
                                        )
                                        // Clicking calls selectDate(null), which clears the
                                        // selection so the list falls back to the month-wide view.
                                        // The clip comes before clickable so the ripple follows
                                        // mediumShape.
                                        Text(
                                            text = stringResource(Res.string.view_this_month),
                                            color = LorrizaAppTheme.colors.primary,
                                            style = LorrizaAppTheme.textStyles.semiBold.small,
                                            modifier = Modifier.clip(mediumShape)
                                                .clickable { interActor.selectDate(null) }
                                                .p_y_Sm(),
                                        )
                                    }
                                else EmptyState(
                                    title = stringResource(Res.string.no_entries_found),
                                    description = stringResource(Res.string.no_entries_found_description)
                                )

                            else -> LazyColumn(
                                modifier = Modifier.fillMaxSize()
                                    .p_x_Md(),
                            ) {
                                // Entries and overlays share one LazyColumn, and every entry is
                                // listed before any overlay. Each row receives canEdit and
                                // forwards clicks to openEditSheet.
                                items(uiState.listedEntries) { entry ->
                                    CalendarEntryRow(
                                        entry = entry,
                                        canEdit = uiState.canEdit,
                                        onClick = interActor::openEditSheet,
                                    )
                                }
                                // An overlay row shows its own date only in month view, when
                                // selected is null. In day view the heading already names the
                                // date, so null is passed.
                                items(overlays) { overlay ->
                                    CalendarOverlayRow(
                                        overlay = overlay.overlay,
                                        date = if (selected == null) overlay.date else null,
                                        onToggleTask = interActor::toggleTask,
                                    )
                                }
                            }
                        }
                    }

                    // isWidePage() picks the arrangement at composition time. Both branches call
                    // the same monthPart and listPart, so a content change only needs to be made
                    // once.
                    if (isWidePage()) {
                        Row(modifier = Modifier.fillMaxSize()) {
                            // Weights of 1.1 and 1 give the month column about 52% of the width
                            // (1.1 / 2.1) and the list about 48%. The vertical scroll lets the
                            // grid be reached when it is taller than the pane.
                            Column(modifier = Modifier.weight(1.1f)
                                .fillMaxHeight().verticalScroll(rememberScrollState())) {
                                monthPart()
                            }
                            // A 1dp box in the border colour serves as the vertical divider
                            // between the panes.
                            Box(
                                modifier = Modifier.width(1.dp).fillMaxHeight()
                                    .background(LorrizaAppTheme.colors.borderColor)
                            )
                            Column(modifier = Modifier.weight(1f).fillMaxHeight()) {
                                listPart()
                            }
                        }
                    } else {
                        // The month part has no scroll here. listPart comes last, so its
                        // LazyColumn fills whatever height remains under the grid and the divider.
                        Column(modifier = Modifier.fillMaxSize()) {
                            monthPart()
                            Divider(
                                modifier = Modifier.fillMaxWidth(),
                                color = LorrizaAppTheme.colors.borderColor,
                            )
                            listPart()
                        }
                    }

                    // The FAB is only composed for editors. It passes null to openAddSheet rather
                    // than the selected date.
                    if (uiState.canEdit)
                        KitAddFab(
                            text = stringResource(Res.string.cal_add),
                            icon = Icons.Outlined.Add,
                            onClick = { interActor.openAddSheet(null) }
                        )
                }
            }
        }
    )

    // The sheet gets the whole state and interactor. Its visibility is controlled only by
    // showEntrySheet.
    if (uiState.showEntrySheet)
        CalendarEntryDialog(uiState = uiState, interActor = interActor)

    // The dialog is shown while deleteEntryId is non-null. deleteEntry() takes no id, so the entry
    // that gets removed is whatever the state behind deleteEntryId holds. Dismissing calls
    // toggleDeleteDialog(null) to clear the id and hide the dialog.
    uiState.deleteEntryId?.let {
        ConfirmationDialog(
            type = DialogType.Delete,
            title = stringResource(Res.string.delete_entry),
            message = stringResource(Res.string.once_you_delete_entry_warning),
            icon = Res.drawable.ic_delete,
            buttons = listOf(
                DialogButtonOption(
                    type = DialogButtonType.Primary,
                    text = stringResource(Res.string.delete),
                    onClick = { interActor.deleteEntry() },
                )
            ),
            onDismiss = { interActor.toggleDeleteDialog(null) },
        )
    }
}
