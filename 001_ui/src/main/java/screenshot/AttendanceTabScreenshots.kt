/*
 * Renders screenshots of the attendance tab's student section, staff section and kiosk setup
 * pages, after first running printed rule checks. The rule check runs first and only prints its
 * results, so a failing check does not stop rendering. Scenes start from one ready student state
 * and two staff states, and each variant is made with copy(). Every scene is rendered twice, light
 * and then dark. The fixture builders feed both the scenes and the checks, so editing a fixture
 * changes the numbers the checks expect.
 */
package screenshot

import androidx.compose.runtime.Composable
import data.localDb.dao.StudentStreakRow
import data.localDb.enumPackage.SalaryType
import data.localDb.enumPackage.StaffAttendanceStatus
import kotlinx.datetime.DayOfWeek
import kotlinx.datetime.LocalDate
import ui.attendance.staff.StaffAttendanceScreen
import ui.attendance.staff.StaffAttendanceUiState
import ui.attendance.staff.StaffCountFilter
import ui.attendance.staff.StaffDraft
import ui.attendance.tab.AttendanceSection
import ui.attendance.tab.AttendanceTabFrame
import ui.attendance.tab.AttendanceTabRules
import ui.attendance.tab.AttendanceTabScreen
import ui.attendance.tab.AttendanceTabUiState
import ui.attendance.tab.BatchDay
import ui.attendance.tab.DayMark
import ui.attendance.tab.StreakStudent
import ui.settings.kiosk.KioskIntroScreen
import ui.settings.kiosk.KioskIntroUiState
import ui.staff.attendance.model.StaffAttendanceUiItem
import ui.startUp.intro.SampleInstitute

