/*
 * Builds the leave screen body from a LeaveUiState and three request lists that the caller has
 * already split into sections, and sends every user action to LeaveInterActor. A Box stacks the
 * top bar and list under a floating add button. The list gets bottom padding of KitFabClearance so
 * its last cards can scroll clear of that button. Student accounts get no menu and no search.
 * Admin accounts get their own section titles, status labels and button text. While loading, a
 * skeleton takes the place of the list and the add button is hidden.
 */
package ui.leave

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Add
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import data.domain.model.LeaveRequest
import data.domain.model.Terminology
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.empty_no_match_title
import lorriza.composeapp.generated.resources.leave_add
import lorriza.composeapp.generated.resources.leave_ask
import lorriza.composeapp.generated.resources.leave_empty
import lorriza.composeapp.generated.resources.leave_section_past
import lorriza.composeapp.generated.resources.leave_section_requested
import lorriza.composeapp.generated.resources.leave_section_upcoming
import lorriza.composeapp.generated.resources.leave_section_waiting
import lorriza.composeapp.generated.resources.leave_status_approved
import lorriza.composeapp.generated.resources.leave_status_cancelled
import lorriza.composeapp.generated.resources.leave_status_expired
import lorriza.composeapp.generated.resources.leave_status_my_leave
import lorriza.composeapp.generated.resources.leave_status_pending
import lorriza.composeapp.generated.resources.leave_status_rejected
import lorriza.composeapp.generated.resources.leave_status_your_request
import lorriza.composeapp.generated.resources.leave_title
import lorriza.composeapp.generated.resources.search_by_name
import ui.common.LoadingSkeleton
import ui.common.SkeletonKind
import ui.kit.KitAddFab
import ui.kit.KitBarSearch
import ui.kit.KitData
import ui.kit.KitFabClearance
import ui.kit.KitListTopBar
import ui.kit.KitSectionLabel
import ui.kit.LocalListColumns
import ui.kit.americanGridSpanned
import ui.kit.emptyState

