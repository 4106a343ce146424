/*
 * Turns one set of home-screen inputs and a set of access flags into a complete snapshot, in a
 * single pass through build with no I/O. build first decides which features count as used, from
 * the access flags plus usage days and today's counts. Those flags then decide the today card, the
 * stats, the scored jobs, the needs, the try hint, the unmarked batch list, the payments and the
 * tabs. Jobs are scored per feature, adjusted by HabitRules.blend with the caller's habits, sorted
 * and capped at JOBS, and fillers are added only when no job qualified. A setup with no students
 * skips all of this and returns a first-day snapshot built by firstDayJobs.
 */
package ui.home

import kotlinx.datetime.DatePeriod
import kotlinx.datetime.minus
import kotlinx.datetime.plus
import ui.home.model.BatchLeft
import ui.home.model.HomeAccess
import ui.home.model.HomeInputs
import ui.home.model.HomeJob
import ui.home.model.HomeNeed
import ui.home.model.HomeSnapshot
import ui.home.model.HomeStat
import ui.home.model.HomeStatKind
import ui.home.model.HomeTab
import ui.home.model.JobDetail
import ui.home.model.JobKind
import ui.home.model.TodayCard
import ui.home.model.TryHint
import ui.home.model.runsOn

/**
 * Builds [HomeSnapshot] from [HomeInputs]. Pure - no I/O.
 *
 * The screen renders whatever this returns.
 */
object HomeRules {

    // Days of use after which a feature counts as part of the routine.
    const val ROUTINE_DAYS = 4

    const val STREAK_REVIEW_THRESHOLD = 20

    /**
     * Cap on jobs, applied to the sorted scored list, to the filler loop and to firstDayJobs.
     */
    private const val JOBS = 4

    const val FEE_RECENT_DAYS = 4

    // Fee days after which collecting fees is shown even without a recent payment.
    const val FEE_ROUTINE_DAYS = 12

    // An exam within this many days puts the exams job on the list.
    const val EXAM_SOON_DAYS = 7
    // Exams in the last 90 days after which the exams job is always shown.
    const val EXAM_ROUTINE_COUNT = 12

    /**
     * Cap on unmarked batches listed, while batchesLeftTotal keeps the full count: 5 unmarked
     * batches give 3 listed and a total of 5.
     */
    private const val BATCHES_SHOWN = 3

