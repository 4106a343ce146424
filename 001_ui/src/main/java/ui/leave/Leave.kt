/*
 * Draws the leave screen in Compose: a top bar with search and an export menu, a lazy list of
 * filter chips, a summary card and up to three sections of leave rows, an add button, and a
 * bottom-sheet form. LeaveScreen splits uiState.shown into waiting, upcoming and past buckets and
 * hands them to leaveLazyContent. That function lays out each non-empty section either as a
 * multi-column card grid or as one card, depending on LocalListColumns. Every user action goes
 * through LeaveInterActor, and nearly all state comes from LeaveUiState; the screen itself
 * remembers only whether the export menu is open. The form sheet appears whenever uiState.form is
 * non-null, and the flags of that LeaveForm drive its date picker and delete dialog, while isMine
 * and canReview decide which rows can be tapped and which get decision buttons.
 */
package ui.leave

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Add
import androidx.compose.material.icons.outlined.Event
import androidx.compose.material.icons.outlined.FileDownload
import androidx.compose.material.icons.outlined.History
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import data.domain.model.Terminology
import data.domain.model.rememberTerminology
import data.localDb.enumPackage.LeaveStatus
import data.localDb.enumPackage.LeaveSubjectType
import data.localDb.enumPackage.LeaveType
import kotlinx.datetime.LocalDate
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.prof_save
import lorriza.composeapp.generated.resources.add_saving
import lorriza.composeapp.generated.resources.leave_send
import lorriza.composeapp.generated.resources.leave_save_approved
import lorriza.composeapp.generated.resources.leave_reason
import lorriza.composeapp.generated.resources.leave_type
import lorriza.composeapp.generated.resources.leave_who
import lorriza.composeapp.generated.resources.leave_change
import lorriza.composeapp.generated.resources.leave_ask
import lorriza.composeapp.generated.resources.leave_add
import lorriza.composeapp.generated.resources.leave_title
import lorriza.composeapp.generated.resources.all
import lorriza.composeapp.generated.resources.cancel_label
import lorriza.composeapp.generated.resources.delete
import lorriza.composeapp.generated.resources.ins_export
import lorriza.composeapp.generated.resources.leave_approve
import lorriza.composeapp.generated.resources.leave_approved
import lorriza.composeapp.generated.resources.leave_casual
import lorriza.composeapp.generated.resources.leave_days
import lorriza.composeapp.generated.resources.leave_delete_body
import lorriza.composeapp.generated.resources.leave_delete_title
import lorriza.composeapp.generated.resources.leave_everyone
import lorriza.composeapp.generated.resources.leave_export_hint
import lorriza.composeapp.generated.resources.leave_none_match
import lorriza.composeapp.generated.resources.leave_other
import lorriza.composeapp.generated.resources.leave_past
import lorriza.composeapp.generated.resources.leave_pick_error
import lorriza.composeapp.generated.resources.leave_reject
import lorriza.composeapp.generated.resources.leave_rejected
import lorriza.composeapp.generated.resources.leave_sick
import lorriza.composeapp.generated.resources.leave_staff
import lorriza.composeapp.generated.resources.leave_talk_none
import lorriza.composeapp.generated.resources.leave_talk_rule
import lorriza.composeapp.generated.resources.leave_upcoming
import lorriza.composeapp.generated.resources.leave_waiting
import lorriza.composeapp.generated.resources.search_by_name
import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.stringResource
import ui.common.ConfirmationDialog
import ui.common.DatePickerDialog
import ui.common.DialogButtonOption
import ui.common.DialogButtonType
import ui.common.DialogType
import ui.common.LoadingSkeleton
import ui.common.LorrizaBottomSheetDialog
import ui.common.LorrizaInputField
import ui.common.ProfileImage
import ui.common.ScreenLayout
import ui.common.SkeletonKind
import ui.kit.KitAddFab
import ui.kit.KitBarSearch
import ui.kit.KitFabClearance
import ui.kit.KitLabelled
import ui.kit.KitPrimaryButton
import ui.kit.KitChip
import ui.kit.KitListCard
import ui.kit.KitMenuGroup
import ui.kit.KitMenuItem
import ui.kit.KitMenuSheet
import ui.kit.KitRowButton
import ui.kit.KitRowDivider
import ui.kit.KitSearchField
import ui.kit.KitSection
import ui.kit.KitSegmented
import ui.kit.KitStat
import ui.kit.KitStatTiles
import ui.kit.KitStats
import ui.kit.KitTalkCard
import ui.kit.KitTints
import ui.kit.KitTopBar
import ui.kit.LocalListColumns
import ui.kit.cardItems
import ui.kit.dayLabel
import ui.leave.model.LeaveItem
import ui.theme.LorrizaAppTheme

