/*
 * Builds fixed attendance screen states from sample student lists and renders each one through
 * MarkAttendanceScreen to an image file, in light and then dark theme. It first runs printed
 * checks on the AttendanceDraft rules. students and sameNames make the rows, and state wraps the
 * sixteen-row list in a MarkAttendanceUiState. ui2AttendanceScreenshots then copies that state
 * once per case, setting flags such as cornerTap, countFilter, snack or history. The checks print
 * PASS or FAIL lines before any render starts, and a failed check only raises the count in the
 * summary line; it does not stop the renders.
 */
package screenshot

import data.domain.model.Attendance
import data.domain.useCaseModel.StudentAttendanceItem
import data.localDb.enumPackage.StudentAttendanceStatus
import kotlinx.datetime.LocalDate
import ui.attendance.AttendanceCounts
import ui.attendance.AttendanceDraft
import ui.attendance.AttendanceSnack
import ui.attendance.CountFilter
import ui.attendance.MarkAttendanceInterActor
import ui.attendance.MarkAttendanceScreen
import ui.attendance.MarkAttendanceUiState
import ui.attendance.NextBatch
import ui.attendance.SaveSummary
import ui.startUp.intro.SampleInstitute
import utils.newLocalDate

/** Attendance renders plus draft checks. */

private val names = listOf(
    "Aarav Patel", "Anaya Sharma", "Bhavya Kulkarni", "Diya Shah", "Dev Mehta",
    "Hiya Rao", "Ishan Joshi", "Jiya Patel", "Kabir Mehta", "Kavya Iyer",
    "Meet Vora", "Nisha Desai", "Om Trivedi", "Pari Nair", "Reyansh Gupta",
    "Saanvi Jain",
)

/** Several students share a first name, so sorting by roll or by name reads differently. */
private val sameNameList = listOf(
    "Tara B", "Tanvi D B", "Arun L", "Sana Noor W R", "Yusuf Karim J H",
    "Akash R S", "Amala G L", "Rahul Varma J", "Rahul Sen Q", "Rahul Dutta X",
    "Neha Lal", "Rahul Bose", "Rahul Kapoor W", "Nikhil Varma L S", "Ajay J",
)

/**
 * Makes fifteen rows with roll numbers 101 to 115 in list order. Indices 1, 4, 5, 7, 8, 12 and 14
 * are absent and the other eight are present. With sortByName false the rows stay in roll order;
 * with true they are reordered by name, so the five "Rahul" rows end up next to each other.
 */
private fun sameNames(sortByName: Boolean): MarkAttendanceUiState {
    val list = sameNameList
        .mapIndexed { index, name ->
            StudentAttendanceItem(
                attendanceId = 2000 + index,
                studentId = index + 1,
                batchName = "10th English Medium",
                batchStudentRelationId = index + 1,
                attendanceStatus = if (index !in setOf(1, 4, 5, 7, 8, 12, 14)) {
                    StudentAttendanceStatus.Present
                } else {
                    StudentAttendanceStatus.Absent
                },
                date = newLocalDate(),
                batchId = 1,
                name = name,
            ).also { it.rollNumber = 101 + index }
        }.let { if (sortByName) it.sortedBy { s -> s.name } else it }
    // sortByName is passed along with a list that is already sorted to match, so the flag and the
    // row order agree.
    return MarkAttendanceUiState(
        batchId = 1,
        batchName = "10th English Medium",
        students = list,
        isLoading = false,
        sortByName = sortByName,
    )
}

/**
 * Makes sixteen rows, one per name, with studentId and batchStudentRelationId both set to index +
 * 1. A draft key of 4 therefore means the fourth name, Diya Shah, whichever of the two ids the
 * screen keys by.
 */
