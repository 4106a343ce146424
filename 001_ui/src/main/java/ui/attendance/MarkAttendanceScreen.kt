package ui.attendance

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import data.localDb.enumPackage.StudentAttendanceStatus
import kotlinx.datetime.LocalDate
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.adm_call
import lorriza.composeapp.generated.resources.att_clear_day_ask
import lorriza.composeapp.generated.resources.att_next_batch
import lorriza.composeapp.generated.resources.att_leave_title
import lorriza.composeapp.generated.resources.cancel
import lorriza.composeapp.generated.resources.clear
import lorriza.composeapp.generated.resources.close
import lorriza.composeapp.generated.resources.holiday
import lorriza.composeapp.generated.resources.holiday_attendance_note
import lorriza.composeapp.generated.resources.messages
import lorriza.composeapp.generated.resources.ok
import lorriza.composeapp.generated.resources.remarks
import lorriza.composeapp.generated.resources.save
import lorriza.composeapp.generated.resources.send
import lorriza.composeapp.generated.resources.staffatt_all_present
import lorriza.composeapp.generated.resources.staffatt_edit_past_day
import lorriza.composeapp.generated.resources.staffatt_list_mode
import lorriza.composeapp.generated.resources.staffatt_undo
import org.jetbrains.compose.resources.stringResource
import ui.common.LorrizaBottomSheetDialog
import ui.common.SectionFilter
import ui.kit.KitChip
import ui.kit.KitTalkCard
import ui.kit.KitTextButton
import ui.kit.KitTextField
import ui.theme.LorrizaAppTheme
import utils.DateFormat
import utils.getStringFromDate
import utils.newLocalDate

/**
 * Marking one batch's attendance for a day: the day and its tallies, the sections, the tap mode,
 * each student's card with its status pills, the rest-the-rest bar, the open student's month and
 * remark, the parents' messages, and the save with its past-day, holiday, clear and leave prompts.
 */