/**
 * One leave as a row: avatar, name, a meta line, an optional reason and a coloured status label on
 * the right, with approve and reject buttons underneath for a reviewer. A tap calls openLeave only
 * when the row is tappable, and the buttons call review with the leave id.
 */
@Composable
internal fun LeaveRow(item: LeaveItem, uiState: LeaveUiState, interActor: LeaveInterActor) {
    val l = item.leave
    // Admins open any row; others open rows that aren't their own, and their own only while pending
    val tappable = uiState.isAdmin || !uiState.isMine(item) || l.status == LeaveStatus.Pending
    // clickable sits before padding in the chain, so the padded margin around the content also
    // responds to taps.
    Column(
        Modifier.fillMaxWidth()
            .then(if (tappable) Modifier.clickable { interActor.openLeave(item) } else Modifier)
            .padding(horizontal = 12.dp, vertical = 10.dp)
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            ProfileImage(
                modifier = Modifier.size(44.dp).clip(CircleShape),
                url = item.subjectPic,
            )
            // weight(1f) gives the text column whatever width the avatar and status label leave,
            // so long names wrap instead of pushing the label off the row.
            Column(Modifier.weight(1f).padding(horizontal = 12.dp)) {
                Text(
                    item.subjectName,
                    color = LorrizaAppTheme.colors.textColorDark,
                    maxLines = 2,
                    style = LorrizaAppTheme.textStyles.medium.small,
                )
                // Staff rows show the staff label; student rows show their batches, or an empty
                // string when there are none, which the blank filter below then drops so no stray
                // separator appears.
                val who = if (l.subjectType == LeaveSubjectType.STAFF)
                    stringResource(Res.string.leave_staff) else item.subjectBatches.orEmpty()
                // A one-day leave shows a single day label, anything longer shows a range. The
                // meta line then joins who, type, span and the day count with dots, e.g. batches,
                // sick, one day, 1 day.
                val span = if (l.fromDate == l.toDate) dayLabel(l.fromDate)
                else "${dayLabel(l.fromDate)} – ${dayLabel(l.toDate)}"
                // Everything at a glance: who · type · when · how long
                val meta = listOf(
                    who,
                    typeLabel(l.leaveType),
                    span,
                    stringResource(Res.string.leave_days, l.fromDate.daysTo(l.toDate)),
                ).filter { it.isNotBlank() }.joinToString(" · ")
                Text(
                    meta,
                    color = LorrizaAppTheme.colors.textColorLight,
                    maxLines = 2,
                    style = LorrizaAppTheme.textStyles.normal.extraSmall,
                )
                // The reason line appears only when it has non-blank text; orEmpty just satisfies
                // the non-null String parameter.
                if (!l.reason.isNullOrBlank()) {
                    Text(
                        l.reason.orEmpty(),
                        color = LorrizaAppTheme.colors.textColorMedium,
                        maxLines = 3,
                        style = LorrizaAppTheme.textStyles.normal.small,
                    )
                }
            }
            // The when is exhaustive over the three LeaveStatus values, so adding a status
            // requires a branch here; each status has its own colour.
            when (l.status) {
                LeaveStatus.Approved -> Text(
                    stringResource(Res.string.leave_approved),
                    color = LorrizaAppTheme.colors.attendanceStatusPresent,
                    style = LorrizaAppTheme.textStyles.medium.extraSmall,
                )

                LeaveStatus.Rejected -> Text(
                    stringResource(Res.string.leave_rejected),
                    color = LorrizaAppTheme.colors.attendanceStatusAbsent,
                    style = LorrizaAppTheme.textStyles.medium.extraSmall,
                )

                LeaveStatus.Pending -> Text(
                    stringResource(Res.string.leave_waiting),
                    color = KitTints.amber.solid,
                    style = LorrizaAppTheme.textStyles.medium.extraSmall,
                )
            }
        }
        // Approve / Reject for a reviewer while the request is pending and not already being sent
        val id = l.leaveId
        // All three checks are needed: the leave must be pending, it must have an id because
        // review takes one, and this viewer must pass canReview.
        if (l.status == LeaveStatus.Pending && id != null && uiState.canReview(item)) {
            // While the id is in uiState.sending the buttons are left out, so no second decision
            // can be tapped for a leave whose decision is still being sent.
            if (id !in uiState.sending) {
                // start = 56.dp is the 44dp avatar plus the 12dp padding of the text column, which
                // lines the buttons up under the name.
                Row(
                    Modifier.padding(top = 8.dp, start = 56.dp),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.Top,
                ) {
                    KitRowButton(stringResource(Res.string.leave_approve)) {
                        interActor.review(id, LeaveStatus.Approved)
                    }
                    KitChip(stringResource(Res.string.leave_reject), selected = false) {
                        interActor.review(id, LeaveStatus.Rejected)
                    }
                }
            }
        }
    }
}