private fun students(saved: Boolean): List<StudentAttendanceItem> = names.mapIndexed { index, name ->
    val status = when {
        // Unsaved rows carry no status at all, so every row starts as not marked.
        !saved -> null
        // In the saved list, indices 3 and 10 are absent, 6 is on leave, and the remaining
        // thirteen are present.
        index in setOf(3, 10) -> StudentAttendanceStatus.Absent
        index == 6 -> StudentAttendanceStatus.Leave
        else -> StudentAttendanceStatus.Present
    }
    StudentAttendanceItem(
        // Unsaved rows have no id yet.
        attendanceId = if (saved) 1000 + index else null,
        studentId = index + 1,
        batchName = "Class 9 Maths",
        batchStudentRelationId = index + 1,
        attendanceStatus = status,
        date = newLocalDate(),
        batchId = 1,
        name = name,
    )
}

/**
 * Passes draft through unchanged. With the defaults, the result is an unmarked list with no
 * pending taps.
 */
private fun state(
    saved: Boolean = false,
    draft: Map<Int, StudentAttendanceStatus> = emptyMap(),
): MarkAttendanceUiState = MarkAttendanceUiState(
    batchId = 1,
    batchName = "Class 9 Maths",
    isLoading = false,
    students = students(saved),
    draft = draft,
)