@Composable
fun MarkAttendanceScreen(state: MarkAttendanceUiState, onInterActor: MarkAttendanceInterActor) {
    val counts = state.counts
    val shown = state.visibleStudents
        .filter { state.countFilter?.matches(AttendanceDraft.effective(it, state.draft)) != false || it.batchStudentRelationId in state.filterKeep }
    // Corner tiles share a line; every other row spans the whole width.
    val full: LazyGridItemSpanScope.() -> GridItemSpan = { GridItemSpan(maxLineSpan) }
    LazyVerticalGrid(
        GridCells.Adaptive(150.dp), Modifier.fillMaxSize(), contentPadding = PaddingValues(16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp), horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        item(span = full, key = "day") {
            Row(verticalAlignment = Alignment.CenterVertically) {
                KitTextButton("<", onInterActor::leave)
                Text(state.batchName, Modifier.weight(1f), color = LorrizaAppTheme.colors.textColorDark, style = LorrizaAppTheme.textStyles.medium.small)
                KitTextButton("\u2039") { onInterActor.changeDay(-1) }
                Text(getStringFromDate(state.date, DateFormat.DD_MMM), color = LorrizaAppTheme.colors.textColorMedium)
                if (state.date < newLocalDate()) KitTextButton("\u203A") { onInterActor.changeDay(1) }
            }
        }
        item(span = full, key = "counts") {
            LazyRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                items(CountFilter.entries) { f ->
                    val n = when (f) {
                        CountFilter.NotMarked -> counts.notMarked
                        CountFilter.Present -> counts.present
                        CountFilter.Absent -> counts.absent
                        CountFilter.Leave -> counts.leave
                    }
                    KitChip("${f.name} $n", state.countFilter == f) { onInterActor.setCountFilter(f) }
                }
            }
        }
        if (state.sections.isNotEmpty()) item(span = full, key = "sections") {
            LazyRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                item { KitChip(SectionFilter.All.toString(), state.section == SectionFilter.All) { onInterActor.selectSection(SectionFilter.All) } }
                items(state.sections) { s ->
                    val f = SectionFilter.Section(s.sectionId)
                    KitChip(s.name, state.section == f) { onInterActor.selectSection(f) }
                }
            }
        }
        if (state.canEdit) item(span = full, key = "modes") {
            LazyRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // The tap mode only steers a list card's tap; a tile's tap is decided by its corner.
                if (!state.cornerTap) items(StudentAttendanceStatus.entries) { m -> KitChip(statusLabel(m), state.tapMode == m) { onInterActor.setTapMode(m) } }
                item { KitChip(stringResource(Res.string.staffatt_list_mode), !state.cornerTap) { onInterActor.setListMode(state.cornerTap) } }
            }
        }
        if (state.canEdit) item(span = full, key = "actions") {
            Row(verticalAlignment = Alignment.CenterVertically) {
                if (state.cornerTap) KitTextButton("?", OpenGuideAction(onInterActor))
                KitTextButton(stringResource(Res.string.staffatt_all_present), onInterActor::markAllPresent)
                KitTextButton(stringResource(Res.string.holiday)) { onInterActor.askHoliday(true) }
                if (state.changeCount > 0) KitTextButton(stringResource(Res.string.staffatt_undo), onInterActor::undoChanges)
                if (state.changeCount > 0) KitTextButton("${stringResource(Res.string.save)} (${state.changeCount})", onInterActor::save)
                if (state.markedCount > 0) KitTextButton(stringResource(Res.string.messages), onInterActor::openMessages)
                if (state.markedCount > 0) KitTextButton(stringResource(Res.string.clear)) { onInterActor.askClearDay(true) }
            }
        }
        if (state.askPastDate) item(span = full, key = "past") {
            Prompt(stringResource(Res.string.staffatt_edit_past_day), onInterActor::confirmPastDate, onInterActor::dismissPastDate)
        }
        if (state.askHoliday) item(span = full, key = "holiday") {
            Prompt(stringResource(Res.string.holiday_attendance_note), onInterActor::markHoliday) { onInterActor.askHoliday(false) }
        }
        if (state.askClearDay) item(span = full, key = "clearDay") {
            Prompt(stringResource(Res.string.att_clear_day_ask), onInterActor::clearDay) { onInterActor.askClearDay(false) }
        }
        if (state.askLeaveUnsaved) item(span = full, key = "leave") {
            Prompt(stringResource(Res.string.att_leave_title), onInterActor::leaveWithoutSaving, onInterActor::dismissLeave)
        }
        state.lastSave?.let { saved ->
            item(span = full, key = "saved") {
                Column {
                    KitTalkCard(listOf("${saved.counts.present}/${saved.counts.total}" + (saved.reached?.let { " · $it" } ?: "")))
                    state.nextBatch?.let { next -> KitTextButton("${stringResource(Res.string.att_next_batch)} ${next.name}", onInterActor::openNextBatch) }
                }
            }
        }
        when (val snack = state.snack) {
            is AttendanceSnack.Bulk -> item(span = full, key = "snack") {
                Row { Text("${snack.count} \u2192 ${statusLabel(snack.to)}", color = LorrizaAppTheme.colors.textColorDark); KitTextButton(stringResource(Res.string.staffatt_undo), onInterActor::undoBulk) }
            }
            is AttendanceSnack.OnLeave -> item(span = full, key = "snack") {
                Row { Text(snack.item.name, color = LorrizaAppTheme.colors.textColorDark); KitTextButton(stringResource(Res.string.remarks)) { onInterActor.addReason(snack.item) } }
            }
            null -> Unit
        }
        if (state.showHoldHint) item(span = full, key = "holdHint") { HoldHint() }
        if (state.cornerTap && state.showGuide) item(span = full, key = "guide") { CornerGuide(state.guideMustFinish, onInterActor::closeGuide) }
        if (shown.isEmpty() && !state.isLoading) {
            item(span = full, key = "noMatch", content = if (state.cornerTap) ComposableSingletonsMarkAttendanceScreen.secondNoMatchItem else ComposableSingletonsMarkAttendanceScreen.firstNoMatchItem)
        }
        if (state.cornerTap) cornerBody(shown, state, onInterActor)
        else items(shown, key = { "s_${it.batchStudentRelationId}" }, span = { full() }) { item ->
            ListCard(
                item = item,
                status = AttendanceDraft.effective(item, state.draft),
                changed = item.batchStudentRelationId in state.draft,
                streak = state.absentStreaks[item.batchStudentRelationId] ?: 0,
                doubled = item.studentId in state.doubledStudentIds,
                canEdit = state.canEdit,
                onMark = { onInterActor.listTap(item, it) },
                onMonth = { onInterActor.openHistory(item) },
                onProfile = { onInterActor.openStudent(item.studentId) },
                onTap = { onInterActor.tapStudent(item) },
            )
        }
        item(span = full, key = "bulk") { ListBulkBar(state, onInterActor, searching = false) }
        if (state.messaging) item(span = full, key = "messages") { Messages(state, onInterActor) }
    }
    // The open student's month is a sheet over the marking, so the marks stay where they were.
    state.historyFor?.let { open ->
        LorrizaBottomSheetDialog(onDismiss = HistorySheetCloseHistory(onInterActor)) {
            Column(Modifier.fillMaxWidth().background(LorrizaAppTheme.colors.cardBackgroundColor).padding(16.dp)) {
                History(state, open, onInterActor)
            }
        }
    }
}