/**
 * The screen entry point. It rebuilds the three buckets from uiState.shown on every recomposition,
 * shows a skeleton while loading, and otherwise shows the list with the add button; the export
 * menu and the form sheet are layered over it.
 */
@Composable
fun LeaveScreen(uiState: LeaveUiState, interActor: LeaveInterActor) {
    val t = rememberTerminology()

    // Three buckets: waiting for a decision, upcoming (decided, not yet ended), and past.
    val today = uiState.today
    val shown = uiState.shown
    // Waiting leaves are sorted by start date, soonest first.
    val pending = shown.filter { it.leave.status == LeaveStatus.Pending }.sortedBy { it.leave.fromDate }
    // Decided leaves that have not ended yet go here. toDate >= today keeps a leave that ends
    // today in upcoming; e.g. with today at epoch day 200, an approved leave over days 195–200 is
    // upcoming, while one over days 190–199 is past.
    val upcoming =
        shown
            .filter { it.leave.status != LeaveStatus.Pending && it.leave.toDate >= today }
            .sortedBy { it.leave.fromDate }
    // Past is the complement of upcoming among decided leaves, newest start first, so each shown
    // item lands in exactly one of the three buckets.
    val past =
        shown
            .filter { it.leave.status != LeaveStatus.Pending && it.leave.toDate < today }
            .sortedByDescending { it.leave.fromDate }
    // Whether the export menu sheet is open.
    var menuOpen by remember { mutableStateOf(false) }

    ScreenLayout {
        Column(Modifier.fillMaxSize()) {
            // Students get neither the menu nor the search field.
            KitTopBar(
                title = stringResource(Res.string.leave_title),
                onBack = interActor::backPress,
                onMenu = if (!uiState.isStudent) ({ menuOpen = true }) else null,
                search = if (!uiState.isStudent) {
                    // The query text lives in uiState, and each keystroke is sent to setQuery.
                    KitBarSearch(uiState.query, stringResource(Res.string.search_by_name), interActor::setQuery)
                } else null,
            )
            // Skipped while loading so the empty text does not appear before data arrives.
            if (uiState.isLoading) {
                // Four placeholder list rows stand in for the content.
                LoadingSkeleton(kind = SkeletonKind.List, count = 4)
            } else {
                // The Box takes the height left under the top bar and lets the add button float
                // over the list.
                Box(Modifier.weight(1f).fillMaxWidth()) {
                    // The LazyColumn content lambda is not composable, so the column setting is
                    // read here and passed in.
                    val listCols = LocalListColumns.current
                    // Bottom padding of KitFabClearance lets the last row scroll clear of the
                    // floating add button.
                    LazyColumn(
                        modifier = Modifier.fillMaxSize(),
                        contentPadding = PaddingValues(bottom = KitFabClearance),
                    ) {
                        // shown is passed along with the buckets so the talk card can tell an
                        // empty result from a filtered-out one.
                        leaveLazyContent(listCols, pending, upcoming, past, uiState, interActor, t, shown)
                    }
                    // Placed after the LazyColumn inside the Box, so it is drawn on top; it opens
                    // a new form through startForm.
                    KitAddFab(stringResource(Res.string.leave_add), Icons.Outlined.Add, interActor::startForm)
                }
            }
        }
    }

    // The menu has a single export item whose hint is given the number of currently shown leaves;
    // dismissing the sheet resets menuOpen.
    if (menuOpen) {
        KitMenuSheet(
            groups =
                listOf(
                    KitMenuGroup(
                        title = null,
                        items =
                            listOf(
                                KitMenuItem(
                                    icon = Icons.Outlined.FileDownload,
                                    tint = KitTints.green,
                                    title = stringResource(Res.string.ins_export),
                                    hint = stringResource(Res.string.leave_export_hint, shown.size),
                                    onClick = interActor::export,
                                ),
                            ),
                    ),
                ),
            onDismiss = { menuOpen = false },
        )
    }
    // Copied into a local so the null check smart-casts it for LeaveFormSheet.
    val form = uiState.form
    if (form != null) LeaveFormSheet(form, uiState, interActor)
}

