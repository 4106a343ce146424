package ui.home.repository

import data.localDb.dao.AttendanceStatusRow
import data.localDb.dao.PaymentRow
import database.LocalDatabase
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.datetime.DatePeriod
import kotlinx.datetime.LocalDate
import kotlinx.datetime.minus
import kotlinx.datetime.plus
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import platform.ioDispatcher
import ui.home.model.BatchToday
import ui.home.model.FeeLabel
import ui.home.model.HomeInputs
import ui.home.model.HomePayment
import ui.home.model.HomeUsage
import ui.home.model.TodayCounts
import utils.SharePref
import utils.batchScopeStaffId
import utils.newLocalDate

/**
 * Streams the raw inputs of the Home screen from the local database: usage numbers,
 * today's counts, today's batches, the latest payments, the absent-streak count and
 * the setup flags, bundled as [HomeInputs].
 */
class HomeRepository(localDatabase: LocalDatabase, private val sharePref: SharePref) {
    private val dao = localDatabase.ui2HomeDao()

    /**
     * Streams the [HomeInputs] bundle for the [today]-anchored window. The batch-scope
     * staff is resolved once per call.
     */
    fun collectInputs(today: LocalDate = newLocalDate()): Flow<HomeInputs> {
        // Staff scope and every date bound are fixed when this is called. The returned flow keeps
        // the same window past midnight and the same staff after a user change until this is
        // called again.
        val staffId = sharePref.currentUser.batchScopeStaffId
        val todayDb = today.dbDay()
        val tomorrowDb = today.plus(DatePeriod(days = 1)).dbDay()
        val fourteenAgo = today.minus(DatePeriod(days = 14)).dbDay()
        val thirtyAgo = today.minus(DatePeriod(days = 30)).dbDay()
        val ninetyAgo = today.minus(DatePeriod(days = 90)).dbDay()
        // First day of today's month, e.g. day 17 gives day 1 of the same month and year.
        val monthStart = LocalDate(today.year, today.month, 1).dbDay()

        val usage = HomeUsageFlow(dao.collectUsage(staffId, thirtyAgo, ninetyAgo, tomorrowDb))
        val counts = TodayCountsFlow(dao.collectToday(staffId, todayDb, tomorrowDb, monthStart, fourteenAgo, thirtyAgo))
        val batches = BatchTodayRowsFlow(dao.collectBatchesToday(staffId, todayDb, tomorrowDb))
        // Only the LATEST_PAYMENTS newest payments are loaded, bounded by tomorrowDb like the
        // other queries.
        val payments = HomePaymentsFlow(dao.collectLatestPayments(staffId, tomorrowDb, LATEST_PAYMENTS), this)
        // Recent rows (both statuses); Kotlin resolves the consecutive-absent prefix.
        val streaks = CollectInputsIntFlow(dao.collectRecentAttendance(staffId, thirtyAgo, tomorrowDb), this)
        // Setup flags for the first-day steps.
        val steps = CollectInputsStepsFlow(dao.collectSetup())

        // The five data flows are bundled first, then joined with the setup flags.
        return combine(usage, counts, batches, payments, streaks, PartialCombiner())
            .combine(steps, HomeInputsBuilder(today))
            .flowOn(ioDispatcher)
    }

    /** The batches for [today], with their attendance counts. */
    fun collectBatchesToday(today: LocalDate = newLocalDate()): Flow<List<BatchToday>> {
        val staffId = sharePref.currentUser.batchScopeStaffId
        // Same staff scope and today/tomorrow bounds as collectInputs, so both produce the same
        // batch rows for the same day.
        return dao.collectBatchesToday(
            staffId,
            today.dbDay(),
            today.plus(DatePeriod(days = 1)).dbDay(),
        ).let(::BatchTodayFlow)
            .flowOn(ioDispatcher)
    }

    /** The display name of one batch (empty when gone). */
    fun collectBatchName(batchId: Int): Flow<String> =
        dao.collectBatchName(batchId)
            .map { it.orEmpty() }
            .flowOn(ioDispatcher)

