/*
 * Renders the bottom sheet for adding, requesting or editing a leave entry, together with the
 * person list used inside it. LeaveFormSheet only reads a LeaveForm and LeaveUiState. Each field
 * edit is passed to interActor.leaveRet as a lambda that copies the current form with one field
 * changed; saving goes through submitLeaveForm and deletion through askDelete. PersonPicker is
 * called only while the subject is not locked. It draws its rows from the teachers or the staff in
 * the UI state, depending on the chosen subject type.
 */
package ui.leave

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.DeleteOutline
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import data.domain.model.Terminology
import data.localDb.enumPackage.LeaveSubjectType
import kotlinx.datetime.LocalDate
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.add_saving
import lorriza.composeapp.generated.resources.delete
import lorriza.composeapp.generated.resources.enq_edit_save
import lorriza.composeapp.generated.resources.from
import lorriza.composeapp.generated.resources.leave_add
import lorriza.composeapp.generated.resources.leave_ask
import lorriza.composeapp.generated.resources.leave_change
import lorriza.composeapp.generated.resources.leave_days
import lorriza.composeapp.generated.resources.leave_reason
import lorriza.composeapp.generated.resources.leave_save_approved
import lorriza.composeapp.generated.resources.leave_send
import lorriza.composeapp.generated.resources.leave_type
import lorriza.composeapp.generated.resources.leave_who
import lorriza.composeapp.generated.resources.to
import ui.common.LorrizaInputField
import ui.kit.KitIconButton
import ui.kit.KitLabelled
import ui.kit.KitPrimaryButton
import ui.theme.LorrizaAppTheme
import ui.theme.bottomBarBackground

/**
 * Lays out a scrollable block of fields above a divider and a fixed action row, so the save button
 * stays reachable however long the fields grow.
 */