/**
 * Whether [item] is a leave of this user's own subject.
 */
internal fun LeaveUiState.isMine(item: LeaveItem): Boolean {
    // A null mySubjectType makes the function return false at once.
    val type = mySubjectType ?: return false
    // The types are compared first; only when they match does the right side run, and a null
    // mySubjectId then also returns false rather than comparing against null.
    return item.leave.subjectType == type &&
        item.leave.subjectId == (mySubjectId ?: return false)
}

/**
 * Whether this user may decide [item]: an admin may decide any leave except their own staff
 * leave, and students listed in [LeaveUiState.reviewableStudentIds] may be decided by anyone.
 */
internal fun LeaveUiState.canReview(item: LeaveItem): Boolean {
    // mine is true only for a staff leave whose subject is this user's own staff id; a null
    // myStaffId makes it false.
    val mine = myStaffId != null &&
        item.leave.subjectType == LeaveSubjectType.STAFF &&
        item.leave.subjectId == myStaffId
    // Example: an admin with myStaffId 7 cannot decide staff leave 7 but can decide any other
    // staff leave. A student leave whose subjectId is in reviewableStudentIds passes for any
    // viewer, admin or not, and a non-admin can never decide a staff leave.
    return (isAdmin && !mine) ||
        (item.leave.subjectType == LeaveSubjectType.STUDENT &&
            item.leave.subjectId in reviewableStudentIds)
}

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
    // Branch order matters: the filtered-empty case must be tested before the plain empty case, or
    // a viewer with leaves would be told they have none.
    when {
        // The viewer has leave but the active filter removes every card — say the filter
        // is the reason, not that there's no leave.
        uiState.leaves.isNotEmpty() && shown.isEmpty() -> KitTalkCard(listOf(stringResource(Res.string.leave_none_match)))
        // Nothing to show: no stats tiles.
        shown.isEmpty() -> KitTalkCard(listOf(stringResource(Res.string.leave_talk_none)))
        else -> {
            // The three tiles give the counts of the waiting, upcoming and past buckets.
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
        // waiting is a subset of shown, so this rule card can only appear together with the stats
        // tiles, never under an empty message.
        KitTalkCard(listOf(stringResource(Res.string.leave_talk_rule)))
    }
}

/**
 * Section title used as its own lazy item in multi-column mode.
 */
@Composable
private fun leaveSectionTitle(title: StringResource) =
    KitSection(stringResource(title))

/**
 * Prefixing the section's resource key keeps row keys distinct from the fixed item keys and the
 * title keys in the same LazyColumn.
 */
private fun leaveItemKey(title: StringResource, it: LeaveItem): Any =
    title.key + "_" + it.leave.leaveId

/**
 * Adapter that lets cardItems draw a single LeaveRow.
 */
@Composable
private fun leaveRowItem(uiState: LeaveUiState, interActor: LeaveInterActor, it: LeaveItem) =
    LeaveRow(it, uiState, interActor)

/**
 * Dividers go only between rows, so three rows get two dividers and one row gets none.
 */
@Composable
private fun ColumnScope.leaveListContent(list: List<LeaveItem>, uiState: LeaveUiState, interActor: LeaveInterActor) =
    list.forEachIndexed { i, it ->
        if (i > 0) KitRowDivider()
        LeaveRow(it, uiState, interActor)
    }

/**
 * Single-column form of a section: the title and every row sit in one lazy item, so the whole
 * section is composed as one unit.
 */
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