    /**
     * A missing student name becomes an empty string, and the stored payment day is converted back
     * to a date.
     */
    internal fun PaymentRow.toPayment(): HomePayment =
        HomePayment(
            receiptId = receiptId,
            studentId = studentId,
            studentName = studentName.orEmpty(),
            studentPic = studentPic,
            amount = amount,
            label = feeLabel(),
            date = paymentDate.dbDayToDate(),
        )

    /**
     * The label shown for a payment, from its instalment text or its fee type and
     * term window. Unknown types fall back to [FeeLabel.Fee].
     */
    private fun PaymentRow.feeLabel(): FeeLabel {
        // An instalment label: a plain name, or a JSON object ({"label":…}) unwrapped to its label.
        val instalment = installmentAsString
            ?.takeUnless { it.isBlank() || it == "null" }
            ?.let { raw ->
                if (raw.trimStart().startsWith("{")) {
                    // Malformed JSON, a non-object, or a non-primitive label would throw.
                    // runCatching turns each into null, and a JSON null label also gives null.
                    runCatching {
                        Json.parseToJsonElement(raw).jsonObject["label"]?.jsonPrimitive?.contentOrNull
                    }.getOrNull()
                } else {
                    // Non-JSON text is kept as stored, including any surrounding whitespace.
                    raw
                }
            }
        // Any readable instalment text wins over feeType, even on a monthly row. JSON without a
        // usable label gives null, which still yields Instalment(null) when feeType is
        // FEE_INSTALMENT.
        if (instalment != null || feeType == FEE_INSTALMENT) return FeeLabel.Instalment(instalment)
        return when (feeType) {
            // A monthly row without fromDate falls back to Fee. A missing toDate still gives
            // Months with an open end.
            FEE_MONTHLY -> fromDate?.let { from ->
                FeeLabel.Months(from.dbDayToDate(), toDate?.dbDayToDate())
            } ?: FeeLabel.Fee
            // Unlike monthly, a quarterly row keeps its Quarter label even when fromDate is null.
            FEE_QUARTERLY -> FeeLabel.Quarter(fromDate?.dbDayToDate())
            FEE_COURSE -> FeeLabel.Course
            FEE_ONE_TIME -> FeeLabel.OneTime
            else -> FeeLabel.Fee
        }
    }

    private companion object {
        /** How many most-recent payments are listed. */
        const val LATEST_PAYMENTS = 3

        /** A student is on an absent streak when at least this many most-recent days are absent. */
        const val STREAK_DAYS = 3

        /** Attendance `status` codes: 2 = absent, 4 = holiday. */
        const val STATUS_ABSENT = 2
        /**
         * Any status other than these two, present included, ends an absent run.
         */
        const val STATUS_HOLIDAY = 4

        /** Payment fee-type codes. */
        const val FEE_MONTHLY = 0
        const val FEE_COURSE = 1
        const val FEE_QUARTERLY = 2
        const val FEE_INSTALMENT = 3
        const val FEE_ONE_TIME = 4
    }

    /**
     * For each student, walks their rows newest-first and keeps the absent run until
     * the first non-absent day (holiday is transparent — not a streak break, not a
     * count); the streak is on at >= [STREAK_DAYS]. Each student's rows are expected
     * newest-first.
     */
    internal fun List<AttendanceStatusRow>.studentsOnAbsentStreak(): Int {
        // A set, so one student reached through several groups is counted once.
        val onStreak = mutableSetOf<Int>()
        // groupBy keeps each student's rows in input order, so the newest-first order must come
        // from the query. Groups are never empty.
        for ((_, rows) in groupBy { it.relationId }) {
            var run = 0
            for (row in rows) {
                // Holidays leave the run unchanged, so absent, holiday, absent counts as 2. Any
                // other status ends this student's loop only.
                when (row.status) {
                    STATUS_ABSENT -> run++
                    STATUS_HOLIDAY -> { /* skip — neither breaks nor extends the run */ }
                    else -> break
                }
            }
            // Keyed by studentId rather than relationId, so a student with several relations on a
            // streak is counted once.
            if (run >= STREAK_DAYS) onStreak.add(rows.first().studentId)
        }
        return onStreak.size
    }

    /** Intermediate bundle for the two-step combine. */
    internal data class Partial(
        val usage: HomeUsage,
        val counts: TodayCounts,
        val batches: List<BatchToday>,
        val payments: List<HomePayment>,
        val streakStudents: Int,
    )
}