// Renders the attendance tab scenes, light and dark.
fun ui2AttendanceTabScreenshots() {
    // The tab's rules are checked first; results are printed.
    ui2AttendanceTabRulesCheck()
    // Every image goes into this folder, named by its scene key, with "_dark" added for the dark
    // pass.
    val outputDir = "ui2"
    // A Wednesday.
    val today = LocalDate(2026, 10, 14)
    // Used only as stripFrom of readyState.
    val firstDay = LocalDate(2026, 9, 1)

    // Kept in a val so the past-day scene can copy these same four batches with new counts.
    val batches = batches()
    // Passed as markedPerDay: a count per date, from 8 October through today. 11 October, the
    // Sunday, has no entry.
    val trend = mapOf(
        LocalDate(2026, 10, 8) to 3,
        LocalDate(2026, 10, 9) to 2,
        LocalDate(2026, 10, 10) to 3,
        LocalDate(2026, 10, 12) to 3,
        LocalDate(2026, 10, 13) to 1,
        today to 2,
    )
    // The last argument is days, as the named argument in the many-streaks scene shows, so these
    // two runs are 4 and 3 days.
    val runs = listOf(
        StreakStudent(4, "Diya Shah", null, "9800000000", "Class 9 Maths", 4),
        StreakStudent(9, "Kabir Mehta", null, null, "Class 8", 3),
    )
    // The base for every student-section scene: viewing today, with marking allowed and loading
    // finished. Each scene changes only the fields it is about.
    val readyState = AttendanceTabUiState(
        today = today,
        day = today,
        stripFrom = firstDay,
        batches = batches,
        markedPerDay = trend,
        streaks = runs,
        canMark = true,
        isLoading = false,
    )
    // Staff 3 (Sunita Rao, unmarked in staffItems) has a HalfDay draft. Staff 1 and 2 keep their
    // saved Present and Absent.
    val markingStaff = StaffAttendanceUiState(
        staff = staffItems(),
        draft = mapOf(3 to StaffAttendanceStatus.HalfDay),
        isLoading = false,
        cornerTap = false,
    )
    // Clears the pending draft and turns editing off, so the read-only scene shows only the saved
    // marks.
    val readOnlyStaff = markingStaff.copy(draft = emptyMap(), canEdit = false)
    // cornerTap is left at its default here, unlike markingStaff. The StaffList scenes set it to
    // false on a copy.
    val cornerStaff = StaffAttendanceUiState(
        staff = cornerStaffItems(),
        isLoading = false,
    )

    // Pairs of file name and content. The list order is the render order within each light or dark
    // pass.
    val scenes = listOf(
        "50_AttTab_Today" to @Composable {
            // Every section is passed to the frame and Students is selected. The staff scenes pass
            // the same list with Staff selected.
            AttendanceTabFrame(AttendanceSection.entries, AttendanceSection.Students) {
                AttendanceTabScreen(readyState, fakeInterActor())
            }
        },
        // The kiosk being tried.
        "50f_AttTab_KioskTry" to @Composable {
            AttendanceTabFrame(AttendanceSection.entries, AttendanceSection.Students) {
                AttendanceTabScreen(
                    readyState.copy(
                        showKioskTry = true,
                    ), fakeInterActor()
                )
            }
        },
        // The student-kiosk setup pages, new and already in use.
        "54_KioskIntro_New" to @Composable { KioskIntroScreen(KioskIntroUiState(inUse = false), fakeInterActor()) },
        "55_KioskIntro_InUse" to @Composable { KioskIntroScreen(KioskIntroUiState(inUse = true), fakeInterActor()) },
        // Nine streaks at once.
        "50b_AttTab_ManyStreaks" to @Composable {
            AttendanceTabFrame(AttendanceSection.entries, AttendanceSection.Students) {
                // days = 3 + it % 4 cycles through 4, 5, 6, 3 for it = 1..4, so the nine runs have
                // mixed lengths between 3 and 6.
                val many = (1..9).map {
                    StreakStudent(
                        it,
                        "Student $it",
                        null,
                        "98000000$it",
                        "Class 9 Maths",
                        days = 3 + it % 4,
                    )
                }
                AttendanceTabScreen(
                    readyState.copy(streaks = many),
                    fakeInterActor(),
                )
            }
        },
        // Many batches.
        "50c_AttTab_ManyBatches_Search" to @Composable {
            AttendanceTabFrame(AttendanceSection.entries, AttendanceSection.Students) {
                // manyBatches gives eleven rows, one of them with no students, which the search
                // check expects to be left out of the list.
                AttendanceTabScreen(readyState.copy(batches = manyBatches()), fakeInterActor())
            }
        },
        "50d_AttTab_Searching" to @Composable {
            AttendanceTabFrame(AttendanceSection.entries, AttendanceSection.Students) {
                // Among the listed names from manyBatches, only "Class 10 Science A" (i = 5)
                // contains "10".
                AttendanceTabScreen(
                    readyState.copy(
                        batches = manyBatches(),
                        query = "10",
                    ),
                    fakeInterActor(),
                )
            }
        },
        // A search that matches nothing.
        "50e_AttTab_SearchNoMatch" to @Composable {
            AttendanceTabFrame(AttendanceSection.entries, AttendanceSection.Students) {
                AttendanceTabScreen(
                    readyState.copy(
                        batches = manyBatches(),
                        query = "chess",
                    ),
                    fakeInterActor(),
                )
            }
        },
        // A past day.
        "51_AttTab_PastDay" to @Composable {
            AttendanceTabFrame(AttendanceSection.entries, AttendanceSection.Students) {
                // 12 October 2026 is the Monday before today.
                val day = LocalDate(2026, 10, 12)
                AttendanceTabScreen(
                    readyState.copy(
                        day = day,
                        batches = batches.map {
                            // Every batch, the Saturday-only one included, gets present 20 and
                            // absent 2, so each counts as marked on this day.
                            it.copy(
                                present = 20,
                                absent = 2,
                            )
                        },
                    ),
                    fakeInterActor(),
                )
            }
        },
        // Staff marking, one person set to half day.
        "52_StaffAtt_Marking" to @Composable {
            AttendanceTabFrame(AttendanceSection.entries, AttendanceSection.Staff) {
                // markingStaff has editing left at its default and a single HalfDay draft.
                StaffAttendanceScreen(markingStaff, fakeInterActor())
            }
        },
        // Read-only: nothing can be changed.
        "53_StaffAtt_ReadOnly" to @Composable {
            AttendanceTabFrame(AttendanceSection.entries, AttendanceSection.Staff) {
                StaffAttendanceScreen(readOnlyStaff, fakeInterActor())
            }
        },
        // Staff corner as it opens.
        "56_StaffCorner_Start" to @Composable {
            // The nine-person roster with no draft, as the corner first opens.
            AttendanceTabFrame(AttendanceSection.entries, AttendanceSection.Staff) {
                StaffAttendanceScreen(
                    cornerStaff, fakeInterActor()
                )
            }
        },
        // Three more staff marked.
        "56b_StaffCorner_Marked" to @Composable {
            // Ids 3, 4 and 6 were unmarked, so with saved 1 and 2 this shows five marked out of
            // nine.
            AttendanceTabFrame(AttendanceSection.entries, AttendanceSection.Staff) {
                StaffAttendanceScreen(
                    cornerStaff.copy(
                        draft = mapOf(
                            3 to StaffAttendanceStatus.HalfDay,
                            4 to StaffAttendanceStatus.Present,
                            6 to StaffAttendanceStatus.Absent,
                        ),
                    ), fakeInterActor(),
                )
            }
        },
        // Only the absent shown.
        "56c_StaffCorner_FilterAbsent" to @Composable {
            AttendanceTabFrame(AttendanceSection.entries, AttendanceSection.Staff) {
                // The draft marks staff 6 Absent, so with saved staff 2 there are two absent
                // people for the Absent filter to show.
                StaffAttendanceScreen(
                    cornerStaff.copy(
                        draft = mapOf(6 to StaffAttendanceStatus.Absent),
                        countFilter = StaffCountFilter.Absent,
                    ), fakeInterActor(),
                )
            }
        },
        "56d_StaffCorner_GuideFirstTime" to @Composable {
            AttendanceTabFrame(AttendanceSection.entries, AttendanceSection.Staff) {
                StaffAttendanceScreen(
                    cornerStaff.copy(
                        showGuide = true,
                        guideMustFinish = true,
                    ), fakeInterActor(),
                )
            }
        },
        "56e_StaffCorner_ReadOnly" to @Composable {
            AttendanceTabFrame(AttendanceSection.entries, AttendanceSection.Staff) {
                StaffAttendanceScreen(
                    cornerStaff.copy(canEdit = false), fakeInterActor(),
                )
            }
        },
        // Everyone on holiday.
        "56f_StaffCorner_Holiday" to @Composable {
            AttendanceTabFrame(AttendanceSection.entries, AttendanceSection.Staff) {
                StaffAttendanceScreen(
                    cornerStaff.copy(
                        draft = cornerStaff.staff.associate { it.staffId to StaffAttendanceStatus.Holiday },
                    ), fakeInterActor(),
                )
            }
        },
        "56g_StaffList_ViaMenu" to @Composable {
            AttendanceTabFrame(AttendanceSection.entries, AttendanceSection.Staff) {
                StaffAttendanceScreen(
                    cornerStaff.copy(
                        draft = mapOf(3 to StaffAttendanceStatus.HalfDay),
                        cornerTap = false,
                    ), fakeInterActor(),
                )
            }
        },
        "56h_StaffList_ReadOnly" to @Composable {
            AttendanceTabFrame(AttendanceSection.entries, AttendanceSection.Staff) {
                StaffAttendanceScreen(
                    cornerStaff.copy(
                        canEdit = false,
                        cornerTap = false,
                    ), fakeInterActor(),
                )
            }
        },
        // Everyone present, one on half day.
        "56i_StaffList_AllMarked" to @Composable {
            AttendanceTabFrame(AttendanceSection.entries, AttendanceSection.Staff) {
                StaffAttendanceScreen(
                    cornerStaff.copy(
                        draft = cornerStaff.staff.associate { it.staffId to StaffAttendanceStatus.Present } +
                            (3 to StaffAttendanceStatus.HalfDay),
                        cornerTap = false,
                    ), fakeInterActor(),
                )
            }
        },
    )

    // The outer loop is the theme, so all light images are written before any dark one.
    for (dark in listOf(false, true)) {
        val suffix = if (dark) "_dark" else ""
        for ((scene, content) in scenes) {
            // Every scene uses the same 900 dp height, admin user and 300 ms settle time. Only the
            // name and theme change.
            renderToFile(
                "$scene$suffix", outputDir,
                heightDp = 900, darkTheme = dark, user = SampleInstitute.adminUser, settleMs = 300L,
            ) {
                content()
            }
        }
    }
}