/** A question with its OK and Cancel. */
@Composable
internal fun Prompt(text: String, onOk: () -> Unit, onCancel: () -> Unit) = Column {
    KitTalkCard(listOf(text))
    Row {
        KitTextButton(stringResource(Res.string.ok), onOk)
        KitTextButton(stringResource(Res.string.cancel), onCancel)
    }
}

@Composable
private fun History(
    state: MarkAttendanceUiState,
    item: data.domain.useCaseModel.StudentAttendanceItem,
    onInterActor: MarkAttendanceInterActor,
) {
    Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
        MonthMarks(
            item.name, state.historyMonth, state.history.map { it.attendanceDate to it.attendanceStatus.name }, state.date,
            onInterActor::historyMonth, onInterActor::historyPickDay,
        )
        if (state.remarkEnabled) {
            if (state.remarkEditing) {
                KitTextField(state.remarkDraft, onInterActor::remarkChanged, label = stringResource(Res.string.remarks))
                KitTextButton(stringResource(Res.string.save), onInterActor::saveRemark)
            } else {
                Text(state.pendingRemarks[item.batchStudentRelationId] ?: item.remark.orEmpty(), color = LorrizaAppTheme.colors.textColorMedium)
                if (state.canEdit) KitTextButton(stringResource(Res.string.remarks)) { onInterActor.editRemark(true) }
            }
        }
        Row {
            KitTextButton(stringResource(Res.string.adm_call)) { onInterActor.callParent(item) }
            if (state.canEdit && item.attendanceId != null) KitTextButton(stringResource(Res.string.clear)) { onInterActor.removeMark(item) }
            KitTextButton(stringResource(Res.string.close), onInterActor::closeHistory)
        }
    }
}

@Composable
private fun Messages(state: MarkAttendanceUiState, onInterActor: MarkAttendanceInterActor) {
    Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
        Row { StudentAttendanceStatus.entries.forEach { s -> KitChip(statusLabel(s), s in state.msgStatuses) { onInterActor.toggleMsgStatus(s) } } }
        state.students.filter { it.attendanceStatus in state.msgStatuses }.forEach { s ->
            KitChip(s.name, s.batchStudentRelationId !in state.msgExcluded) { onInterActor.toggleMsgStudent(s) }
        }
        Row {
            KitTextButton("${stringResource(Res.string.send)} WhatsApp (${state.msgChosen.size})") { onInterActor.sendMessages(true) }
            KitTextButton("${stringResource(Res.string.send)} SMS") { onInterActor.sendMessages(false) }
            KitTextButton(stringResource(Res.string.close), onInterActor::closeMessages)
        }
    }
}

/** A person's month of marks: the month with its steps, and each marked day, which opens that day. */
@Composable
internal fun MonthMarks(
    name: String,
    month: LocalDate,
    marks: List<Pair<LocalDate, String>>,
    shown: LocalDate,
    onMonth: (Int) -> Unit,
    onDay: (LocalDate) -> Unit,
) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        Text(name, Modifier.weight(1f), color = LorrizaAppTheme.colors.textColorDark)
        KitTextButton("\u2039") { onMonth(-1) }
        Text(getStringFromDate(month, DateFormat.MMM_YYYY_SQL), color = LorrizaAppTheme.colors.textColorMedium)
        KitTextButton("\u203A") { onMonth(1) }
    }
    LazyRow(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
        items(marks) { (day, mark) -> KitChip("${getStringFromDate(day, DateFormat.DD_MMM)} $mark", day == shown) { onDay(day) } }
    }
}
