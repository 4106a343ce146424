package ui.attendance.staff

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import data.localDb.enumPackage.SalaryType
import data.localDb.enumPackage.StaffAttendanceStatus
import kotlinx.datetime.DatePeriod
import kotlinx.datetime.minus
import kotlinx.datetime.plus
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.adm_call
import lorriza.composeapp.generated.resources.clear
import lorriza.composeapp.generated.resources.close
import lorriza.composeapp.generated.resources.holiday
import lorriza.composeapp.generated.resources.save
import lorriza.composeapp.generated.resources.staffatt_all_present
import lorriza.composeapp.generated.resources.staffatt_bonus
import lorriza.composeapp.generated.resources.staffatt_deduction
import lorriza.composeapp.generated.resources.staffatt_edit_past_day
import lorriza.composeapp.generated.resources.staffatt_hours
import lorriza.composeapp.generated.resources.staffatt_list_mode
import lorriza.composeapp.generated.resources.staffatt_message_absent
import lorriza.composeapp.generated.resources.staffatt_missing_hours
import lorriza.composeapp.generated.resources.staffatt_note
import lorriza.composeapp.generated.resources.staffatt_rate
import lorriza.composeapp.generated.resources.staffatt_undo
import org.jetbrains.compose.resources.stringResource
import ui.attendance.MonthMarks
import ui.attendance.Prompt
import ui.kit.KitChip
import ui.kit.KitTextButton
import ui.kit.KitTextField
import ui.kit.LocalListHeader
import ui.staff.attendance.model.StaffAttendanceUiItem
import ui.theme.LorrizaAppTheme
import utils.DateFormat
import utils.getStringFromDate
import utils.newLocalDate

/**
 * The staff's side of the Attendance tab: the day with its tallies, the tap mode, each staff member
 * with the status a tap gives (hours for the hourly paid), the open member's month and day details,
 * and the save with its past-day and missing-hours prompts.
 */
@Composable
fun StaffAttendanceScreen(uiState: StaffAttendanceUiState, interActor: StaffAttendanceInterActor) {
    val shown = (if (uiState.showingHourly) uiState.hourlyStaff else uiState.otherStaff)
        .filter { uiState.countFilter?.matches(StaffDraft.effective(it, uiState.draft)) != false || it.staffId in uiState.filterKeep }
    val header = LocalListHeader.current
    LazyColumn(Modifier.fillMaxSize(), contentPadding = PaddingValues(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        header?.let { item(key = "sections") { it.pills() } }
        item(key = "day") {
            Row(verticalAlignment = Alignment.CenterVertically) {
                KitTextButton("<") { interActor.pickDate(uiState.date.minus(DatePeriod(days = 1))) }
                Text(getStringFromDate(uiState.date, DateFormat.DD_MMM), color = LorrizaAppTheme.colors.textColorDark)
                if (uiState.date < newLocalDate()) KitTextButton(">") { interActor.pickDate(uiState.date.plus(DatePeriod(days = 1))) }
            }
        }
        item(key = "counts") {
            LazyRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                items(StaffCountFilter.entries) { f ->
                    val n = uiState.counts.filterKeys { f.matches(it) }.values.sum()
                    KitChip("${f.name} $n", uiState.countFilter == f) { interActor.setCountFilter(f) }
                }
            }
        }
        if (uiState.showTabs) item(key = "tabs") {
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                KitChip(SalaryType.Monthly.name, !uiState.showingHourly) { interActor.setHourlyTab(false) }
                KitChip(SalaryType.Hourly.name, uiState.showingHourly) { interActor.setHourlyTab(true) }
            }
        }
        if (uiState.canEdit) item(key = "modes") {
            LazyRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // The tap mode only steers a tile's tap; a list row's tap opens its sheet.
                if (uiState.cornerTap) items(StaffAttendanceStatus.entries) { m -> KitChip(m.name, uiState.tapMode == m) { interActor.setTapMode(m) } }
                item { KitChip(stringResource(Res.string.staffatt_list_mode), !uiState.cornerTap) { interActor.setListMode(uiState.cornerTap) } }
            }
        }
        if (uiState.canEdit) item(key = "actions") {
            Row(verticalAlignment = Alignment.CenterVertically) {
                KitTextButton(stringResource(Res.string.staffatt_all_present), interActor::markAllPresent)
                KitTextButton(stringResource(Res.string.holiday), interActor::markHoliday)
                if (uiState.changeCount > 0) KitTextButton(stringResource(Res.string.staffatt_undo), interActor::undoChanges)
                if (uiState.changeCount > 0) KitTextButton("${stringResource(Res.string.save)} (${uiState.changeCount})", interActor::save)
                KitTextButton(stringResource(Res.string.staffatt_message_absent), interActor::messageAbsent)
            }
        }
        if (uiState.askPastDate) item(key = "past") {
            Prompt(stringResource(Res.string.staffatt_edit_past_day), interActor::confirmPastDate, interActor::dismissPastDate)
        }
        if (uiState.askMissingHours > 0) item(key = "hours") {
            Prompt("${stringResource(Res.string.staffatt_missing_hours)} ${uiState.askMissingHours}", interActor::saveWithoutHours, interActor::dismissMissingHours)
        }
        items(shown, key = { "s_${it.staffId}" }) { item -> StaffRow(uiState, item, interActor) }
        uiState.sheetFor?.let { open -> item(key = "sheet") { StaffSheet(uiState, StaffDraft.withEdits(open, uiState.edits), interActor) } }
    }
}