    /**
     * habits only takes effect when access.learnHabits is set, and the result depends only on the
     * arguments.
     */
    fun build(
        input: HomeInputs,
        access: HomeAccess,
        habits: JobHabits = JobHabits.None,
    ): HomeSnapshot {
        val u = input.usage
        val c = input.counts

        // A feature counts as used only when access is given and the usage
        // shows it is actually being worked with.
        val attendanceUsed = access.attendance && (
            u.attendanceDays >= 4 ||
                c.present + c.absent + c.onLeave > 0
            )
        val feesUsed = access.fees && u.receiptCount > 0
        // Staff attendance also requires at least one active staff member, so with zero active
        // staff neither the staff job nor the staff stat can appear.
        val staffUsed = access.staffAttendance && c.activeStaff > 0 &&
            (u.staffAttendanceDays >= 4 || c.staffMarked > 0)
        val homeworkUsed = access.homework && u.homeworkDays > 0
        val classworkUsed = access.classwork && u.classworkDays > 0
        val examsUsed = access.exams && u.examCount90 > 0

        // --- First day: no students, nothing else matters --------------
        if (!input.setup.hasStudents) {
            // Only jobs and tabs are filled, and tabs get false for both usage flags, so only
            // Home, Institute (with student access) and Settings can appear.
            return HomeSnapshot(
                today = TodayCard.FirstDay,
                stats = emptyList(),
                jobs = firstDayJobs(input, access),
                batchesLeft = emptyList(),
                batchesLeftTotal = 0,
                needs = emptyList(),
                payments = emptyList(),
                nextExam = null,
                tryHint = null,
                tabs = tabs(access, attendanceUsed = false, feesUsed = false),
                firstDay = input.setup,
            )
        }

        // A batch counts only if it has students and runsOn is true for today, so empty batches
        // never add to the marked or unmarked totals.
        val active = input.batches.filter { it.students > 0 && it.runsOn(input.today) }
        val unmarked = active.filter { !it.marked }
        // wasMarked reads only today's counts, not the batch flags, so the day can count as marked
        // while some active batches are still unmarked.
        val wasMarked = c.present + c.absent + c.onLeave > 0

        // --- Today card ----------------------------------------------
        val today: TodayCard = if (attendanceUsed) {
            // percent30 is truncated: 47 present of 60 counted gives 78.33, shown as 78, and with
            // nothing counted it is null, which avoids dividing by zero.
            TodayCard.Attendance(
                present = c.present,
                marked = c.present + c.absent + c.onLeave,
                markedBatches = active.size - unmarked.size,
                totalBatches = active.size,
                markedToday = wasMarked,
                lastMarked = c.lastAttendanceDate,
                percent30 = if (c.counted30 > 0) {
                    (c.present30 * 100.0 / c.counted30).toInt()
                } else null,
                daysMarked30 = u.attendanceDays,
            )
        } else if (feesUsed) {
            // The money card is reached only when attendance is not used, so attendance takes the
            // card whenever both are used.
            TodayCard.Money(
                paidThisMonth = c.paidThisMonth,
                paidToday = c.paidToday,
                receipts30 = u.receiptCount,
            )
        } else {
            // Nothing is used yet: show the latest activity date, if any.
            TodayCard.Quiet(
                listOfNotNull(c.lastAttendanceDate, c.lastPaymentDate).maxOrNull()
            )
        }

        // --- Stats ------------------------------------------------------
        // At most three.
        val stats = buildList {
            if (access.students)
                add(HomeStat(HomeStatKind.Students, c.activeStudents.toDouble()))
            // Paid-this-month becomes a stat only when the money card is not already showing it.
            if (feesUsed && today !is TodayCard.Money)
                add(HomeStat(HomeStatKind.PaidThisMonth, c.paidThisMonth))
            if (staffUsed && c.staffMarked > 0)
                add(HomeStat(HomeStatKind.StaffPresent, c.staffPresent.toDouble(), c.activeStaff))
            // The size checks make PaidToday and Batches give way to earlier stats: with students,
            // paid-this-month and staff present already added, neither is added.
            if (size < 3 && feesUsed && c.paidToday > 0)
                add(HomeStat(HomeStatKind.PaidToday, c.paidToday))
            if (size < 3)
                // Shows today's active batch count, falling back to c.activeBatches when none runs
                // today, e.g. 0 active today with 6 batches overall shows 6.
                add(HomeStat(HomeStatKind.Batches, (active.size.takeIf { it > 0 }
                    ?: c.activeBatches).toDouble()))
        }.take(3)

        // --- Do today ------------------------------------------------
        // A payment today or within the last three days.
        val paidRecently = c.paidToday > 0 ||
            c.lastPaymentDate?.let { it >= input.today.minus(DatePeriod(days = 3)) } == true
        // Without learnHabits access, any habits passed in are dropped.
        val own = if (access.learnHabits) habits else JobHabits.None
        // Each candidate job is paired with a score used to order the list.
        val jobs = buildList<Pair<Int, HomeJob>> {
            // Scores: attendance jobs get three times their days of use, homework and classwork
            // twice, fees twice the fee days with a floor of 1, and exams the 90-day exam count
            // clamped to 1..20, e.g. 10 attendance days score 30 against 24 for 12 fee days.
            if (attendanceUsed || staffUsed) {
                // Only one attendance job: staff leads when it is used on more days.
                val staffFirst = staffUsed &&
                    (!attendanceUsed || u.staffAttendanceDays > u.attendanceDays)
                if (staffFirst) {
                    val detail = when {
                        c.staffMarked == 0 -> JobDetail.NotMarkedToday
                        // While staff are partly marked, the detail shows how many are marked.
                        // Once every active staff member is marked, it shows how many are present,
                        // and attention turns off.
                        c.staffMarked < c.activeStaff ->
                            JobDetail.StaffMarked(c.staffMarked, c.activeStaff)
                        else -> JobDetail.StaffPresent(c.staffPresent, c.activeStaff)
                    }
                    add(u.staffAttendanceDays * 3 to HomeJob(
                        JobKind.StaffAttendance, detail,
                        attention = c.staffMarked < c.activeStaff))
                } else {
                    val detail = when {
                        active.isEmpty() -> JobDetail.None
                        // With no active batches, the detail is None and attention stays off, even
                        // if nothing was marked today.
                        !wasMarked -> JobDetail.NotMarkedToday
                        unmarked.isNotEmpty() ->
                            JobDetail.BatchesLeft(unmarked.size, active.size)
                        else -> JobDetail.AllMarked(active.size)
                    }
                    add(u.attendanceDays * 3 to HomeJob(
                        JobKind.Attendance, detail,
                        attention = active.isNotEmpty() && unmarked.isNotEmpty()))
                }
            }
            // Fees qualify after a payment in the last three days or once fee days reach
            // FEE_ROUTINE_DAYS, e.g. 12 fee days with no recent payment still qualify.
            if (feesUsed && (paidRecently || u.feeDays >= FEE_ROUTINE_DAYS))
                add(maxOf(u.feeDays, 1) * 2 to HomeJob(
                    JobKind.CollectFee,
                    detail = if (c.paidToday > 0) JobDetail.CollectedToday(c.paidToday)
                    else JobDetail.Receipts(u.receiptCount),
                ))

            val nextExam = c.nextExamDate
            // Only an upper bound is checked, so any next exam date up to seven days after today
            // counts as soon.
            val examSoon = nextExam != null &&
                nextExam <= input.today.plus(DatePeriod(days = EXAM_SOON_DAYS))
            if (examsUsed && (c.marksPending > 0 || examSoon || u.examCount90 >= EXAM_ROUTINE_COUNT))
                // The score is clamped to 1..20, so 35 exams in 90 days score 20 and a count of 0
                // would score 1.
                add(maxOf(minOf(u.examCount90, 20), 1) to HomeJob(
                    JobKind.Exams,
                    detail = when {
                        // Pending marks come before the next exam date, and the date comes before
                        // the recent exam count.
                        c.marksPending > 0 ->
                            JobDetail.MarksPending(c.marksPending)
                        nextExam != null -> JobDetail.NextExam(nextExam)
                        else -> JobDetail.ExamsRecently(u.examCount90)
                    },
                    attention = c.marksPending > 0,
                ))

            // Homework and classwork share one slot: classwork leads only
            // when it is used on more days than homework.
            val homeworkLoose = homeworkUsed && (u.homeworkDays >= 4 || c.homeworkBatchesToday > 0)
            // Loose means used on at least four days, or given to at least one batch today.
            val classworkLoose = classworkUsed && (u.classworkDays >= 4 || c.classworkBatchesToday > 0)
            if (homeworkLoose || classworkLoose) {
                // Ties go to homework, since classwork needs strictly more days.
                val preferClasswork = classworkLoose &&
                    (!homeworkLoose || u.classworkDays > u.homeworkDays)
                if (preferClasswork) {
                    val done = c.classworkBatchesToday > 0
                    add(u.classworkDays * 2 to HomeJob(
                        JobKind.Classwork,
                        detail = if (done) JobDetail.GivenToday(c.classworkBatchesToday)
                        else JobDetail.NotGivenToday,
                        attention = !done,
                    ))
                } else {
                    val done = c.homeworkBatchesToday > 0
                    add(u.homeworkDays * 2 to HomeJob(
                        JobKind.Homework,
                        detail = if (done) JobDetail.GivenToday(c.homeworkBatchesToday)
                        else JobDetail.NotGivenToday,
                        attention = !done,
                    ))
                }
            }
        }.let { scored ->
            // Habits adjust the scores; highest score first.
            HabitRules.blend(scored, { it.job }, own)
                .sortedByDescending { it.first }
                .map { it.second }
        }
            .take(JOBS)
            .toMutableList()

        // No scored jobs: fall back to fee, attendance and filler entry points.
        if (jobs.isEmpty()) {
            // Reached only when no job came out of scoring and blending. Fee and attendance
            // entries are added directly, then fillers fill the remaining slots.
            if (feesUsed)
                jobs += HomeJob(
                    JobKind.CollectFee,
                    detail = if (c.paidToday > 0) JobDetail.CollectedToday(c.paidToday)
                    else JobDetail.Receipts(u.receiptCount),
                )
            if (attendanceUsed)
                jobs += HomeJob(JobKind.Attendance, detail = JobDetail.NotMarkedToday)
            // Fillers are tried in order and skipped when their kind is already listed, so the
            // attendance and fee fillers never repeat the entries just added, and adding stops at
            // JOBS.
            fillers(input, access).forEach { filler ->
                if (jobs.size < JOBS && jobs.none { it.job == filler.job })
                    jobs += filler
            }
        }

        // The kinds on the final list, used below so that an item already shown as a job is not
        // repeated as a need or as the next exam.
        val jobKinds = jobs.map { it.job }.toSet()

        // --- Needs you ------------------------------------------------
        val needsYou = buildList {
            // Absent streaks are shown only while attendance is in use.
            if (attendanceUsed && input.absentStreakStudents > 0)
                add(HomeNeed.AbsentStreak(input.absentStreakStudents))
            if (access.homework && c.homeworkToCheck > 0)
                add(HomeNeed.HomeworkToCheck(c.homeworkToCheck))
            // Already a job: not said twice.
            if (access.exams && c.marksPending > 0 && JobKind.Exams !in jobKinds)
                add(HomeNeed.MarksPending(c.marksPending))
            if (access.leave && c.leavePending > 0)
                add(HomeNeed.LeavePending(c.leavePending))
            if (access.addStudents && c.admissionsWaiting > 0)
                add(HomeNeed.AdmissionsWaiting(c.admissionsWaiting))
            if (access.enquiries && c.followUpsToday > 0 && JobKind.Enquiries !in jobKinds)
                add(HomeNeed.FollowUps(c.followUpsToday))
            // Birthdays appear here only when the fillers did not already put them on the job
            // list.
            if (access.students && c.birthdaysToday > 0 && JobKind.Birthdays !in jobKinds)
                add(HomeNeed.Birthdays(c.birthdaysToday))
        }

        // --- Try hint -------------------------------------------------
        // Suggests the other feature when only one of attendance and fees is used.
        val tryHint = when {
            // No hint when both or neither are used, or when the other feature is not allowed.
            !attendanceUsed && feesUsed && access.attendance -> TryHint.Attendance
            attendanceUsed && !feesUsed && access.fees -> TryHint.Fees
            else -> null
        }

        return HomeSnapshot(
            today = today,
            stats = stats,
            jobs = jobs,
            batchesLeft = if (attendanceUsed) {
                // Batches keep their input order, and only the first BATCHES_SHOWN unmarked ones
                // are listed.
                unmarked.take(BATCHES_SHOWN).map {
                    BatchLeft(it.batchId, it.name, it.students, it.startMinutes)
                }
            } else emptyList(),
            batchesLeftTotal = if (attendanceUsed) unmarked.size else 0,
            needs = needsYou,
            payments = if (feesUsed) input.payments else emptyList(),
            // Already in the exams job; not repeated.
            nextExam = if (examsUsed && c.marksPending == 0 && JobKind.Exams !in jobKinds)
                c.nextExamDate else null,
            tryHint = tryHint,
            tabs = tabs(access, attendanceUsed, feesUsed),
            firstDay = null,
        )
    }