/**
 * Sets one bit per weekday by enum ordinal, with MONDAY at 0. Monday, Wednesday and Friday give 1
 * or 4 or 16 = 21, and Saturday gives 32.
 */
private fun bit(day: DayOfWeek) = 1 shl day.ordinal

/**
 * Four batches shared by the scenes and the checks. Batches 1 and 2 have counts, so they are
 * marked. Batches 3 and 4 have none. Batches 2 and 3 have a null activeDays mask, and the checks
 * expect them to meet on Wednesday and Saturday.
 */
fun batches(): List<BatchDay> = listOf(
    BatchDay(
        1, "Class 9 Maths", startMinutes = 540,
        activeDays = bit(DayOfWeek.MONDAY) or bit(DayOfWeek.WEDNESDAY) or bit(DayOfWeek.FRIDAY),
        students = 32, present = 29, absent = 2,
        leave = 0, holiday = 0,
    ),
    BatchDay(
        2, "Class 10 Science", startMinutes = 660, activeDays = null,
        students = 28, present = 26, absent = 2,
        leave = 0, holiday = 0,
    ),
    BatchDay(
        3, "Class 8", startMinutes = 960, activeDays = null,
        students = 24, present = 0, absent = 0,
        leave = 0, holiday = 0,
    ),
    BatchDay(
        4, "Weekend batch", startMinutes = 600,
        activeDays = bit(DayOfWeek.SATURDAY),
        students = 12, present = 0, absent = 0,
        leave = 0, holiday = 0,
    ),
)