/**
 * Fills the lazy list in a fixed order: filter chips, talk card, then the waiting, upcoming and
 * past sections.
 */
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
    // Fixed string keys let the list keep these two items stable while the sections below change.
    item(key = "chips") { LeaveFilterRow(uiState, interActor, t) }
    item(key = "talk") { leaveTalk(uiState, shown, waiting, upcoming, past) }

    // Local helper; it captures listCols, uiState and interActor so each section call needs only a
    // title and a list.
    fun section(title: StringResource, list: List<LeaveItem>) {
        // An empty bucket produces neither a title nor a card.
        if (list.isEmpty()) return
        // With more than one column the title becomes its own item and cardItems spreads the rows
        // over listCols columns, keyed per row; with one column the whole section is a single
        // item.
        if (listCols > 1) {
            item(key = title.key) { leaveSectionTitle(title) }
            cardItems(list, key = { leaveItemKey(title, it) }, columns = listCols) { leaveRowItem(uiState, interActor, it) }
        } else {
            item(key = title.key) { leaveSection(title, list, uiState, interActor) }
        }
    }
    section(Res.string.leave_waiting, waiting)
    section(Res.string.leave_upcoming, upcoming)
    section(Res.string.leave_past, past)
}

/**
 * Exhaustive over LeaveType, so a new leave type will not compile until it gets a label here.
 */
@Composable
internal fun typeLabel(type: LeaveType): String = stringResource(
    when (type) {
        LeaveType.Sick -> Res.string.leave_sick
        LeaveType.Casual -> Res.string.leave_casual
        LeaveType.Other -> Res.string.leave_other
    }
)

/**
 * The form as a bottom sheet, plus two dialogs layered over it: a date picker while f.picking is
 * non-zero and a delete confirmation while f.askDelete is set.
 */
@Composable
private fun LeaveFormSheet(f: LeaveForm, uiState: LeaveUiState, interActor: LeaveInterActor) {
    val t = data.domain.model.rememberTerminology()

    // Dismissing the sheet closes the form through closeForm.
    LorrizaBottomSheetDialog(onDismiss = interActor::closeForm) {
        leaveFormSheetContent(f, uiState, interActor, t)
    }

    // picking: 1 = start date, any other non-zero value = end date
    if (f.picking != 0) {
        // The picker opens on the date being edited; dismissing it sends formPick(0) to close it,
        // and a chosen date goes to formDate.
        ui.common.DatePickerDialog(
            if (f.picking == 1) f.from else f.to,
            { interActor.formPick(0) },
            interActor::formDate,
        )
    }

    // The range label follows the same one-day-or-range rule as the rows. Cancel and dismiss both
    // clear the flag with askDelete(false), and only the primary button calls deleteLeave.
    if (f.askDelete) {
        val rangeLabel = if (f.from == f.to) dayLabel(f.from)
        else "${dayLabel(f.from)} – ${dayLabel(f.to)}"
        ConfirmationDialog(
            type = DialogType.Delete,
            title = stringResource(Res.string.leave_delete_title),
            message = stringResource(Res.string.leave_delete_body, f.subjectName, rangeLabel),
            buttons = listOf(
                DialogButtonOption(
                    type = DialogButtonType.Secondary,
                    text = stringResource(Res.string.cancel_label),
                    onClick = { interActor.askDelete(false) },
                ),
                DialogButtonOption(
                    type = DialogButtonType.Primary,
                    text = stringResource(Res.string.delete),
                    onClick = interActor::deleteLeave,
                ),
            ),
            onDismiss = { interActor.askDelete(false) },
        )
    }
}