fun ui2AttendanceScreenshots() {
    // The draft rules first.
    ui2AttendanceDraftCheck()

    // The same group name is used for every file written below.
    val group = "ui2"
    // Row 3 of the saved list is the saved-absent student. It is copied with a mobile number and
    // used as the history subject in 15_Mark_History.
    val student = students(saved = true)[3].copy(mobileW = "9800000000")
    // Fourteen days for studentId 4, the same student. By day % 7, days 7 and 14 are holidays,
    // days 3, 4, 10 and 11 are absent, days 5 and 12 are leave, and the other six days are
    // present.
    val history = (1..14).map { day ->
        Attendance(
            attendanceId = day,
            studentId = 4,
            batchStudentRelationId = 4,
            batchId = 1,
            attendanceStatus = when (day % 7) {
                0 -> StudentAttendanceStatus.Holiday
                3, 4 -> StudentAttendanceStatus.Absent
                5 -> StudentAttendanceStatus.Leave
                else -> StudentAttendanceStatus.Present
            },
            attendanceDate = LocalDate(2026, 10, day),
            lastModified = 0L,
        )
    }
    // Each pair is a file name and the state rendered under it; list order, not the numeric
    // prefix, sets the render order. Cases that leave cornerTap unset take the state's default. In
    // 24, the draft covers keys 1 to 16, all present except key 4, which is absent. The bulk
    // snack's count of 15 matches the fifteen present rows, and its before map holds key 4 as
    // absent.
    val cases = listOf(
        "10_List_Start" to state().copy(cornerTap = false),
        "11_List_TwoAbsentOneLeave" to state(
            draft = mapOf(4 to StudentAttendanceStatus.Absent, 9 to StudentAttendanceStatus.Absent, 7 to StudentAttendanceStatus.Leave),
        ).copy(cornerTap = false),
        "12_Mark_Saved_NextBatch" to state(saved = true).copy(
            lastSave = SaveSummary(AttendanceCounts(29, 2, 1), 9, 32),
            nextBatch = NextBatch(batchId = 2, name = "Class 8", students = 28),
        ),
        "13_List_ReadOnly" to state(saved = true).copy(canEdit = false, cornerTap = false),
        "16_List_SameNames_Roll" to sameNames(sortByName = false).copy(cornerTap = false),
        "17_Corner_SameNames_Name" to sameNames(sortByName = true),
        "18_List_FilterAbsent_Undo" to state(
            saved = true,
            draft = mapOf(2 to StudentAttendanceStatus.Absent),
        ).copy(
            cornerTap = false,
            countFilter = CountFilter.Absent,
            snack = AttendanceSnack.Bulk(
                count = 3, to = StudentAttendanceStatus.Leave,
                before = emptyMap(), id = 1,
            ),
        ),
        "14_Corner_HoldHint" to state().copy(showHoldHint = true),
        // The marks corner before anything is tapped.
        "20_Corner_Start" to state().copy(cornerTap = true),
        // Three tapped of sixteen.
        "21_Corner_ThreeMarked" to state(
            draft = mapOf(
                4 to StudentAttendanceStatus.Absent,
                9 to StudentAttendanceStatus.Leave,
                2 to StudentAttendanceStatus.Present,
            ),
        ).copy(cornerTap = true, showCornerIcons = true),
        // The same marks, with the per-row icons hidden.
        "22_Corner_IconsHidden" to state(
            draft = mapOf(
                4 to StudentAttendanceStatus.Absent,
                9 to StudentAttendanceStatus.Leave,
                2 to StudentAttendanceStatus.Present,
            ),
        ).copy(cornerTap = true, showCornerIcons = false),
        // Filtered to absent.
        "23_Corner_FilterAbsent" to state(saved = true).copy(
            countFilter = CountFilter.Absent,
            cornerTap = true,
        ),
        // Everything marked, with the bulk undo showing.
        "24_Corner_RestUndo" to state(
            draft = (1..16).associateWith { index -> if (index == 4) StudentAttendanceStatus.Absent else StudentAttendanceStatus.Present },
        ).copy(
            cornerTap = true,
            snack = AttendanceSnack.Bulk(
                15, StudentAttendanceStatus.Present, mapOf(4 to StudentAttendanceStatus.Absent), 1L,
            ),
        ),
        // A day already on the register, being changed before saving again.
        "25_Corner_SavedDayEdit" to state(saved = true, draft = mapOf(4 to StudentAttendanceStatus.Present)).copy(
            cornerTap = true,
        ),
        // Read only.
        "26_Corner_ReadOnly" to state(saved = true).copy(canEdit = false, cornerTap = true),
        // The guide open over the corner.
        "27_Corner_Guide" to state().copy(cornerTap = true, showGuide = true),
        // The same guide, first-time variant.
        "28_Corner_GuideFirstTime" to state().copy(
            cornerTap = true, showGuide = true, guideMustFinish = true,
        ),
        "15_Mark_History" to state(saved = true).copy(
            historyFor = student,
            historyMonth = LocalDate(2026, 10, 1),
            history = history,
        ),
    )

    // Theme is the outer loop, so all eighteen light files are written before any dark one. Each
    // dark file reuses the case name with "_dark" added, giving thirty-six files in total.
    for (dark in listOf(false, true)) {
        val suffix = if (dark) "_dark" else ""
        for ((name, uiState) in cases) {
            // Every render shares the same height, the sample admin user and a 300 ms settle
            // value, so the state is the only thing that differs between files of one theme.
            renderToFile(
                "$name$suffix", group,
                heightDp = 1100,
                darkTheme = dark,
                user = SampleInstitute.adminUser,
                settleMs = 300L,
            ) {
                MarkAttendanceScreen(state = uiState, onInterActor = fakeInterActor<MarkAttendanceInterActor>())
            }
        }
    }
}

