package screenshot

import kotlinx.datetime.DatePeriod
import kotlinx.datetime.LocalDate
import kotlinx.datetime.isoDayNumber
import kotlinx.datetime.minus
import ui.home.HomeRules
import ui.home.model.BatchToday
import ui.home.model.FirstDaySteps
import ui.home.model.HomeAccess
import ui.home.model.HomeInputs
import ui.home.model.HomeNeed
import ui.home.model.HomeTab
import ui.home.model.HomeUsage
import ui.home.model.JobDetail
import ui.home.model.JobKind
import ui.home.model.TodayCard
import ui.home.model.TodayCounts
import ui.home.model.TryHint

/* Verifies the adaptive home rules against fixed inputs: the money and
 * attendance surfaces, the Quiet premise, per-day schedules and gating.
 * Prints one PASS/FAIL line per check and a summary. */

fun ui2HomeRulesCheck() {
    var failures = 0
    // Equality is ==, so data-class results compare by value; a mismatch is counted rather than
    // thrown, so every later check still runs.
    fun check(label: String, actual: Any?, expected: Any?) {
        val ok = actual == expected
        if (!ok) failures++
        println("${if (ok) "PASS" else "FAIL"}  $label -> $actual (expected $expected)")
    }

    // A fixed date keeps the weekday bit and the day offsets below the same on every run.
    val today = LocalDate(2026, 10, 14) // a Wednesday
    val done = FirstDaySteps(true, true, true, true)

    // Setup defaults to fully done, so the first-day card cannot take over checks that are not
    // about it.
    fun inputs(
        usage: HomeUsage = HomeUsage(),
        counts: TodayCounts = TodayCounts(activeStudents = 50),
        batches: List<BatchToday> = emptyList(),
        streak: Int = 0,
        setup: FirstDaySteps = done,
    ): HomeInputs = HomeInputs(today, usage, counts, batches, emptyList(), streak, setup)

    // 1. Fees-only business: no attendance in the last 30 days.
    val feesOnly = HomeRules.build(
        inputs(usage = HomeUsage(receiptCount = 9)),
        HomeAccess(),
    )
    check("fees only: money card leads", feesOnly.today is TodayCard.Money, true)
    check("fees only: no Attendance tab", feesOnly.tabs.contains(HomeTab.Attendance), false)
    check("fees only: Fees tab", feesOnly.tabs.contains(HomeTab.Revenue), true)
    check("fees only: first job is Collect fee", feesOnly.jobs.first().job, JobKind.CollectFee)
    check("fees only: try attendance", feesOnly.tryHint, TryHint.Attendance)

    // 2. Busy school: attendance card leads.
    val school = HomeRules.build(
        inputs(
            usage = HomeUsage(attendanceDays = 30, receiptCount = 25),
            counts = TodayCounts(activeStudents = 977, present = 375, absent = 68),
        ),
        HomeAccess(),
    )
    check(
        "busy school: attendance ranks above fees",
        school.jobs.first().job,
        JobKind.Attendance,
    )
    check(
        "busy school: attendance card leads",
        school.today is TodayCard.Attendance,
        true,
    )

    // 2b. Rare use: entries in only 3 days of the last 30 is not a business
    // that takes attendance.
    val rare = HomeRules.build(
        inputs(usage = HomeUsage(attendanceDays = 3, receiptCount = 5)),
        HomeAccess(),
    )
    // Three days is below the bar, yet in 2c a single day plus marks today is enough.
    check(
        "3 days of attendance: not treated as used",
        rare.tabs.contains(HomeTab.Attendance),
        false,
    )

    // 2c. Marked something today: the card shows attendance even when one
    // day in thirty is below the "used" bar.
    val justMarked = HomeRules.build(
        inputs(
            usage = HomeUsage(attendanceDays = 1, receiptCount = 5),
            counts = TodayCounts(activeStudents = 50, present = 16, absent = 2),
        ),
        HomeAccess(),
    )
    // Today's marks decide the card even though the 30-day usage alone would not.
    check(
        "marked today, 1 day in 30: attendance card shows",
        justMarked.today is TodayCard.Attendance,
        true,
    )
    check(
        "marked today, 1 day in 30: Attendance tab",
        justMarked.tabs.contains(HomeTab.Attendance),
        true,
    )

    // 3. Quiet month: nothing needs doing → welcome back.
    val last = today.minus(DatePeriod(days = 44))
    // Usage stays at its defaults, so only the last activity date reaches the Quiet card.
    val quiet = HomeRules.build(
        inputs(counts = TodayCounts(activeStudents = 210, lastAttendanceDate = last)),
        HomeAccess(),
    )
    check(
        "quiet: welcome back with last activity",
        quiet.today,
        TodayCard.Quiet(last),
    )
    // The grid keeps four jobs even when nothing is pending.
    check("quiet: still four jobs", quiet.jobs.size, 4)

    // 4. Day one: only batches are set up, no students yet.
    val first = HomeRules.build(
        inputs(setup = FirstDaySteps(true, false, false, false)),
        HomeAccess(),
    )
    // Batches alone do not end the first day; students are still missing.
    check("no students: first day", first.today, TodayCard.FirstDay)
    check("no students: Add student comes first", first.jobs.first().job, JobKind.AddStudent)

    // 5. Per-class schedule: only the batches that meet TODAY are left.
    // Wednesday is 2^2.
    val todayBit = 1 shl (today.dayOfWeek.isoDayNumber - 1)
    // All seven day bits set, 127; clearing todayBit from it leaves a batch that meets every day
    // but today.
    val allDays = 0b1111111
    val withDayOff = HomeRules.build(
        inputs(
            usage = HomeUsage(attendanceDays = 20),
            counts = TodayCounts(activeStudents = 60, present = 20),
            batches = listOf(
                BatchToday(1, "Runs today", 20, 480, allDays, true),
                BatchToday(2, "Off today", 20, 480, allDays and todayBit.inv(), false),
                BatchToday(3, "Left", 20, null, null, false),
            ),
        ),
        HomeAccess(),
    )
    // The off-today batch drops out of both numbers, and the batch with a null schedule still
    // counts, so 1 of 2 is left.
    check(
        "day off: only the batch that meets today is left",
        withDayOff.batchesLeft.map { it.name },
        listOf("Left"),
    )
    check(
        "day off: attendance job counts 1 of 2 left",
        withDayOff.jobs.first { it.job == JobKind.Attendance }.detail,
        JobDetail.BatchesLeft(1, 2),
    )

    // 5b. Two registers, one tile: whichever register was marked more
    // decides between the Attendance and StaffAttendance tile.
    val staffCounts = TodayCounts(
        activeStudents = 900,
        activeStaff = 58,
        staffPresent = 29,
        staffMarked = 29,
    )
    // Student entries 25 against staff marks 20: the student register wins the single tile.
    val studentsFirst = HomeRules.build(
        inputs(
            usage = HomeUsage(attendanceDays = 25, staffAttendanceDays = 20),
            counts = staffCounts,
        ),
        HomeAccess(),
    )
    check(
        "attendance: one tile, students marked more",
        studentsFirst.jobs.map { it.job }
            .filter { it == JobKind.Attendance || it == JobKind.StaffAttendance },
        listOf(JobKind.Attendance),
    )
    // Reversed, 10 against 25, the staff register takes the tile instead.
    val staffFirst = HomeRules.build(
        inputs(
            usage = HomeUsage(attendanceDays = 10, staffAttendanceDays = 25),
            counts = staffCounts,
        ),
        HomeAccess(),
    )
    check(
        "attendance: one tile, staff marked more",
        staffFirst.jobs.map { it.job }
            .filter { it == JobKind.Attendance || it == JobKind.StaffAttendance },
        listOf(JobKind.StaffAttendance),
    )
    check(
        "staff: 29 of 58 marked",
        staffFirst.jobs.first { it.job == JobKind.StaffAttendance }.detail,
        JobDetail.StaffMarked(29, 58),
    )

    // 5c. Collect fee only when money has been involved recently: a fee
    // paid 9 days ago gives no fee tile, 3 days ago brings it back.
    val feeAndAttendance = HomeUsage(attendanceDays = 20, receiptCount = 5)
    // These two checks expect the recency cutoff to lie somewhere from 4 to 9 days, with the
    // 30-day usage the same in both.
    val feeLongAgo = HomeRules.build(
        inputs(
            usage = feeAndAttendance,
            counts = TodayCounts(
                activeStudents = 80,
                lastPaymentDate = today.minus(DatePeriod(days = 9)),
            ),
        ),
        HomeAccess(),
    )
    check(
        "fees 9 days ago: no Collect fee tile",
        feeLongAgo.jobs.any { it.job == JobKind.CollectFee },
        false,
    )
    val feeRecent = HomeRules.build(
        inputs(
            usage = feeAndAttendance,
            counts = TodayCounts(
                activeStudents = 80,
                lastPaymentDate = today.minus(DatePeriod(days = 3)),
            ),
        ),
        HomeAccess(),
    )
    check(
        "fees 3 days ago: Collect fee tile",
        feeRecent.jobs.any { it.job == JobKind.CollectFee },
        true,
    )
    // A busy institute: the grid stands on its own, no filler tiles.
    check(
        "busy institute: no filler tiles",
        feeRecent.jobs.any { it.job == JobKind.AddStudent },
        false,
    )

    // 6. Gating: without the fee permission, fees never show.
    val noFees = HomeRules.build(
        inputs(usage = HomeUsage(attendanceDays = 20, receiptCount = 20)),
        HomeAccess(fees = false),
    )
    // Revenue is the tab that holds fees.
    check("no fee permission: no Fees tab", noFees.tabs.contains(HomeTab.Revenue), false)
    check(
        "no fee permission: no Collect fee job",
        noFees.jobs.any { it.job == JobKind.CollectFee },
        false,
    )
    // Without the permission, even the nudge towards fees is dropped.
    check("no fee permission: no fees nudge", noFees.tryHint, null)

    // 7. An absent streak surfaces as a need.
    val streak = HomeRules.build(
        inputs(usage = HomeUsage(attendanceDays = 20), streak = 84),
        HomeAccess(),
    )
    // The streak length passes through to the need unchanged.
    check("absent streak listed", streak.needs.first(), HomeNeed.AbsentStreak(84))

    // Zero failures is the only all-passed outcome.
    println(if (failures == 0) "ui2 home rules: all checks passed" else "ui2 home rules: $failures FAILED")
}
