/*
 * Renders the staff list from a StaffListUiState snapshot and hands every user action to a
 * StaffListInterActor. The only local state is whether the menu sheet is open. StaffListScreen
 * derives the active staff, the count of staff who have left, the role chips and the filtered
 * list. That filtered list feeds both the rows and the menu sheet, so bulk export and messaging
 * act on exactly the rows on screen. StaffRow watches the detail pane and highlights the staff
 * member whose profile is open there, and the message dialog shows whenever uiState.message is
 * non-null.
 */
package ui.staff

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.Chat
import androidx.compose.material.icons.outlined.CorporateFare
import androidx.compose.material.icons.outlined.EventAvailable
import androidx.compose.material.icons.outlined.FileDownload
import androidx.compose.material.icons.outlined.PersonAdd
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import data.domain.model.rememberTerminology
import data.domain.useCaseModel.StaffListItem
import data.localDb.enumPackage.ActiveCloseStatus
import navigation.AppScreens
import navigation.DetailPane
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.clear_filters
import lorriza.composeapp.generated.resources.ins_export
import lorriza.composeapp.generated.resources.ins_export_staff_hint
import lorriza.composeapp.generated.resources.ins_for_shown
import lorriza.composeapp.generated.resources.ins_left_n
import lorriza.composeapp.generated.resources.ins_mark_staff
import lorriza.composeapp.generated.resources.ins_mark_staff_hint
import lorriza.composeapp.generated.resources.ins_message_all
import lorriza.composeapp.generated.resources.ins_message_all_hint
import lorriza.composeapp.generated.resources.ins_staff_search
import lorriza.composeapp.generated.resources.staff_add
import lorriza.composeapp.generated.resources.staff_none_yet
import lorriza.composeapp.generated.resources.staff_none_yet_message
import lorriza.composeapp.generated.resources.staff_title
import lorriza.composeapp.generated.resources.stu_no_match
import ui.common.LoadingSkeleton
import ui.common.ProfileImage
import ui.common.ScreenLayout
import ui.common.SkeletonKind
import ui.kit.KitAddFab
import ui.kit.KitBarSearch
import ui.kit.KitChip
import ui.kit.KitListTopBar
import ui.kit.KitMenuGroup
import ui.kit.KitMenuItem
import ui.kit.KitMenuSheet
import ui.kit.KitMessageDialog
import ui.kit.KitTints
import ui.kit.LocalListColumns
import ui.kit.cardItems
import ui.kit.KitFabClearance as kitFabClearance
import ui.theme.LorrizaAppTheme