@Composable
private fun StaffRow(uiState: StaffAttendanceUiState, item: StaffAttendanceUiItem, interActor: StaffAttendanceInterActor) {
    val status = StaffDraft.effective(item, uiState.draft)
    val edited = StaffDraft.withEdits(item, uiState.edits)
    Column(Modifier.fillMaxWidth()) {
        Row(
            Modifier.fillMaxWidth().clickable { if (uiState.cornerTap) interActor.tap(item) else interActor.openSheet(item) },
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Column(Modifier.weight(1f)) {
                Text(item.name, color = LorrizaAppTheme.colors.textColorDark, style = LorrizaAppTheme.textStyles.medium.small)
                Text(
                    listOfNotNull(status?.name ?: "-", item.position, uiState.usualHours[item.staffId]?.let { "~$it h" }).joinToString(" · "),
                    color = LorrizaAppTheme.colors.textColorLight,
                    style = LorrizaAppTheme.textStyles.normal.extraSmall,
                )
            }
            if (uiState.showingHourly && uiState.canEdit) {
                KitTextButton("-") { interActor.stepHours(item, false) }
                Text(edited.workHours, color = LorrizaAppTheme.colors.textColorDark)
                KitTextButton("+") { interActor.stepHours(item, true) }
            }
            uiState.kioskPhotos[item.staffId]?.firstOrNull()?.let { p -> KitTextButton("\u25A3") { interActor.viewPhoto(p.url) } }
            item.mobile?.let { m -> KitTextButton(stringResource(Res.string.adm_call)) { interActor.call(m) } }
            KitTextButton("\u22EF") { interActor.openSheet(item) }
        }
        if (!uiState.cornerTap && uiState.canEdit) Row {
            StaffAttendanceStatus.entries.forEach { s -> KitChip(s.name, status == s) { interActor.listTap(item, s) } }
        }
    }
}

@Composable
private fun StaffSheet(uiState: StaffAttendanceUiState, item: StaffAttendanceUiItem, interActor: StaffAttendanceInterActor) {
    Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
        MonthMarks(
            item.name, uiState.sheetMonth, uiState.sheetHistory.map { it.attendanceDate to it.attendanceStatus.name }, uiState.date,
            interActor::sheetMonth, interActor::sheetPickDay,
        )
        if (uiState.canEdit) {
            Row { StaffAttendanceStatus.entries.forEach { s -> KitChip(s.name, StaffDraft.effective(item, uiState.draft) == s) { interActor.sheetStatus(s) } } }
            KitTextField(item.attendanceDayBonusAmount, interActor::sheetBonus, label = stringResource(Res.string.staffatt_bonus))
            KitTextField(item.attendanceDayDeductionAmount, interActor::sheetDeduction, label = stringResource(Res.string.staffatt_deduction))
            if (item.salaryType == SalaryType.Hourly) {
                KitTextField(item.workHours, interActor::sheetHours, label = stringResource(Res.string.staffatt_hours))
                KitTextField(item.workRate, interActor::sheetRate, label = stringResource(Res.string.staffatt_rate))
            }
            KitTextField(item.extraNote.orEmpty(), interActor::sheetNote, label = stringResource(Res.string.staffatt_note))
        }
        Row {
            if (uiState.canDelete && item.staffAttendanceId != null) KitTextButton(stringResource(Res.string.clear), interActor::sheetClear)
            KitTextButton(stringResource(Res.string.close), interActor::closeSheet)
        }
        if (uiState.canSeePay) Text(item.attendanceDaySalaryAmount, color = LorrizaAppTheme.colors.textColorMedium)
    }
}