/**
 * The checks index this list by position: staff[0] is id 1 (saved Present), staff[1] is id 2
 * (saved Absent), staff[2] is id 3 (unmarked, daily at 800) and staff[3] is id 4 (unmarked).
 */
private fun staffItems(): List<StaffAttendanceUiItem> {
    val day = LocalDate(2026, 10, 14)
    return listOf(
        staffItem(day, 1, "Meera Joshi", "Maths teacher", StaffAttendanceStatus.Present),
        staffItem(day, 2, "Rakesh Patel", "Science teacher", StaffAttendanceStatus.Absent),
        staffItem(
            day, 3, "Sunita Rao", "Office", null,
            SalaryType.Daily, "800"
        ),
        staffItem(day, 4, "Imran Shaikh", "Driver", null),
    )
}

/**
 * staffAttendanceId is set, to the staff id, only when a status is given. So a row with a status
 * looks saved and a null status looks unmarked. date and startDate are both the given day, and
 * salary defaults to "31000" monthly.
 */
private fun staffItem(
    day: LocalDate,
    id: Int,
    name: String,
    position: String,
    status: StaffAttendanceStatus?,
    salaryType: SalaryType = SalaryType.Monthly,
    salary: String? = "31000",
) = StaffAttendanceUiItem(
    staffAttendanceId = if (status != null) id else null,
    staffId = id,
    name = name,
    pic = null,
    mobile = null,
    mobile2 = null,
    status = status,
    extraNote = null,
    checkInTime = null,
    date = day,
    gender = null,
    position = position,
    salaryType = salaryType,
    salary = salary,
    startDate = day,
    qualification = null,
    checkOutTime = null,
)

/**
 * Ten generated batches plus one with no students. The search checks depend on the exact names, so
 * changing the formulas changes their expected results.
 */
private fun manyBatches(): List<BatchDay> {
    val rows = (1..10).map { i ->
        val class_ = 5 + i % 6
        // For i = 5: class 5 + 5 % 6 = 10, odd i gives Science, and i ≤ 6 gives A, so "Class 10
        // Science A" with 25 students, 23 present and 2 absent. Only i = 1..4 get counts. The rest
        // are unmarked.
        BatchDay(
            batchId = 100 + i,
            name = "Class $class_ ${if (i % 2 == 0) "Maths" else "Science"} ${if (i > 6) "B" else "A"}",
            startMinutes = 420 + i * 30,
            activeDays = null,
            students = 20 + i,
            present = if (i <= 4) 18 + i else 0,
            absent = if (i <= 4) 2 else 0,
            leave = 0,
            holiday = 0,
        )
    }
    // One batch with no roster - it never appears on this tab at all.
    return rows + BatchDay(
        batchId = 200, name = "Class 10 Old batch", startMinutes = null, activeDays = null,
        students = 0, present = 0, absent = 0, leave = 0, holiday = 0,
    )
}

