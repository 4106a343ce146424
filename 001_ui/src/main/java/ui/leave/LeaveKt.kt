package ui.leave

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.FileDownload
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import data.domain.model.rememberTerminology
import data.localDb.enumPackage.LeaveStatus
import data.localDb.enumPackage.LeaveSubjectType
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.ins_export
import lorriza.composeapp.generated.resources.leave_export_hint
import ui.common.ScreenLayout
import ui.kit.KitMenuGroup
import ui.kit.KitMenuItem
import ui.kit.KitMenuSheet
import ui.kit.KitTints
import ui.leave.model.LeaveItem

@Composable
fun LeaveScreen(uiState: LeaveUiState, interActor: LeaveInterActor) {
    val t = rememberTerminology()

    // Three buckets: waiting for a decision, upcoming (decided, not yet ended), and past.
    val today = uiState.today
    val shown = uiState.shown
    val pending = shown.filter { it.leave.status == LeaveStatus.Pending }.sortedBy { it.leave.fromDate }
    // Using toDate >= today keeps a leave that ends today under upcoming. Pending leaves are left
    // out of both date buckets whatever their dates, so each shown item falls into exactly one
    // bucket.
    val upcoming =
        shown
            .filter { it.leave.status != LeaveStatus.Pending && it.leave.toDate >= today }
            .sortedBy { it.leave.fromDate }
    val past =
        shown
            .filter { it.leave.status != LeaveStatus.Pending && it.leave.toDate < today }
            .sortedByDescending { it.leave.fromDate }
    // Whether the export menu sheet is open.
    var menuOpen by remember { mutableStateOf(false) }

    ScreenLayout {
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            contentPadding = PaddingValues(20.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            item {
                LeaveToolbar(uiState, interActor, t, onMenu = { menuOpen = true })
            }
            if (pending.isNotEmpty()) {
                item {
                    LeaveSection(
                        title = LocalStrings.current.leave_waiting_for_decision,
                        isPrincipal = uiState.isAdmin,
                        summaryKind = RecordType.Leave,
                        summaryArgs = uiState.limitedSummaryArgs(SummaryMetric.PENDING_REQUESTS),
                    )
                }
                // Leave ids serve as LazyColumn keys, which must be unique across the whole list.
                // This holds because the three buckets never share an item.
                items(pending, key = { it.leave.id }) { item ->
                    LeaveRow(item, uiState.canReview(item), uiState, interActor, t)
                }
            }
            if (upcoming.isNotEmpty()) {
                item {
                    LeaveSection(
                        title = LocalStrings.current.leave_upcoming,
                        isPrincipal = uiState.isAdmin,
                        summaryKind = RecordType.Leave,
                        limitedSummary = true,
                        summaryArgs = uiState.limitSectionArgs(upcoming, LeaveFilter.Date.UPCOMING),
                        activeMetric = uiState.labelsFilter.toSummaryMetric(),
                    )
                }
                items(upcoming, key = { it.leave.id }) { item ->
                    LeaveRow(item, uiState.canReview(item), uiState, interActor, t)
                }
            }
            if (past.isNotEmpty()) {
                // Past leaves are listed newest-first (see sortedByDescending above).
                item {
                    LeaveSection(
                        title = LocalStrings.current.leave_past,
                        isPrincipal = uiState.isAdmin,
                        summaryKind = RecordType.Leave,
                        limitedSummary = true,
                        summaryArgs = uiState.limitSectionArgs(past, LeaveFilter.Date.PAST),
                        activeMetric = uiState.labelsFilter.toSummaryMetric(),
                    )
                }
                items(past, key = { it.leave.id }) { item ->
                    LeaveRow(item, uiState.canReview(item), uiState, interActor, t)
                }
            }
            // Skipped while loading so the empty text does not appear before data arrives. A
            // non-null emptyMessage takes precedence over the role-based texts below.
            if (shown.isEmpty() && !uiState.isLoading) {
                item {
                    InfoMessage(
                        uiState.emptyMessage
                            ?: if (uiState.isAdmin && uiState.viewingSubjectId == null) {
                                LocalStrings.current.askify_no_leaves_the
                            } else if (uiState.isAdmin) {
                                LocalStrings.current.leave_no_leaves_match
                            } else {
                                LocalStrings.current.leave_admin_will_list
                            },
                    )
                }
            }
        }
    }

    if (menuOpen) {
        KitMenuSheet(
            groups =
                listOf(
                    KitMenuGroup(
                        items =
                            listOf(
                                KitMenuItem(
                                    icon = Icons.Outlined.FileDownload,
                                    tint = KitTints.green,
                                    title = stringResource(Res.string.ins_export),
                                    subtitle = stringResource(Res.string.leave_export_hint, shown.size),
                                    onClick = interActor::export,
                                ),
                            ),
                    ),
                ),
            onDismiss = { menuOpen = false },
        )
    }
    val form = uiState.form
    // This sheet depends only on uiState.form, not on menuOpen, so it can be drawn while the menu
    // sheet is also open.
    if (form != null) LeaveFormSheet(form, uiState, interActor)
}

/**
 * Whether [item] is a leave of this user's own subject.
 */
internal fun LeaveUiState.isMine(item: LeaveItem): Boolean {
    // Both mySubjectType and mySubjectId must be non-null. If either is missing, no item counts as
    // mine. The `?: return false` inside the comparison exits the whole function.
    val type = mySubjectType ?: return false
    return item.leave.subjectType == type &&
        item.leave.subjectId == (mySubjectId ?: return false)
}

/**
 * Whether this user may decide [item]: an admin may decide any leave except their own staff
 * leave, and students listed in [LeaveUiState.reviewableStudentIds] may be decided by anyone.
 */
internal fun LeaveUiState.canReview(item: LeaveItem): Boolean {
    // When myStaffId is null, no leave counts as the admin's own, so an admin may review every
    // leave.
    val mine = myStaffId != null &&
        item.leave.subjectType == LeaveSubjectType.STAFF &&
        item.leave.subjectId == myStaffId
    // The own-leave exclusion limits only the admin branch. The student branch does not check
    // isAdmin, so a non-admin may review student 7's leave when 7 is in reviewableStudentIds.
    return (isAdmin && !mine) ||
        (item.leave.subjectType == LeaveSubjectType.STUDENT &&
            item.leave.subjectId in reviewableStudentIds)
}
