package ui.staff

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import data.localDb.enumPackage.ActiveCloseStatus
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.back
import lorriza.composeapp.generated.resources.batches
import lorriza.composeapp.generated.resources.cancel
import lorriza.composeapp.generated.resources.delete
import lorriza.composeapp.generated.resources.edit
import lorriza.composeapp.generated.resources.fs_timetable
import lorriza.composeapp.generated.resources.id_card
import lorriza.composeapp.generated.resources.loading
import lorriza.composeapp.generated.resources.message
import lorriza.composeapp.generated.resources.perm_title
import lorriza.composeapp.generated.resources.salary
import org.jetbrains.compose.resources.stringResource

/**
 * The staff profile: the staff member's details and actions, their batches, and the salary paid
 * to them with the pay form.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun StaffProfileScreen(uiState: StaffProfileUiState, interActor: StaffProfileInterActor) {
    val staff = uiState.staff
    Column(
        Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            TextButton(onClick = interActor::backPress) { Text(stringResource(Res.string.back)) }
            Text(staff?.name.orEmpty(), style = MaterialTheme.typography.titleLarge)
        }
        if (staff == null) {
            Text(stringResource(Res.string.loading))
            return@Column
        }
        Text("${staff.position.orEmpty()} · ${staff.mobile} · ${staff.status.name} · ${staff.startDate}")
        FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            OutlinedButton(onClick = interActor::messagePerson) { Text(stringResource(Res.string.message)) }
            if (uiState.canEdit) OutlinedButton(onClick = interActor::editStaff) { Text(stringResource(Res.string.edit)) }
            if (uiState.canPermissions) OutlinedButton(onClick = interActor::navigateToStaffPermission) { Text(stringResource(Res.string.perm_title)) }
            if (uiState.canTimetable) OutlinedButton(onClick = interActor::navigateToStaffTimetable) { Text(stringResource(Res.string.fs_timetable)) }
            OutlinedButton(onClick = interActor::generateStaffIdCard) { Text(stringResource(Res.string.id_card)) }
            if (uiState.canEdit) OutlinedButton(onClick = interActor::toggleStaffStatus) {
                Text(ActiveCloseStatus.entries.first { it != staff.status }.name)
            }
            if (uiState.canDelete) OutlinedButton(onClick = { interActor.updateIsDeleteDialog(true) }) { Text(stringResource(Res.string.delete)) }
        }
        if (uiState.isDeleteDialog) Row {
            Button(onClick = interActor::deleteStaff) { Text(stringResource(Res.string.delete)) }
            TextButton(onClick = { interActor.updateIsDeleteDialog(false) }) { Text(stringResource(Res.string.cancel)) }
        }
        if (uiState.batches.isNotEmpty()) {
            Text(stringResource(Res.string.batches), style = MaterialTheme.typography.titleMedium)
            uiState.batches.forEach { b ->
                Text(b.batchName, Modifier.fillMaxWidth().clickable { interActor.openBatch(b.batchId) }.padding(vertical = 4.dp))
            }
        }
        if (uiState.showSalary) {
            Text("${stringResource(Res.string.salary)}: ${staff.salary} (${staff.salaryType.name})", style = MaterialTheme.typography.titleMedium)
            if (uiState.canPaySalary && !uiState.addSalaryDialog) {
                Button(onClick = { interActor.updateAddSalaryDialog(true) }) { Text("+ ${stringResource(Res.string.salary)}") }
            }
            if (uiState.addSalaryDialog) PayContent(uiState, interActor)
            uiState.salary.forEach { s ->
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text("${s.paymentDate} · ${s.startDate}–${s.endDate} · ${s.paidAmount} − ${s.deduction}", Modifier.weight(1f))
                    TextButton(onClick = { interActor.shareSalarySlip(s.salaryId) }) { Text(stringResource(Res.string.message)) }
                    if (uiState.canDeleteSalary) TextButton(onClick = { interActor.updateIsSalaryDeleteDialog(true, s.salaryId) }) { Text(stringResource(Res.string.delete)) }
                }
            }
            if (uiState.isSalaryDeleteDialog) Row {
                Button(onClick = interActor::deleteSalarySlip) { Text(stringResource(Res.string.delete)) }
                TextButton(onClick = { interActor.updateIsSalaryDeleteDialog(false, null) }) { Text(stringResource(Res.string.cancel)) }
            }
        }
    }
}