@Composable
private fun LeaveFormSheet(f: LeaveForm, uiState: LeaveUiState, interActor: LeaveInterActor) {
    val t = t()
    Column(
        Modifier.fillMaxWidth().bottomBarBackground(LorrizaAppTheme.colors.cardBackgroundColor),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // weight with fill = false lets this block shrink to its content but never take more than
        // the height left after the divider and action row, and it scrolls once it hits that
        // limit.
        Column(
            Modifier.fillMaxWidth().weight(1f, fill = false).verticalScroll(rememberScrollState())
                .padding(16.dp), verticalArrangement = Arrangement.spacedBy(14.dp)
        ) {
            // Editing wins over role: any form with a leaveId gets the change title, even for an
            // admin; only new forms split by isAdmin.
            Text(
                if (f.leaveId != null) stringResource(Res.string.leave_change)
                else if (uiState.isAdmin) stringResource(Res.string.leave_add)
                else stringResource(Res.string.leave_ask),
                color = LorrizaAppTheme.colors.textColorDark,
                style = LorrizaAppTheme.textStyles.semiBold.regular,
            )
            // WHO — a picker, or a read-only name when the subject is locked.
            if (!f.subjectLocked) {
                KitLabelled(stringResource(Res.string.leave_who)) {
                    t.softFamilyCar(
                        selectedId = t.leaveSubject(f.subjectType),
                        states = LeaveSubjectType.entries.map { st ->
                            SoftChip(
                                id = t.leaveSubject(st),
                                label = subjectTypeLabel(st),
                                onClick = { interActor.leaveRet { it.copy(subjectType = st) } },
                            )
                        },
                    )
                }
                // Draws nothing when the subject type is ENQUIRY, so only the chips are shown in
                // that case.
                PersonPicker(f, uiState, interActor)
            } else if (f.subjectName.isNotBlank()) {
                // With a locked subject the picker is skipped entirely, and a blank subjectName
                // leaves this section empty.
                Text(f.subjectName, color = LorrizaAppTheme.colors.textColorDark, style = LorrizaAppTheme.textStyles.medium.regular)
            }
            // TYPE
            KitLabelled(stringResource(Res.string.leave_type)) {
                // Chips are matched to the current type by enum name, so the selected chip is the
                // one whose id equals f.type.name.
                SoftFamilyCar(
                    selectedId = f.type.name,
                    states = LeaveType.entries.map { tp ->
                        SoftChip(id = tp.name, label = typeLabel(tp),
                            onClick = { interActor.leaveRet { it.copy(type = tp) } })
                    },
                )
            }
            // DATES + day count
            Row(verticalAlignment = Alignment.Bottom, horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                KitLabelled(stringResource(Res.string.from)) {
                    DateTimeField(f.from, onValueChange = { d ->
                        interActor.leaveRet { it.copy(from = d, to = if (it.to < d) d else it.to) }
                    })
                }
                KitLabelled(stringResource(Res.string.to)) {
                    // The shown date is held at or after from. A date picked here that is earlier
                    // than from is stored as from.
                    DateTimeField(f.to.coerceAtLeast(f.from), onValueChange = { d -> interActor.leaveRet { it.copy(to = d.coerceAtLeast(it.from)) } })
                }
                // The count is taken from the stored from and to, not from the coerced value shown
                // above; the from and to handlers both keep to at or after from.
                Text(
                    stringResource(Res.string.leave_days, f.from.daysTo(f.to)),
                    color = LorrizaAppTheme.colors.textColorMedium,
                    style = LorrizaAppTheme.textStyles.medium.small,
                    modifier = Modifier.padding(bottom = 8.dp),
                )
            }
            // REASON
            val reason = stringResource(Res.string.leave_reason)
            LorrizaInputField(
                label = reason,
                value = f.reason,
                maxLines = 4,
                onValueChange = { interActor.leaveRet { s -> s.copy(reason = it) } },
            )
        }
        Divider(color = LorrizaAppTheme.colors.overlayDark10)
        Row(
            Modifier.padding(16.dp),
            horizontalArrangement = Arrangement.spacedBy(10.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Delete appears only for an existing leave and is hidden while a save is running.
            if (f.leaveId != null && !f.saving) {
                KitIconButton(Icons.Outlined.DeleteOutline, stringResource(Res.string.delete)) { interActor.askDelete(true) }
            }
            // An admin's own staff leave is sent like anyone else's; leave for others is saved as approved.
            val isOwnStaffLeave = uiState.myStaffId != null &&
                f.subjectType == LeaveSubjectType.STAFF && f.subjectId == uiState.myStaffId
            Box(Modifier.weight(1f)) {
                KitPrimaryButton(
                    when {
                        f.saving -> stringResource(Res.string.add_saving)
                        f.leaveId != null -> stringResource(Res.string.enq_edit_save)
                        // For example, an admin with myStaffId 7 who picks STAFF with subjectId 7
                        // gets the send label, while the same admin picking a TEACHER with id 7
                        // gets the save-approved label. The saving and editing cases are checked
                        // first and override both.
                        uiState.isAdmin && !isOwnStaffLeave -> stringResource(Res.string.leave_save_approved)
                        else -> stringResource(Res.string.leave_send)
                    },
                    enabled = !f.saving,
                    onClick = { interActor.submitLeaveForm() },
                )
            }
        }
    }
}

@Composable
private fun PersonPicker(f: LeaveForm, uiState: LeaveUiState, interActor: LeaveInterActor) {
    // STAFF and EMPLOYEE both draw from uiState.staff, TEACHER from uiState.teachers, and ENQUIRY
    // yields null, which returns before anything is drawn.
    val list = when (f.subjectType) {
        LeaveSubjectType.ENQUIRY -> null
        LeaveSubjectType.TEACHER ->
            uiState.teachers.map { it.id to it.name }
        LeaveSubjectType.STAFF, LeaveSubjectType.EMPLOYEE ->
            uiState.staff.map { it.id to it.name }
    } ?: return
    val label = stringResource(Res.string.leave_who)
    // onValueChange is empty, so typed text is dropped and the field always shows f.subjectName.
    // The list below sets subjectId and subjectName together on selection and draws the row whose
    // id equals f.subjectId in the primary color.
    LorrizaInputField(label = label, value = f.subjectName, onValueChange = {})
    // pick a person of the chosen subject type from the list
    LazySmthList(
        items = list,
        key = { it.first },
        onSelect = { sel -> interActor.leaveRet { it.copy(subjectId = sel.first, subjectName = sel.second) } },
        itemContent = { _, item ->
            Text(
                item.second,
                color = if (item.first == f.subjectId) LorrizaAppTheme.colors.primaryColor else LorrizaAppTheme.colors.textColorDark,
                style = LorrizaAppTheme.textStyles.medium.regular,
                modifier = Modifier.padding(8.dp),
            )
        },
        modifier = Modifier.fillMaxWidth().height(160.dp),
        enablePadding = false,
    )
}