/** Staff list: top bar with search, role chips, staff rows and a bulk-action menu. */
@Composable
fun StaffListScreen(
    uiState: StaffListUiState,
    interActor: StaffListInterActor,
) {
    // Terminology supplies the staff noun that is lowercased into the no-match text and the menu
    // group title.
    val t = rememberTerminology()
    // Held with remember rather than in uiState, so it survives recomposition but resets when the
    // screen leaves composition.
    val menuOpen = remember { mutableStateOf(false) }
    // Not remembered, so it is recomputed on every recomposition. It is used only for the
    // empty-state check and the left count.
    val activeStaff = uiState.staff.filter { it.status == ActiveCloseStatus.Active }
    // Every status other than Active counts as left; for example, 10 staff with 7 active gives a
    // "3 left" chip.
    val leftCount = uiState.staff.size - activeStaff.size
    // Keyed only on the staff list, so the chip row stays the same while the query or role filter
    // changes.
    val roles = remember(uiState.staff) { StaffListRules.roles(uiState.staff) }
    // Recomputed when the staff, the date or any filter field changes. The rows and the menu sheet
    // both use this one result.
    val shown = remember(uiState.staff, uiState.today, uiState.filter) {
        StaffListRules.shown(uiState.staff, uiState.today, uiState.filter)
    }
    ScreenLayout {
        Column(modifier = Modifier.fillMaxSize()) {
            KitListTopBar(
                title = stringResource(Res.string.staff_title),
                onBack = interActor::backPress,
                onMenu = { menuOpen.value = true },
                search = KitBarSearch(uiState.filter.query, stringResource(Res.string.ins_staff_search)) { interActor.setQuery(it) },
            )

            // While loading, the skeleton replaces the list, the chips and the add button.
            if (uiState.isLoading) {
                LoadingSkeleton(kind = SkeletonKind.List, count = 5)
            } else {
                // weight(1f) gives the box the height left below the top bar, so the list fills it
                // and the FAB can overlay it.
                Box(
                    modifier = Modifier
                        .weight(1f)
                        .fillMaxWidth(),
                ) {
                    // Read here because the LazyColumn content lambda is a LazyListScope builder,
                    // not a composable, so composition locals cannot be read inside it.
                    val listCols = LocalListColumns.current
                    LazyColumn(
                        modifier = Modifier.fillMaxSize(),
                        // Keeps the last rows clear of the add FAB.
                        contentPadding = PaddingValues(bottom = kitFabClearance),
                    ) {
                        // Shown whenever nobody is active, even if former staff exist. With 3
                        // staff who have all left, this card appears above a chip row that holds
                        // only "3 left".
                        if (activeStaff.isEmpty()) {
                            // No active staff at all.
                            item(key = "none_yet") {
                                ui.kit.KitEmpty(
                                    icon = Icons.Outlined.CorporateFare,
                                    title = stringResource(Res.string.staff_none_yet),
                                    message = stringResource(Res.string.staff_none_yet_message),
                                    modifier = Modifier.fillMaxWidth(),
                                )
                            }
                        }
                        // With no staff at all, only the empty-state item above is emitted.
                        if (uiState.staff.isNotEmpty()) {
                            item(key = "chips") {
                                // Captures the filter once so the chip selection and the tap
                                // toggle compare against the same values.
                                val f = uiState.filter
                                // Role chips plus a "<n> left" toggle in one horizontally scrolling row.
                                Row(
                                    modifier = Modifier
                                        .horizontalScroll(rememberScrollState())
                                        .padding(horizontal = 16.dp, vertical = 12.dp),
                                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                                    verticalAlignment = Alignment.Top,
                                ) {
                                    // Role matching ignores case, so a role of "teacher" selects
                                    // the chip labelled "Teacher".
                                    roles.forEach { role ->
                                        KitChip(role, f.position.equals(role, ignoreCase = true)) {
                                            // Tapping the selected role clears the role filter.
                                            interActor.setPosition(if (f.position.equals(role, ignoreCase = true)) null else role)
                                        }
                                    }
                                    // The left toggle appears only when at least one staff member
                                    // is not Active.
                                    if (leftCount > 0) {
                                        KitChip(
                                            text = stringResource(Res.string.ins_left_n, leftCount),
                                            selected = f.showLeft,
                                            onClick = interActor::toggleLeft,
                                        )
                                    }
                                }
                            }

                            // Shown when the filters hide every row, as opposed to the
                            // no-active-staff case above.
                            if (shown.isEmpty()) {
                                item(key = "none") {
                                    Column(
                                        modifier = Modifier.fillMaxWidth().padding(24.dp),
                                        verticalArrangement = Arrangement.spacedBy(12.dp),
                                        horizontalAlignment = Alignment.CenterHorizontally,
                                    ) {
                                        Text(
                                            stringResource(Res.string.stu_no_match, t.staff.lowercase()),
                                            color = LorrizaAppTheme.colors.textColorMedium,
                                            textAlign = TextAlign.Center,
                                            style = LorrizaAppTheme.textStyles.normal.small,
                                        )
                                        // Clears the query and the role but leaves the showLeft
                                        // toggle as it is.
                                        KitChip(stringResource(Res.string.clear_filters), false) {
                                            interActor.setQuery("")
                                            interActor.setPosition(null)
                                        }
                                    }
                                }
                            }

                            // The "st_" prefix keeps row keys apart from the fixed keys
                            // "none_yet", "chips" and "none". Keys in a LazyColumn must be unique.
                            cardItems(
                                items = shown,
                                key = { "st_${it.staffId}" },
                                columns = listCols,
                            ) { s ->
                                StaffRow(
                                    s = s,
                                    uiState = uiState,
                                    interActor = interActor,
                                )
                            }
                        }
                    }

                    // Drawn after the list inside the same box, so the button sits on top of the
                    // rows.
                    if (uiState.canAdd) {
                        KitAddFab(
                            stringResource(Res.string.staff_add),
                            Icons.Outlined.PersonAdd,
                            interActor::addStaff,
                        )
                    }
                }
            }
        }
    }

    // Placed outside ScreenLayout so the sheet overlays the whole screen.
    if (menuOpen.value) {
        StaffMenuSheet(
            uiState = uiState,
            shown = shown,
            interActor = interActor,
            onDismiss = { menuOpen.value = false },
        )
    }

    // The dialog stays open as long as uiState.message is non-null. Closing it relies on
    // closeMessage clearing that state.
    uiState.message?.let { message ->
        KitMessageDialog(
            message,
            interActor::setMessageText,
            interActor::setMessageImage,
            interActor::sendMessage,
            interActor::closeMessage,
        )
    }
}

