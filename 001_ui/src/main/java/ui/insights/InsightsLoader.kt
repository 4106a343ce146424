/*
 * Builds the owner's insights snapshot in one suspending pass over the local database. It reads
 * students, batches, enrolments, fee days and dues up front, then derives money, attendance,
 * student and exam sections from them, and finishes with a health summary and a list of items
 * needing attention. Most figures are sums or percentages over half-open date ranges that include
 * the start and exclude the end, with tomorrow as the end so that today counts. The attention
 * items reuse the money section's lists, and the exam section reuses the attendance windows.
 */
package ui.insights

import data.localDb.dao.InsightsDao
import data.localDb.dao.MoneyDayRow
import database.LocalDatabase
import kotlinx.coroutines.flow.first
import kotlinx.datetime.DatePeriod
import kotlinx.datetime.DayOfWeek
import kotlinx.datetime.LocalDate
import kotlinx.datetime.minus
import kotlinx.datetime.plus
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.insights_attendance_drop
import lorriza.composeapp.generated.resources.insights_chronic_absentees
import lorriza.composeapp.generated.resources.insights_fees_pending_today
import lorriza.composeapp.generated.resources.insights_late_fee_twice
import lorriza.composeapp.generated.resources.insights_students_count
import lorriza.composeapp.generated.resources.insights_under_75
import org.jetbrains.compose.resources.getString
import ui.dueFee.repository.DueFeeRepository
import utils.getCurrencyFormat
import utils.newLocalDate

/**
 * The owner's insights, worked out from the local database: money, students, attendance and
 * exams, this period against the one before, and what needs attention.
 */