/** Prints PASS or FAIL for each draft rule, then a summary line. */
private fun ui2AttendanceDraftCheck() {
    // The failure count builds up across all checks and is read only by the final summary line.
    var failures = 0
    // Compares with ==, so lists and maps match by their contents, and null equals null, which the
    // unmark checks rely on.
    fun check(label: String, actual: Any?, expected: Any?) {
        val ok = actual == expected
        if (!ok) failures++
        println("${if (ok) "PASS" else "FAIL"}  $label -> $actual (expected $expected)")
    }
    val fresh = students(saved = false)
    // With no draft, all sixteen unsaved rows count as not marked.
    check("unmarked: all count as not marked", AttendanceDraft.counts(fresh, emptyMap()).notMarked, fresh.size)
    check("unmarked: Save writes nothing", AttendanceDraft.changes(fresh, emptyMap()).isEmpty(), true)
    // allPresent returns a draft. changes groups rows by status, so mapping each group to its size
    // should give one Present group of sixteen.
    val allPresent = AttendanceDraft.allPresent(fresh, emptyMap())
    check(
        "All present: Save writes everyone once, as present",
        AttendanceDraft.changes(fresh, allPresent).mapValues { it.value.size },
        mapOf(StudentAttendanceStatus.Present to fresh.size),
    )
    val target = fresh[3]
    // target is fresh[3], an unsaved row; tapped is the draft after one absent tap on it.
    val tapped = AttendanceDraft.afterTap(target, emptyMap(), StudentAttendanceStatus.Absent)
    check("tap marks absent", AttendanceDraft.effective(target, tapped), StudentAttendanceStatus.Absent)
    // A second tap in the same mode undoes the first, so effective falls back to the row's own
    // status, which is null here.
    val untapped = AttendanceDraft.afterTap(target, tapped, StudentAttendanceStatus.Absent)
    check("second tap unmarks (back to not marked)", AttendanceDraft.effective(target, untapped), null)
    check(
        "present mode marks present",
        AttendanceDraft.effective(target, AttendanceDraft.afterTap(target, emptyMap(), StudentAttendanceStatus.Present)),
        StudentAttendanceStatus.Present,
    )
    // changes is keyed by status, so the Absent group should hold only target.
    check(
        "one absent: two groups, absent has 1",
        AttendanceDraft.changes(fresh, tapped)[StudentAttendanceStatus.Absent]?.size, 1,
    )
    // In the saved list, row 3 is stored as absent and row 6 as leave.
    val saved = students(saved = true)
    // With no draft the stored statuses stand, so nothing is written.
    check("saved, no taps: nothing to save", AttendanceDraft.changes(saved, emptyMap()).isEmpty(), true)
    val savedAbsent = saved[3]
    // An absent tap on a row already saved as absent should make removals return exactly that row.
    check(
        "saved absent, tap in absent mode: clears the saved mark (Save removes it)",
        AttendanceDraft.removals(saved, AttendanceDraft.afterTap(savedAbsent, emptyMap(), StudentAttendanceStatus.Absent)),
        listOf(savedAbsent),
    )
    val present = AttendanceDraft.afterTap(savedAbsent, emptyMap(), StudentAttendanceStatus.Present)
    check(
        "saved absent, tap in present mode: becomes present",
        AttendanceDraft.effective(savedAbsent, present), StudentAttendanceStatus.Present,
    )
    // Only savedAbsent differs from its saved status, so the sizes across all groups should add up
    // to one.
    check("saved absent, tap: only that student is written", AttendanceDraft.changes(saved, present).values.sumOf { it.size }, 1)
    check(
        "tapping the same mode again clears the student",
        AttendanceDraft.effective(savedAbsent, AttendanceDraft.afterTap(savedAbsent, present, StudentAttendanceStatus.Present)),
        null,
    )
    // listTarget picks a status from the row, the draft and Absent mode. The check expects
    // afterCornerTap with that status to leave no pending change for the row.
    check(
        "list button back to the saved status leaves no change",
        AttendanceDraft.afterCornerTap(
            savedAbsent, present,
            AttendanceDraft.listTarget(savedAbsent, present, StudentAttendanceStatus.Absent),
        ).isEmpty(),
        true,
    )
    // Leave mode is checked on an unsaved row, so the result cannot come from a stored status.
    check(
        "leave mode marks leave",
        AttendanceDraft.effective(fresh[0], AttendanceDraft.afterTap(fresh[0], emptyMap(), StudentAttendanceStatus.Leave)),
        StudentAttendanceStatus.Leave,
    )
    // Prints one summary line, either all passed or the number of failures.
    println(if (failures == 0) "ui2 attendance draft: all checks passed" else "ui2 attendance draft: $failures FAILED")
}