// The tab's rules as plain checks. Each prints PASS or FAIL, then a count of
// failures is printed at the end.
private fun ui2AttendanceTabRulesCheck() {
    // Counted by the local check and read once at the end for the summary line.
    var failures = 0

    // Uses ==, so lists and pairs compare by content and doubles must match exactly.
    fun check(label: String, actual: Any?, expected: Any?) {
        val ok = actual == expected
        if (!ok) failures++
        println("${if (ok) "PASS" else "FAIL"}  $label -> $actual (expected $expected)")
    }

    // rel fills both of the first two arguments and the name "S$rel". Only the status differs
    // between rows of the same student.
    fun row(rel: Int, status: Int) =
        StudentStreakRow(rel, rel, status, "S$rel", null, null, "B")

    // Same Wednesday as the scenes, with the same batches fixture.
    val today = LocalDate(2026, 10, 14) // Wednesday
    val batches = batches()

    // Which batches meet depends on the weekday; a marked batch counts even
    // on a day it does not meet.
    val wed = AttendanceTabRules.summary(batches, today)
    // On Wednesday the Monday-Wednesday-Friday batch and the two null-mask batches meet. Batches 1
    // and 2 have absent = 2 and so are marked, which leaves Class 8. Present is 29 + 26 = 55.
    check("Wednesday: weekend batch does not meet", wed.meeting, 3)
    check("Wednesday: two marked", wed.marked, 2)
    check("Wednesday: left is Class 8", wed.left.map { it.name }, listOf("Class 8"))
    check("totals present", wed.present, 29 + 26)

    // Three days after Wednesday 14 October, so a Saturday.
    val sat = LocalDate(2026, 10, 17)
    // With every count zeroed, no batch is marked, so only the weekday mask decides which ones
    // meet.
    val unmarked = batches.map { it.copy(present = 0, absent = 0, leave = 0, holiday = 0) }
    // Batch 1's mask has no Saturday bit, so it drops out. Batch 4 is Saturday-only, and batches 2
    // and 3 have no mask.
    check(
        "Saturday: MWF batch does not meet",
        AttendanceTabRules.meeting(unmarked, sat).map { it.batchId },
        listOf(2, 3, 4),
    )
    // Batch 1 keeps absent = 2 from batches(), so it is expected on Saturday even though its mask
    // leaves Saturday out.
    check(
        "Saturday: a marked MWF batch still counts",
        AttendanceTabRules.meeting(batches, sat).map { it.batchId },
        listOf(1, 2, 3, 4),
    )

    // The search offers only batches with a roster, and matches every word.
    val listed = AttendanceTabRules.listed(manyBatches())
    // manyBatches has 11 rows, and removing the zero-student one leaves 10.
    check("search: student-less batch not listed", listed.size, 10)
    check("search: shows from 8 batches", listed.size >= 8, true)
    // "Class 10 Science A" is the only listed name containing both "science" and "10". "Class 10
    // Old batch" has no students and is not in listed.
    check(
        "search: words in any order, any case",
        AttendanceTabRules.matching(listed, "science 10").map { it.name },
        listOf("Class 10 Science A"),
    )
    // A query of spaces only counts as blank and returns all 10 listed batches.
    check("search: blank shows all", AttendanceTabRules.matching(listed, "  ").size, 10)
    check("search: no match", AttendanceTabRules.matching(listed, "chess").isEmpty(), true)

    // The day's dot from the marked and meeting counts.
    check("dot: all", AttendanceTabRules.dayMark(3, 3), DayMark.All)
    check("dot: some", AttendanceTabRules.dayMark(1, 3), DayMark.Some)
    check("dot: none", AttendanceTabRules.dayMark(0, 3), DayMark.None)
    // Zero marked of zero meeting is NoClass, while zero of three is None, so the meeting count
    // alone separates the two.
    check("dot: no class", AttendanceTabRules.dayMark(0, 0), DayMark.NoClass)

    // Streaks per student, built from status rows.
    val streakRun = listOf(
        row(1, 2), row(1, 4), row(1, 2), row(1, 2), row(1, 1),
        row(2, 2), row(2, 2), row(2, 1),
        row(3, 3), row(3, 2), row(3, 2), row(3, 2),
    )
    // Only student 1 is expected, at 3 days. Student 2 has two status-2 rows and student 3 has
    // three after a 3, and neither is expected, so the result depends on the order of the statuses
    // as well as their count.
    val streaks = AttendanceTabRules.streaks(streakRun)
    check(
        "streak: holiday skipped, 3 counts",
        streaks.map { it.studentId to it.days },
        listOf(1 to 3),
    )

    // The staff tap semantics in StaffDraft, which decide what gets written.
    val staff = staffItems()
    // staff[2] is unmarked and the draft is empty, so there is no effective status.
    check(
        "staff: unmarked is not marked",
        StaffDraft.effective(staff[2], emptyMap()), null,
    )
    // The draft after one Absent tap on the unmarked person.
    val tapped = StaffDraft.afterTap(staff[2], emptyMap(), StaffAttendanceStatus.Absent)
    check(
        "staff: tap marks absent",
        StaffDraft.effective(staff[2], tapped), StaffAttendanceStatus.Absent,
    )
    // A second Absent tap on the already drafted person is expected to give no status again.
    check(
        "staff: tap again unmarks",
        StaffDraft.effective(staff[2], StaffDraft.afterTap(staff[2], tapped, StaffAttendanceStatus.Absent)), null,
    )
    check(
        "staff: present mode marks present",
        StaffDraft.effective(staff[2], StaffDraft.afterTap(staff[2], emptyMap(), StaffAttendanceStatus.Present)),
        StaffAttendanceStatus.Present,
    )
    // Tapping back to the SAVED value is no change at all - nothing to write.
    check(
        "staff: saved absent tapped back to saved = no change",
        StaffDraft.afterTap(staff[1], StaffDraft.afterTap(staff[1], emptyMap(), StaffAttendanceStatus.Absent), StaffAttendanceStatus.Absent).isEmpty(),
        true,
    )
    check(
        "staff: no taps writes nobody",
        StaffDraft.changes(staff, emptyMap()).isEmpty(), true,
    )
    // All present fills only the unmarked; saved marks stay as they are.
    check(
        "staff: All present writes the two unmarked as present",
        StaffDraft.changes(staff, StaffDraft.allPresent(staff, emptyMap()))
            .map { it.first.staffId to it.second },
        listOf(3 to StaffAttendanceStatus.Present, 4 to StaffAttendanceStatus.Present),
    )
    // Pay for the day. October 2026 has 31 days, so 31000 a month is 1000 a
    // present day.
    check(
        "pay: monthly 31000 in October present = 1000/day",
        StaffDraft.daySalary(
            staff[0],
            StaffAttendanceStatus.Present,
        ),
        1000.0,
    )
    // Half of the 1000 monthly day rate worked out above.
    check(
        "pay: half day = half",
        StaffDraft.daySalary(staff[0], StaffAttendanceStatus.HalfDay), 500.0,
    )
    check("pay: absent = 0", StaffDraft.daySalary(staff[0], StaffAttendanceStatus.Absent), 0.0)
    // Daily salary is the day's amount as it stands, with no division by month length.
    check("pay: daily 800 present", StaffDraft.daySalary(staff[2], StaffAttendanceStatus.Present), 800.0)
    // Hours: hourly staff need their hours entered; the steps are 0.5 with a
    // 24h ceiling; an Absent mark earns nothing.
    val hourly = staff[3].copy(workHours = "0", workRate = "200", salaryType = SalaryType.Hourly)
    // hourly is staff[3] (id 4) switched to Hourly with "0" hours and a rate of 200.
    check("hourly: present with no hours needs hours", StaffDraft.needsHours(hourly, StaffAttendanceStatus.Present), true)
    check("hourly: absent needs no hours", StaffDraft.needsHours(hourly, StaffAttendanceStatus.Absent), false)
    check(
        "hourly: absent earns 0 even with hours on record",
        StaffDraft.daySalary(hourly.copy(workHours = "6"), StaffAttendanceStatus.Absent), 0.0,
    )
    // 6 hours × 200 = 1200.
    check(
        "hourly: 6h x 200 present",
        StaffDraft.daySalary(hourly.copy(workHours = "6"), StaffAttendanceStatus.Present), 1200.0,
    )
    // Only hourly staff being saved as working are asked for hours.
    val draft = StaffDraft
    // staff[0] is monthly and is not in the draft. hourly is drafted Present with zero hours, so
    // only id 4 is returned.
    check(
        "missing hours: only hourly staff being saved as working",
        draft.missingHours(listOf(staff[0], hourly), mapOf(hourly.staffId to StaffAttendanceStatus.Present)).map { it.staffId },
        listOf(4),
    )
    check(
        "missing hours: an hourly person not marked is not asked about",
        draft.missingHours(listOf(hourly), emptyMap()).isEmpty(), true,
    )
    // Editing a saved row: a bonus counts as a change.
    val edits = mapOf(1 to staff[0].copy(attendanceDayBonusAmount = "500"))
    // edits is keyed by staffId. The saved row's status, Present, comes back paired with the
    // edited row.
    check(
        "edit: a bonus on a saved person is a change",
        StaffDraft.changes(staff.take(1), emptyMap(), edits).map { it.first.attendanceDayBonusAmount to it.second },
        listOf("500" to StaffAttendanceStatus.Present),
    )
    // 1000 for a present October day plus the 500 bonus gives 1500.
    check(
        "edit: bonus adds to the day's pay",
        StaffDraft.daySalary(edits.getValue(1), StaffAttendanceStatus.Present), 1500.0,
    )
    // An edit equal to the saved row yields no change.
    check(
        "edit: same values are no change",
        StaffDraft.changes(staff.take(1), emptyMap(), mapOf(1 to staff[0])).isEmpty(), true,
    )
    check("step: 2 + = 2.5", StaffDraft.stepHours(2.0, true), 2.5)
    // Typed values snap to the 0.5 grid: up from 2.4 gives 2.5 and down gives 2.0. The last two
    // checks hold the 0 and 24 bounds.
    check("step: 2.4 (typed) + snaps to 2.5", StaffDraft.stepHours(2.4, true), 2.5)
    check("step: 2.4 - snaps to 2", StaffDraft.stepHours(2.4, false), 2.0)
    check("step: 0 - stays 0", StaffDraft.stepHours(0.0, false), 0.0)
    check("step: 24 + stays 24", StaffDraft.stepHours(24.0, true), 24.0)
    // Hours show as hours and minutes, and the stored text is clean.
    check("show: 2.5 h = 2 h 30 m", StaffDraft.hoursAndMinutes(2.5), 2 to 30)
    // 0.4 h × 60 = 24 minutes, so the pair is 2 to 24 rather than a reading of 40 minutes.
    check("show: 2.4 h = 2 h 24 m (not 2.40)", StaffDraft.hoursAndMinutes(2.4), 2 to 24)
    // Whole hours are stored without a trailing ".0", and fractions keep their decimal.
    check("store: 2.0 -> \"2\", 1.5 -> \"1.5\"", StaffDraft.hoursText(2.0) to StaffDraft.hoursText(1.5), "2" to "1.5")
    // A rate of "0" on the record is treated as empty, so the profile salary of 250 is used.
    check(
        "rate: empty record falls back to profile salary",
        StaffDraft.defaultRate(hourly.copy(workRate = "0", salary = "250")), 250.0,
    )

    // Printed once after all checks, with the number of failures if any failed.
    println(if (failures == 0) "ui2 attendance tab: all checks passed" else "ui2 attendance tab: $failures FAILED")
}