class InsightsRepository(
    localDatabase: LocalDatabase,
    private val repository: DueFeeRepository,
) {
    private val dao: InsightsDao = localDatabase.insightsDao()

    /**
     * today defaults to the current date, and every period below is measured from it.
     */
    internal suspend fun load(today: LocalDate = newLocalDate()): InstituteInsights {
        val students = dao.students().associateBy { it.studentId }
        // Ids with no student row give an empty name rather than failing.
        val name = { id: Int -> students[id]?.name.orEmpty() }
        val batches = dao.batches().associateBy { it.batchId }
        val relations = dao.relations()
        val fees = dao.feesByDay(null).first()
        // Only students with a positive total due take part in the ageing, top-dues, health and
        // attention figures.
        val dues = repository.collectDueFeeItems().first().filter { it.totalDue > 0 }
        val monthStart = today.monthStart()
        val lastMonthStart = monthStart.minus(DatePeriod(months = 1))
        val yearStart = LocalDate(today.year, 1, 1)

        // A row is counted when its date is at or after from and before until, so a month runs
        // from its first day up to the next month's first day.
        fun sum(rows: List<MoneyDayRow>, from: LocalDate, until: LocalDate) =
            rows.filter { it.date >= from.dbDay() && it.date < until.dbDay() }.sumOf { it.amount }
        // A student enrolled through several open relations is still counted once, because the ids
        // are collected into a set.
        fun enrolledOn(day: LocalDate) = relations.filter { it.isOpenOn(day) }.map { it.studentId }.toSet()
        val tomorrow = today.plus(DatePeriod(days = 1))

        // ----- money -----
        val last12 = (11 downTo 0).map { monthStart.minus(DatePeriod(months = it)) }
        // Each of the twelve months, oldest first, is paired with the same span one year earlier.
        val monthly = last12.map { m ->
            val next = m.plus(DatePeriod(months = 1))
            MonthPair(
                getString(MONTH_SHORT.getValue(m.month)),
                sum(fees, m, next),
                sum(fees, m.minus(DatePeriod(years = 1)), next.minus(DatePeriod(years = 1))),
            )
        }
        val recurring = dao.recurringFeesByBatch(today.dbDay())
        // Quarterly fees (type 2) count a third of their amount a month.
        val perBatchExpected = recurring.groupBy { it.batchId }
            .mapValues { (_, rows) -> rows.sumOf { it.amount / if (it.feeType == 2) 3.0 else 1.0 } }
        // Payments are read from 17 months before the current month start, which is earlier than
        // the year start in every month, so the read covers the year to date and the six-month
        // batch chart.
        val payments = dao.paymentsByDayAndBatch(minOf(yearStart, last12.first().minus(DatePeriod(months = 6))).dbDay())
        val openNow = relations.filter { it.isOpenOn(today) }
        // Only batches with status 1 are included. Each shows its rounded expected monthly fee (0
        // when it has none), what was paid plus late fees since the month start, and its count of
        // open relations, largest expected first.
        val batchPotential = batches.values.filter { it.batchStatus == 1 }.map { b ->
            BatchMoney(
                b.batchName,
                (perBatchExpected[b.batchId] ?: 0.0).oneDecimal(),
                payments.filter { it.batchId == b.batchId && it.date >= monthStart.dbDay() }.sumOf { it.paid + it.lateFee },
                openNow.count { it.batchId == b.batchId },
            )
        }.sortedByDescending { it.expectedMonthly }
        // A due's age is today minus its due-from date, and a missing date counts as today, giving
        // age 0. A due from 45 days ago lands in "31-60", while a date in the future gives a
        // negative age that fits no bucket.
        val buckets = listOf("0-30" to 0..30, "31-60" to 31..60, "61-90" to 61..90, "90+" to 91..Int.MAX_VALUE)
        val dueAgeing = buckets.map { (label, days) ->
            val inBucket = dues.flatMap { s -> s.dueFeeItemDataList.map { s.studentId to it } }.filter { (_, due) ->
                due.dueFeeAmount > 0 && (today.toEpochDays() - (due.dueFromDate ?: today).toEpochDays()).toInt() in days
            }
            // Each bucket holds the summed amounts and the number of distinct students with a due
            // in it.
            DueBucket(label, inBucket.sumOf { it.second.dueFeeAmount }, inBucket.map { it.first }.toSet().size)
        }
        val lateRows = dao.repeatedLateFeePayers()
        val last6 = last12.takeLast(6)
        // scheduledNext3Months adds unpaid instalments within three months to three times the
        // expected monthly total: instalments of 2000 and an expected 800 a month give 2000 + 2400
        // = 4400.
        val money = MoneyInsights(
            monthly = monthly,
            collectedThisYear = sum(fees, yearStart, tomorrow),
            collectedLastYearSamePeriod = sum(fees, yearStart.minus(DatePeriod(years = 1)), tomorrow.minus(DatePeriod(years = 1))),
            expectedMonthly = perBatchExpected.values.sum().oneDecimal(),
            batchPotential = batchPotential,
            dueAgeing = dueAgeing,
            topDues = dues.sortedByDescending { it.totalDue }.take(5).map { NamedValue(it.name, getCurrencyFormat(it.totalDue)) },
            latePayers = lateRows.take(5).map { NamedValue(name(it.studentId), getCurrencyFormat(it.total)) },
            discountsThisYear = payments.filter { it.date >= yearStart.dbDay() }.sumOf { it.discount },
            lateFeeThisYear = payments.filter { it.date >= yearStart.dbDay() }.sumOf { it.lateFee },
            scheduledNext3Months = dao.unpaidInstallmentsBetween(today.dbDay(), today.plus(DatePeriod(months = 3)).dbDay())
                .sumOf { it.amount } + perBatchExpected.values.sum() * 3,
            batchMonthLabels = last6.map { getString(MONTH_SHORT.getValue(it.month)) },
            batchMonthly = batches.values.filter { it.batchStatus == 1 }
                .sortedByDescending { (perBatchExpected[it.batchId] ?: 0.0).oneDecimal() }.map { b ->
                val id = b.batchId
                // Each active batch gets six monthly sums of paid plus late fee, in the same
                // oldest-first order as batchMonthLabels.
                BatchMonthly(b.batchName, last6.map { m ->
                    payments.filter { it.batchId == id && it.date >= m.dbDay() && it.date < m.plus(DatePeriod(months = 1)).dbDay() }
                        .sumOf { it.paid + it.lateFee }
                })
            },
        )

        // ----- attendance -----
        val attendance = dao.attendanceByDayAndBatch(today.minus(DatePeriod(days = 90)).let { minOf(it, last6.first()) }.dbDay())
        // rate divides summed present by summed counted over the range, optionally for one batch,
        // and stays null when pct gives null.
        fun rate(from: LocalDate, until: LocalDate, batchId: Int? = null): Double? {
            val rows = attendance.filter { it.date >= from.dbDay() && it.date < until.dbDay() && (batchId == null || it.batchId == batchId) }
            return pct(rows.sumOf { it.present }, rows.sumOf { it.counted })?.oneDecimal()
        }
        val recent90 = attendance.filter { it.date >= today.minus(DatePeriod(days = 90)).dbDay() }
        // The per-student windows are split at the two bounds passed, 60 and 30 days back, into
        // earlier and recent counts.
        val windows = dao.studentAttendanceWindows(today.minus(DatePeriod(days = 60)).dbDay(), today.minus(DatePeriod(days = 30)).dbDay())
        // A student is listed only when both windows give a percentage and the drop is at least 15
        // points: 90 to 70 qualifies, 80 to 70 does not. The ten largest drops are kept.
        val falling = windows.mapNotNull { w ->
            val before = pct(w.earlierPresent, w.earlierCounted) ?: return@mapNotNull null
            val now = pct(w.recentPresent, w.recentCounted) ?: return@mapNotNull null
            if (before - now >= 15) StudentTrend(name(w.studentId), before.oneDecimal(), now.oneDecimal()) else null
        }.sortedByDescending { it.before - it.now }.take(10)
        // Monthly rates cover the last six months, while the weekday rates use only the last 90
        // days. In the batch ranking, batches with no rate this month sort last through the -1
        // fallback.
        val attendanceInsights = AttendanceInsights(
            monthly = last6.map { m -> PercentPoint(getString(MONTH_SHORT.getValue(m.month)), rate(m, m.plus(DatePeriod(months = 1)))) },
            weekday = DayOfWeek.entries.map { d ->
                val rows = recent90.filter { it.date.dbDayToDate().dayOfWeek == d }
                PercentPoint(getString(WEEKDAY_SHORT.getValue(d)), pct(rows.sumOf { it.present }, rows.sumOf { it.counted })?.oneDecimal())
            },
            batchRanking = batches.values.filter { it.batchStatus == 1 }.map { b ->
                BatchAttendance(b.batchName, rate(monthStart, tomorrow, b.batchId), rate(lastMonthStart, monthStart, b.batchId))
            }.sortedByDescending { it.thisMonth ?: -1.0 },
            falling = falling,
        )

        // ----- students -----
        val firstJoin = relations.groupBy { it.studentId }.mapValues { (_, r) -> r.minOf { it.joinDate }.dbDayToDate() }
        // A leave date exists only when every relation of the student has ended, and it is the
        // latest end; a student with any open relation has no entry.
        val leftOn = relations.groupBy { it.studentId }.filterValues { r -> r.all { it.endDate != null } }
            .mapValues { (_, r) -> r.maxOf { it.endDate!! }.dbDayToDate() }
        fun countIn(dates: Collection<LocalDate>, from: LocalDate, until: LocalDate) = dates.count { it >= from && it < until }
        fun retention(months: Int): Double? {
            // The cohort is every student whose first join is at least the given number of months
            // back. Someone who left seven months after joining counts as staying in the 6-month
            // figure, but does not stay in the 12-month one once that cohort includes them.
            val cohort = firstJoin.filterValues { it.plus(DatePeriod(months = months)) <= today }
            val stayed = cohort.count { (id, join) -> leftOn[id]?.let { it >= join.plus(DatePeriod(months = months)) } ?: true }
            return pct(stayed, cohort.size)?.oneDecimal()
        }
        // Lifetimes run to today for students who have not left, in 30-day months, so 90 days give
        // 3.0.
        val lifetimes = firstJoin.map { (id, join) -> ((leftOn[id] ?: today).toEpochDays() - join.toEpochDays()) / 30.0 }
        val paid = dao.paidByStudent()
        val enrolledNow = enrolledOn(today)
        val yearAgo = today.minus(DatePeriod(years = 1))
        val studentInsights = StudentInsights(
            admissions = last12.map { m ->
                val next = m.plus(DatePeriod(months = 1))
                // Admissions count first joins only, so a student who joins a second batch is not
                // counted again.
                MonthPair(getString(MONTH_SHORT.getValue(m.month)), countIn(firstJoin.values, m, next).toDouble(),
                    countIn(firstJoin.values, m.minus(DatePeriod(years = 1)), next.minus(DatePeriod(years = 1))).toDouble())
            },
            leavers = last12.map { m ->
                val next = m.plus(DatePeriod(months = 1))
                MonthPair(getString(MONTH_SHORT.getValue(m.month)), countIn(leftOn.values, m, next).toDouble(),
                    countIn(leftOn.values, m.minus(DatePeriod(years = 1)), next.minus(DatePeriod(years = 1))).toDouble())
            },
            admissionsThisYear = countIn(firstJoin.values, yearStart, tomorrow),
            admissionsLastYearSamePeriod = countIn(firstJoin.values, yearStart.minus(DatePeriod(years = 1)), tomorrow.minus(DatePeriod(years = 1))),
            leaversThisYear = countIn(leftOn.values, yearStart, tomorrow),
            retention6m = retention(6),
            retention12m = retention(12),
            avgLifetimeMonths = lifetimes.takeIf { it.isNotEmpty() }?.average()?.oneDecimal(),
            avgLifetimeValue = paid.takeIf { it.isNotEmpty() }?.map { it.total }?.average()?.oneDecimal(),
            batchSizes = batches.values.filter { it.batchStatus == 1 }
                .map { b -> b.batchName to openNow.filter { it.batchId == b.batchId }.map { it.studentId }.toSet().size }
                .sortedByDescending { it.second }.map { (batch, size) -> NamedValue(batch, size.toString()) },
            boys = enrolledNow.count { students[it]?.gender == 0 },
            girls = enrolledNow.count { students[it]?.gender == 1 },
            enquiries12m = dao.enquiriesSince(yearAgo.dbDay()).size,
            admissions12m = countIn(firstJoin.values, yearAgo, tomorrow),
        )

        // ----- exams -----
        val results = dao.examResultsSince(yearAgo.dbDay())
        // The exam section is null when no result exists from the past year.
        val exams = if (results.isEmpty()) null else {
            val subjects = dao.subjects().associate { it.subjectId to it.name }
            val byStudent = results.groupBy { it.studentId }
            // Each row becomes its marks as a percentage of its maximum, and those percentages are
            // averaged: 45 of 50 counts as 90.
            fun avg(rows: List<data.localDb.dao.InsightExamRow>) = rows.map { it.marks * 100 / it.maxMarks }.average()
            val trends = byStudent.mapNotNull { (id, rows) ->
                val byExam = rows.groupBy { it.examDate }.toSortedMap().values.toList()
                // Trends need at least two exam dates and compare the average on the
                // second-to-last date with the average on the last.
                if (byExam.size < 2) null else StudentTrend(name(id), avg(byExam[byExam.size - 2]).oneDecimal(), avg(byExam.last()).oneDecimal())
            }
            val attended = windows.associate { it.studentId to pct(it.recentPresent + it.earlierPresent, it.recentCounted + it.earlierCounted) }
            // Only students with exam results and a combined attendance figure are split, at 75
            // percent; attendanceEffect stays null unless both groups have students.
            val (high, low) = byStudent.keys.filter { attended[it] != null }.partition { attended.getValue(it)!! >= 75 }
            ExamInsights(
                resultsCount = results.size,
                batchAverages = results.groupBy { it.batchId }.map { (id, rows) -> PercentPoint(batches[id]?.batchName.orEmpty(), avg(rows).oneDecimal()) },
                toppers = byStudent.map { (id, rows) -> id to avg(rows).oneDecimal() }.sortedByDescending { it.second }.take(5)
                    .map { (id, score) -> NamedValue(name(id), "$score%") },
                improved = trends.filter { it.now - it.before >= 10 }.sortedByDescending { it.now - it.before }.take(5),
                slipping = trends.filter { it.before - it.now >= 10 }.sortedByDescending { it.before - it.now }.take(5),
                subjects = results.filter { it.subjectId != null }.groupBy { it.subjectId!! }
                    .map { (id, rows) -> PercentPoint(subjects[id].orEmpty(), avg(rows).oneDecimal()) }.sortedBy { it.percent },
                attendanceEffect = if (high.isEmpty() || low.isEmpty()) null
                else avg(high.flatMap { byStudent.getValue(it) }).oneDecimal() to avg(low.flatMap { byStudent.getValue(it) }).oneDecimal(),
            )
        }

        // ----- headline numbers and what needs attention -----
        val health = HealthSummary(
            enrolledNow = enrolledNow.size,
            enrolledMonthAgo = enrolledOn(today.minus(DatePeriod(months = 1))).size,
            collectedThisMonth = sum(fees, monthStart, tomorrow),
            collectedLastMonth = sum(fees, lastMonthStart, monthStart),
            attendanceThisMonth = rate(monthStart, tomorrow),
            attendanceLastMonth = rate(lastMonthStart, monthStart),
            totalDue = dues.sumOf { it.totalDue },
            studentsWithDue = dues.size,
        )
        val count = template(Res.string.insights_students_count)
        // A student whose recent percentage is null is treated as 100 and so is never listed here.
        val under75 = windows.filter { (pct(it.recentPresent, it.recentCounted) ?: 100.0) < 75 }
        // Items keep this order (falling attendance, dues, low attendance, repeated late fees),
        // and each appears only when its list is non-empty.
        val attention = listOfNotNull(
            falling.takeIf { it.isNotEmpty() }?.let {
                AttentionItem(AttentionLevel.High, template(Res.string.insights_attendance_drop)(it.size), count(it.size),
                    it.map { t -> NamedValue(t.name, "${t.now}%") })
            },
            dues.takeIf { it.isNotEmpty() }?.let {
                AttentionItem(AttentionLevel.High, getString(Res.string.insights_fees_pending_today), count(it.size), money.topDues)
            },
            under75.takeIf { it.isNotEmpty() }?.let {
                AttentionItem(AttentionLevel.Medium, template(Res.string.insights_chronic_absentees)(it.size),
                    template(Res.string.insights_under_75)(it.size),
                    it.map { w -> NamedValue(name(w.studentId), "${pct(w.recentPresent, w.recentCounted)!!.oneDecimal()}%") })
            },
            lateRows.takeIf { it.isNotEmpty() }?.let {
                AttentionItem(AttentionLevel.Medium, getString(Res.string.insights_late_fee_twice), count(it.size), money.latePayers)
            },
        )
        // Exams may be null, and every other section is always present.
        return InstituteInsights(health, attention, money, studentInsights, attendanceInsights, exams)
    }
}