// Bottom "more" menu: mark attendance, plus export / message all for the shown staff.
@Composable
private fun StaffMenuSheet(
    uiState: StaffListUiState,
    shown: List<StaffListItem>,
    interActor: StaffListInterActor,
    onDismiss: () -> Unit,
) {
    // Used for the lowercased staff noun in the group title.
    val t = rememberTerminology()
    // Ids are taken in display order. If shown changes while the sheet is open, recomposition
    // rebuilds them.
    val ids = shown.map { it.staffId }
    KitMenuSheet(
        groups = listOf(
            KitMenuGroup(
                null,
                listOfNotNull(
                    if (uiState.canMark) {
                        // The tap is handled by interActor.markAttendance.
                        KitMenuItem(Icons.Outlined.EventAvailable, KitTints.green, stringResource(Res.string.ins_mark_staff), stringResource(Res.string.ins_mark_staff_hint)) {
                            interActor.markAttendance()
                        }
                    } else {
                        // A null entry is dropped by listOfNotNull, so without canMark the first
                        // group has no items.
                        null
                    },
                ),
            ),
            KitMenuGroup(
                title = stringResource(Res.string.ins_for_shown, shown.size, t.staff.lowercase()),
                items = if (shown.isEmpty()) {
                    // With nothing shown, the group keeps its title, which reads with a count of
                    // 0, but offers no actions.
                    emptyList()
                } else {
                    listOf(
                        KitMenuItem(Icons.Outlined.FileDownload, KitTints.green, stringResource(Res.string.ins_export), stringResource(Res.string.ins_export_staff_hint)) {
                            // Exports only the ids of the rows currently shown, not the whole
                            // staff list.
                            interActor.export(ids)
                        },
                        KitMenuItem(Icons.AutoMirrored.Outlined.Chat, KitTints.teal, stringResource(Res.string.ins_message_all), stringResource(Res.string.ins_message_all_hint)) {
                            // Opens the message dialog for the shown ids. The dialog then appears
                            // through uiState.message.
                            interActor.openMessage(ids)
                        },
                    )
                },
            ),
        ),
        onDismiss = onDismiss,
    )
}

// One staff list row; highlighted while that staff member's profile is open in the detail pane.
@Composable
private fun StaffRow(
    s: StaffListItem,
    uiState: StaffListUiState,
    interActor: StaffListInterActor,
) {
    // Each row collects the detail pane state, so it recomposes when the pane changes. The row is
    // highlighted when the pane shows the staff profile route and its staffId argument equals this
    // row's id.
    val isOpened = DetailPane.openId(
        DetailPane.current.collectAsState().value, AppScreens.StaffProfileScreen.route, "staffId") ==
        s.staffId

    val kitColors = LorrizaAppTheme.colors
    // Background and clickable come before padding, so the highlight and the touch area both cover
    // the padded space.
    Row(
        modifier = Modifier.fillMaxWidth()
            .background(if (isOpened) kitColors.primaryContainer else Color.Transparent)
            .clickable { interActor.openStaff(s.staffId) }
            .padding(horizontal = 12.dp, vertical = 10.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        val kitNormal = LorrizaAppTheme.textStyles.normal
        // The gender is passed alongside the picture url.
        ProfileImage(
            modifier = Modifier.size(40.dp).clip(CircleShape),
            url = s.pic,
            gender = s.gender,
        )
        // weight(1f) lets the name column take the width left after the avatar.
        Column(modifier = Modifier.weight(1f).padding(horizontal = 12.dp)) {
            val kitMedium = LorrizaAppTheme.textStyles.medium
            Text(s.name, color = kitColors.textColorDark, maxLines = 1, style = kitMedium.small)
            // Position is optional; when it is null or blank, the row shows only the name.
            if (!s.position.isNullOrBlank()) {
                Text(s.position, color = kitColors.textColorLight, maxLines = 1, style = kitNormal.extraSmall)
            }
        }
    }
}