/**
 * Nine people, ids 1 to 9, all teachers on "31000". 1 is saved Present, 2 is saved Absent, and the
 * rest are unmarked. 3 is Daily and 9 is Hourly.
 */
private fun cornerStaffItems(): List<StaffAttendanceUiItem> {
    val day = LocalDate(2026, 10, 14)
    return listOf(
        cornerStaffItem(day, 1, "Meera Joshi", StaffAttendanceStatus.Present),
        cornerStaffItem(day, 2, "Rakesh Patel", StaffAttendanceStatus.Absent),
        cornerStaffItem(day, 3, "Sunita Rao", null, SalaryType.Daily),
        cornerStaffItem(day, 4, "Imran Shaikh", null),
        cornerStaffItem(day, 5, "Kavita Deshmukh", null),
        cornerStaffItem(day, 6, "Arjun Nair", null),
        cornerStaffItem(day, 7, "Pooja Bhatt", null),
        cornerStaffItem(day, 8, "Harish Kumar Chaudhary", null),
        cornerStaffItem(day, 9, "Neel Shah", null, SalaryType.Hourly),
    )
}

/**
 * Builds through staffItem with position fixed to "Teacher". For id 1 only, the built item is then
 * given a fixed checkInTime by assignment after construction.
 */
private fun cornerStaffItem(
    day: LocalDate,
    id: Int,
    name: String,
    status: StaffAttendanceStatus?,
    salaryType: SalaryType = SalaryType.Monthly,
) = staffItem(
    day = day,
    id = id,
    name = name,
    position = "Teacher",
    status = status,
    salaryType = salaryType,
    salary = "31000",
).also { if (id == 1) it.checkInTime = 1_792_900_860L }
