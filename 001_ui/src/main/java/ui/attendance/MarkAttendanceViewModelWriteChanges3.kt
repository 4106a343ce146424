/*
 * Saves marked attendance to the server one status group at a time, then deletes the listed
 * removals, stopping at the first failure. For each group that succeeds, its students leave the
 * draft, their ids are collected and the group size is recorded in the counts, while notifications
 * go out in a separate coroutine. The remaining draft is then stored for the batch and date. Next,
 * the task is reported as done or failed and the UI state receives the save summary. Pending
 * remarks are sent last.
 */
package ui.attendance

import data.domain.useCaseModel.StudentAttendanceItem
import data.localDb.enumPackage.StudentAttendanceStatus
import data.network.Status
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import repository.UserTask
import utils.DateFormat
import utils.getStringFromDate

/**
 * Works from the snapshot s rather than currentState, so the date and draft used stay those passed
 * in even if the screen changes during the save.
 */
internal suspend fun MarkAttendanceViewModel.writeChanges3(
    scope: CoroutineScope,
    s: MarkAttendanceUiState,
    groups: Map<StudentAttendanceStatus, List<StudentAttendanceItem>>,
    removals: List<StudentAttendanceItem>
) {
    val date = s.date
    val dateStr = getStringFromDate(date, DateFormat.DD_MM_YYYY)
    // Falls back to the first student's batch name when the state has none, and to an empty string
    // when there are no students.
    val name = s.batchName.ifEmpty { s.students.firstOrNull()?.batchName ?: "" }
    var saved = AttendanceCounts()
    val reached = ArrayList<Int>()
    var failed = false
    var draft = s.draft
    // Groups are written in this fixed order; a status absent from groups is skipped, and a failed
    // group ends the loop before later groups are sent.
    val mutate = listOf(
        StudentAttendanceStatus.Absent,
        StudentAttendanceStatus.Leave,
        StudentAttendanceStatus.Present,
        StudentAttendanceStatus.Holiday
    )
    for (status in mutate) {
        val batch = groups[status] ?: continue
        val list = JsonArray(
            batch.map { student ->
                JsonObject(
                    mapOf(
                        "studentId" to JsonPrimitive(student.studentId),
                        "attendanceId" to JsonPrimitive(student.attendanceId),
                        "batchStudentRelationId" to JsonPrimitive(student.batchStudentRelationId)
                    )
                )
            }
        )
        // Waits for the first emission that is not LOADING, so res holds the request's final
        // outcome.
        val res = networkRepository.upsertMultipleAttendance(
            batchId,
            with(AttendanceDraft) { status.code },
            date,
            list
        ).first { item -> item.status != Status.LOADING }
        if (res.status == Status.SUCCESS) {
            scope.launch { sendAttendanceNotifications(batch, name, status, dateStr) }
            draft -= batch.map { student -> student.batchStudentRelationId }.toSet()
            reached += batch.map { student -> student.studentId }
            // Each status is written once, so its count is set rather than added: 3 Absent then 5
            // Present gives absent=3 and present=5.
            saved = when (status) {
                StudentAttendanceStatus.Present -> saved.copy(present = batch.size)
                StudentAttendanceStatus.Absent -> saved.copy(absent = batch.size)
                StudentAttendanceStatus.Leave -> saved.copy(leave = batch.size)
                StudentAttendanceStatus.Holiday -> saved.copy(holiday = batch.size)
            }
        } else {
            failed = true
            break
        }
    }
    // Deletions run only when every group was written; a student with no attendanceId has no
    // stored record and counts as deleted.
    if (!failed) {
        for (student in removals) {
            val id = student.attendanceId
            val ok = if (id != null) networkRepository.deleteAttendance(id)
                .first { item -> item.status != Status.LOADING }.status == Status.SUCCESS else true
            if (!ok) {
                failed = true
                break
            }
            draft -= student.batchStudentRelationId
        }
    }
    // Stored even after a failure, so students not yet written stay in the draft for this batch
    // and date.
    AttendanceDraftStore.put(batchId, date, draft)
    // If the screen moved to another date during the save, the UI keeps its own draft instead of
    // this one.
    val sameDate = currentState.date == date

    val reach = if (saved.total > 0) growthRepository.appReach(reached) else null
    track(if (failed) "ui2_attendance_save_failed" else "ui2_attendance_save_done", saved.total.toString())
    if (failed) {
        taskFailed(UserTask.MarkAttendance)
    } else {
        finishTask(
            UserTask.MarkAttendance,
            saved.total,
            s.visibleStudents.size,
            "b$batchId:$date"
        )
    }
    // Only a corner-tap save that wrote at least one student records this date as a saved day.
    if (s.cornerTap && saved.total > 0) {
        CornerPrefs.setSavedDays(sharePref, AttendanceDraft.withSavedDay(CornerPrefs.savedDays(sharePref), date))
    }
    _uiState.update {
        it.copy(
            isSaving = false,
            draft = if (sameDate) draft else it.draft,
            draftRestored = if (sameDate) false else it.draftRestored,
            saveFailed = failed,
            lastSave = if (saved.total > 0) SaveSummary(saved, reach, reached.distinct().size) else null
        )
    }
    // Remarks typed before Save wait while their students are in the draft; the written ones can go now.
    sendPendingRemarks(date)

}