// Body of the leave screen: the top bar with search and menu, the request list below it,
// and the add button.
@Composable
private fun LeaveScreenContent(
    uiState: LeaveUiState,
    interActor: LeaveInterActor,
    t: Terminology,
    shown: List<LeaveRequest>,
    waiting: List<LeaveRequest>,
    upcoming: List<LeaveRequest>,
    past: List<LeaveRequest>,
    menuOpen: MutableState<Boolean>,
) {
    // The outer Box lets the add button drawn further down sit on top of the column rather than
    // take space in it.
    Box(modifier = Modifier.fillMaxSize()) {
        Column(modifier = Modifier.fillMaxSize()) {
            // For students both onMenuClick and search are null, so the bar shows neither. This
            // composable only sets menuOpen to true; the caller owns it and is expected to close
            // the menu.
            KitListTopBar(
                title = stringResource(Res.string.leave_title),
                onBack = interActor::navigateBack,
                onMenuClick = if (!uiState.isStudent) ({ menuOpen.value = true }) else null,
                search = if (!uiState.isStudent) {
                    KitBarSearch(
                        query = uiState.query,
                        placeholder = stringResource(Res.string.search_by_name),
                        onQueryChange = interActor::onQueryChange,
                    )
                } else null,
            )
            // This column count is read once and handed to all three americanGridSpanned calls, so
            // every section lays out cards in the same number of columns.
            val listCols = LocalListColumns.current

            // While loading, a four-row list skeleton replaces the whole LazyColumn, so no section
            // headers or empty state show during that time.
            if (uiState.isLoading) {
                LoadingSkeleton(kind = SkeletonKind.List, rows = 4)
            } else {
                // weight(1f) gives the list the height that is left under the top bar, so the list
                // scrolls inside it instead of pushing past the screen.
                LazyColumn(
                    modifier = Modifier.weight(1f).fillMaxWidth(),
                    contentPadding = PaddingValues(bottom = KitFabClearance),
                    content = {
                        if (waiting.isNotEmpty()) {
                            // Each section has its own header key ("h-wait", "h-up", "h-past") and
                            // its own item keyPrefix ("rw", "ru", "rp"). Keep them distinct if you
                            // add a section, since LazyColumn needs every key to be unique.
                            item(key = "h-wait", contentType = "header") {
                                KitSectionLabel(
                                    if (uiState.isAdmin) stringResource(Res.string.leave_section_waiting)
                                    else stringResource(Res.string.leave_section_requested),
                                    Modifier.padding(start = 16.dp, end = 16.dp, top = 8.dp, bottom = 4.dp),
                                )
                            }
                            // The label is chosen inside the item lambda because stringResource
                            // must be called in a composable scope. Waiting cards get pending for
                            // admins and your-request for everyone else. The decide callback
                            // always passes an empty string as its third argument.
                            americanGridSpanned(waiting, listCols, keyPrefix = "rw", key = { it.id }) { l ->
                                val statusLabel = stringResource(
                                    if (uiState.isAdmin) Res.string.leave_status_pending
                                    else Res.string.leave_status_your_request
                                )
                                // Both onDecide and onDelete are passed whatever the role; the
                                // card receives isAdmin alongside them.
                                LeaveCard(
                                    leave = l,
                                    status = statusLabel,
                                    isAdmin = uiState.isAdmin,
                                    compact = true,
                                    onClick = { interActor.openLeave(l) },
                                    onDecide = { decision -> interActor.decide(l.id, decision, "") },
                                    onDelete = { interActor.deleteRequest(l) },
                                )
                            }
                        }
                        if (upcoming.isNotEmpty()) {
                            item(key = "h-up", contentType = "header") {
                                KitSectionLabel(
                                    stringResource(Res.string.leave_section_upcoming),
                                    Modifier.padding(start = 16.dp, end = 16.dp, top = 8.dp, bottom = 4.dp),
                                )
                            }
                            // Upcoming cards are always labelled approved. They offer
                            // cancelApproved but have no delete callback.
                            americanGridSpanned(upcoming, listCols, keyPrefix = "ru", key = { it.id }) { l ->
                                LeaveCard(
                                    leave = l,
                                    status = stringResource(Res.string.leave_status_approved),
                                    isAdmin = uiState.isAdmin,
                                    compact = true,
                                    onClick = { interActor.openLeave(l) },
                                    onCancel = { interActor.cancelApproved(l) },
                                )
                            }
                        }
                        if (shown.isEmpty()) {
                            // The empty state shows only when shown, waiting and upcoming are all
                            // empty. Its title depends on the query: a query of only spaces counts
                            // as blank and gives leave_empty, while "Ann" gives the no-match
                            // title.
                            if (waiting.isEmpty() && upcoming.isEmpty()) {
                                emptyState(key = "empty", icon = KitData.Leave,
                                    title = stringResource(if (uiState.query.isNotBlank()) Res.string.empty_no_match_title else Res.string.leave_empty)
                                )
                            }
                        } else {
                            // The past section is reached only when shown is not empty. If shown
                            // is empty but waiting has items, past is skipped even when it holds
                            // entries.
                            if (past.isNotEmpty()) {
                                item(key = "h-past", contentType = "header") {
                                    KitSectionLabel(
                                        stringResource(Res.string.leave_section_past),
                                        Modifier.padding(start = 16.dp, end = 16.dp, top = 8.dp, bottom = 4.dp),
                                    )
                                }
                                // The status checks run in order: expired, rejected, cancelled,
                                // then the role. So a request that is both expired and rejected
                                // reads as expired. A past request with none of the three flags
                                // reads as approved for admins and as my-leave for others. Only
                                // admins get the student line and a delete callback.
                                americanGridSpanned(past, listCols, keyPrefix = "rp", key = { it.id }) { l ->
                                    LeaveCard(
                                        l,
                                        status = stringResource(if (l.isExpired) Res.string.leave_status_expired else if (l.isRejected) Res.string.leave_status_rejected else if (l.isCancelled) Res.string.leave_status_cancelled else if (uiState.isAdmin) Res.string.leave_status_approved else Res.string.leave_status_my_leave),
                                        showStudentLine = uiState.isAdmin,
                                        compact = true,
                                        onClick = { interActor.openLeave(l) },
                                        onDelete = if (uiState.isAdmin) ({ interActor.deleteRequest(l) }) else null,
                                    )
                                }
                            }
                        }
                    }
                )
            }
        }

        // The add button is hidden while loading. Admins see leave_add and others see leave_ask,
        // but both labels call the same openAdd.
        if (!uiState.isLoading) {
            KitAddFab(
                label = stringResource(if (uiState.isAdmin) Res.string.leave_add else Res.string.leave_ask),
                icon = Icons.Outlined.Add,
                onClick = interActor::openAdd,
            )
        }
    }
}