    /**
     * Builds candidate entry points in a fixed order: add student, birthdays, notice, calendar,
     * attendance, fee. build keeps only those that fit under JOBS and are not already listed.
     */
    private fun fillers(input: HomeInputs, access: HomeAccess): List<HomeJob> {
        val out = mutableListOf<HomeJob>()
        if (access.addStudents)
            out += HomeJob(JobKind.AddStudent, JobDetail.SoFar(input.counts.activeStudents))
        if (access.students && input.counts.birthdaysToday > 0)
            out += HomeJob(JobKind.Birthdays, JobDetail.Today(input.counts.birthdaysToday))
        if (access.notices)
            out += HomeJob(JobKind.Notice, JobDetail.None)
        if (access.calendar)
            out += HomeJob(JobKind.Calendar, JobDetail.None)
        if (access.attendance)
            out += HomeJob(JobKind.Attendance, JobDetail.NotMarkedToday)
        if (access.fees)
            out += HomeJob(JobKind.CollectFee, JobDetail.None)
        return out
    }

    /**
     * Create batch leads when no batch exists, and add student only gets attention once a batch
     * exists. With every access flag and a batch but no students, the list is add student,
     * attendance and fee.
     */
    private fun firstDayJobs(input: HomeInputs, access: HomeAccess): List<HomeJob> {
        val s = input.setup
        return buildList {
            if (!s.hasBatch && access.addBatches)
                add(HomeJob(JobKind.CreateBatch, JobDetail.None, attention = true))
            if (access.addStudents)
                add(HomeJob(JobKind.AddStudent, detail = JobDetail.SoFar(0),
                    attention = s.hasBatch))
            if (s.hasBatch && access.attendance)
                add(HomeJob(JobKind.Attendance, JobDetail.None))
            if (s.hasBatch && access.fees)
                add(HomeJob(JobKind.CollectFee, JobDetail.None))
            if (s.hasStudents && access.notices)
                add(HomeJob(JobKind.Notice, JobDetail.None))
        }.take(JOBS)
    }

    /**
     * Attendance and Revenue show once they are both allowed and used; the More sheet places
     * their entries under Home until then.
     */
    private fun tabs(
        access: HomeAccess,
        attendanceUsed: Boolean,
        feesUsed: Boolean,
    ): List<HomeTab> = buildList {
        // Home always leads and Settings always closes.
        add(HomeTab.Home)
        // Institute depends only on student access, not on any usage.
        if (access.students) add(HomeTab.Institute)
        // The usage flags passed in already include the matching access check from build.
        if (access.attendance && attendanceUsed) add(HomeTab.Attendance)
        if (access.fees && feesUsed) add(HomeTab.Revenue)
        add(HomeTab.Settings)
    }
}