// The form's fields and buttons: who the leave is for (or the fixed name), the type, the dates,
// the reason, then save and, for a saved leave, delete.
@Composable
private fun leaveFormSheetContent(f: LeaveForm, uiState: LeaveUiState, interActor: LeaveInterActor, t: Terminology) {
    // Fields are stacked 14dp apart: title, subject, type, dates, reason, then the buttons.
    Column(Modifier.fillMaxWidth().padding(16.dp), verticalArrangement = Arrangement.spacedBy(14.dp)) {
        // A form with a leaveId edits an existing leave; a new one is titled add for an admin and
        // ask for anyone else.
        Text(
            stringResource(
                if (f.leaveId != null) Res.string.leave_change
                else if (uiState.isAdmin) Res.string.leave_add
                else Res.string.leave_ask
            ),
            color = LorrizaAppTheme.colors.textColorDark,
            style = LorrizaAppTheme.textStyles.semiBold.regular,
        )
        // With the subject locked, the type switch and person search are replaced by the plain
        // name, and nothing is shown when that name is blank.
        if (!f.subjectLocked) {
            KitLabelled(stringResource(Res.string.leave_who)) {
                Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    LeaveSubjectChips(f, interActor, t)
                    PersonPicker(f, uiState, interActor)
                }
            }
        } else if (f.subjectName.isNotBlank()) {
            Text(f.subjectName, color = LorrizaAppTheme.colors.textColorDark, style = LorrizaAppTheme.textStyles.medium.regular)
        }
        KitLabelled(stringResource(Res.string.leave_type)) { LeaveTypeChips(f, interActor) }
        // The label carries the inclusive day count, e.g. from epoch day 10 to day 12 gives 3.
        KitLabelled(stringResource(Res.string.leave_days, f.from.daysTo(f.to))) {
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                FromDayChip(f, interActor)
                ToDayChip(f, interActor)
            }
        }
        LorrizaInputField(
            label = stringResource(Res.string.leave_reason),
            value = f.reason,
            maxLines = 4,
            onValueChange = interActor::formReason,
        )
        // As in saveForm: an admin's leave for someone else is saved as approved, every other new
        // leave is sent for a decision.
        val ownStaff = uiState.myStaffId != null &&
            f.subjectType == LeaveSubjectType.STAFF && f.subjectId == uiState.myStaffId
        // saving is checked first so the in-progress label overrides the others, and the button is
        // disabled meanwhile. Example: an admin with myStaffId 7 sees the send label for a new
        // leave for staff 7, but the save-as-approved label for a student.
        KitPrimaryButton(
            when {
                f.saving -> stringResource(Res.string.add_saving)
                f.leaveId != null -> stringResource(Res.string.prof_save)
                uiState.isAdmin && !ownStaff -> stringResource(Res.string.leave_save_approved)
                else -> stringResource(Res.string.leave_send)
            },
            enabled = !f.saving,
            onClick = interActor::saveForm,
        )
        // Delete is offered only for a saved leave and is hidden while a save is running; it opens
        // the confirmation rather than deleting.
        if (f.leaveId != null && !f.saving) {
            KitRowButton(stringResource(Res.string.delete)) { interActor.askDelete(true) }
        }
    }
}

/**
 * Once a person is chosen, only a chip with the name and ✕ is shown, and tapping it clears the
 * choice with formPerson(null). The early return skips the search field and list.
 */
@Composable
private fun PersonPicker(f: LeaveForm, uiState: LeaveUiState, interActor: LeaveInterActor) {
    if (f.subjectId != null) {
        KitChip("${f.subjectName}  ✕", true, onClick = { interActor.formPerson(null) })
        return
    }
    // The pool of candidates follows the staff or student switch of the form.
    val options = if (f.subjectType == LeaveSubjectType.STAFF) uiState.staffOptions else uiState.studentOptions
    val q = f.personQuery.trim()
    // The query is trimmed and matched as a case-insensitive substring; at most six matches are
    // listed, and an empty query lists the first six options.
    val matches = options.filter { q.isEmpty() || it.name.contains(q, ignoreCase = true) }.take(6)
    Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
        KitSearchField(f.personQuery, stringResource(Res.string.search_by_name), onChange = interActor::formPersonQuery)
        // Error text shown when the form flags a missing person.
        if (f.personError) {
            Text(
                stringResource(Res.string.leave_pick_error),
                color = LorrizaAppTheme.colors.error,
                style = LorrizaAppTheme.textStyles.medium.small,
            )
        }
        // The list card holds the matching rows; tapping one fills the form's subject.
        KitListCard { personPickerRows(matches, interActor) }
    }
}

// Inclusive day count from this date to [to]; never less than 1.
internal fun LocalDate.daysTo(to: LocalDate): Int = ((to.toEpochDays() - this.toEpochDays()).toInt().coerceAtLeast(0)) + 1

// Horizontally scrolling row of filter chips by leave status (all, waiting,
// approved, rejected) and, for admins, chips that choose who the leave is for.
@Composable
private fun LazyItemScope.LeaveFilterRow(
  uiState: LeaveUiState,
  actor: LeaveInterActor,
  t: Terminology,
) {
  // horizontalScroll lets the chips run past the screen edge instead of wrapping.
  Row(
    modifier =
      Modifier
        .fillMaxWidth()
        .horizontalScroll(rememberScrollState())
        .padding(start = 16.dp, top = 8.dp, end = 16.dp),
    horizontalArrangement = Arrangement.spacedBy(8.dp),
    verticalAlignment = Alignment.CenterVertically,
  ) {
    // A null status means no status filter. remember(actor) keeps each click lambda the same
    // instance across recompositions until the actor changes.
    KitChip(
      text = stringResource(Res.string.all),
      selected = uiState.status == null,
      onClick = remember(actor) { { actor.setStatus(null) } },
    )
    KitChip(
      text = stringResource(Res.string.leave_waiting),
      selected = uiState.status == LeaveStatus.Pending,
      onClick = remember(actor) { { actor.setStatus(LeaveStatus.Pending) } },
    )
    KitChip(
      text = stringResource(Res.string.leave_approved),
      selected = uiState.status == LeaveStatus.Approved,
      onClick = remember(actor) { { actor.setStatus(LeaveStatus.Approved) } },
    )
    KitChip(
      text = stringResource(Res.string.leave_rejected),
      selected = uiState.status == LeaveStatus.Rejected,
      onClick = remember(actor) { { actor.setStatus(LeaveStatus.Rejected) } },
    )

    // Only admins get the who filter, set off from the status chips by a 1dp by 24dp divider.
    if (uiState.isAdmin) {
      Box(
        modifier =
          Modifier
            .padding(horizontal = 4.dp)
            .width(1.dp)
            .height(24.dp)
            .background(LorrizaAppTheme.colors.overlayDark10),
      )

      // A null who means leaves of both staff and students.
      KitChip(
        text = stringResource(Res.string.leave_everyone),
        selected = uiState.who == null,
        onClick = remember(actor) { { actor.setWho(null) } },
      )
      KitChip(
        text = t.students,
        selected = uiState.who == LeaveSubjectType.STUDENT,
        onClick = remember(actor) { { actor.setWho(LeaveSubjectType.STUDENT) } },
      )
      KitChip(
        text = stringResource(Res.string.leave_staff),
        selected = uiState.who == LeaveSubjectType.STAFF,
        onClick = remember(actor) { { actor.setWho(LeaveSubjectType.STAFF) } },
      )
    }
  }
}

/**
 * Two-way switch between staff and students for the form; a selection goes to formWho.
 */
@Composable
private fun LeaveSubjectChips(
    form: LeaveForm,
    actor: LeaveInterActor,
    terminology: Terminology,
) {
    KitSegmented(
        listOf(
            LeaveSubjectType.STAFF to stringResource(Res.string.leave_staff),
            LeaveSubjectType.STUDENT to terminology.students,
        ),
        form.subjectType,
        onSelect = actor::formWho,
    )
}

/**
 * One chip per LeaveType entry in declaration order, with the form's current type selected.
 */
@Composable
private fun LeaveTypeChips(form: LeaveForm, actor: LeaveInterActor) {
    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        LeaveType.entries.forEach { t ->
            KitChip(typeLabel(t), form.leaveType == t) { actor.formType(t) }
        }
    }
}

// Day chips are always shown selected; picking 1 opens the start date, 2 the end date.
@Composable
private fun FromDayChip(form: LeaveForm, actor: LeaveInterActor) {
    // The day label gets its first character uppercased; picking 1 opens the picker on the start
    // date.
    KitChip(dayLabel(form.from).replaceFirstChar { it.uppercase() }, true) {
        actor.formPick(1)
    }
}

@Composable
private fun ToDayChip(form: LeaveForm, actor: LeaveInterActor) {
    // Picking 2 opens the picker on the end date.
    KitChip(dayLabel(form.to).replaceFirstChar { it.uppercase() }, true) {
        actor.formPick(2)
    }
}

// Rows of the person picker list; tapping a row picks that person for the form.
@Composable
private fun ColumnScope.personPickerRows(matches: List<LeavePerson>, interActor: LeaveInterActor) {
    // Same divider rule as the leave list: a divider before every row but the first.
    matches.forEachIndexed { i, p ->
        if (i > 0) KitRowDivider()
        Row(
            Modifier.fillMaxWidth().clickable { interActor.formPerson(p) }.padding(horizontal = 12.dp, vertical = 8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Each match shows a 32dp round avatar next to the name, which is cut to one line.
            ProfileImage(Modifier.size(32.dp).clip(CircleShape), p.pic)
            Text(p.name, Modifier.padding(start = 10.dp), color = LorrizaAppTheme.colors.textColorDark, maxLines = 1, style = LorrizaAppTheme.textStyles.normal.small)
        }
    }
}
