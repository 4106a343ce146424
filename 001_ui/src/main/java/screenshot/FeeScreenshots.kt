/*
 * Runs a console self-test of the fee-collection arithmetic, then renders screenshot files of the
 * who-pays list, the collect-fee screen and the currency screens. ui2FeeScreenshots first calls
 * ui2FeeMathCheck. That check builds sample dues with processDueCount, turns them into lines with
 * CollectFeeMath.linesOf, and compares what CollectFeeMath works out against the FeeData's own
 * figures. The same builders (monthlyDue, oneTimeDue, installmentDue, relations) feed deskState,
 * and each screen scene copies and varies that one state. Most sample dates are counted back from
 * newLocalDate, so most expected figures are worked out at run time rather than fixed.
 */
package screenshot

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import com.symeren.tufeelive.ui.main.student.addFee.model.FeeStudentRelationDataItemModel

import data.domain.model.DueItemInstallmentData
import data.domain.model.FeeData
import data.domain.model.Installment
import data.domain.model.LateFeeRule
import data.localDb.enumPackage.FeeType
import data.localDb.enumPackage.LateFeeMode
import data.localDb.enumPackage.PaymentMode

import kotlinx.datetime.LocalDate



import ui.collectedFees.model.FeePaymentItem
import ui.fee.CollectFeeMath
import ui.fee.CollectFeeScreen
import ui.fee.CollectFeeUiState
import ui.fee.DueLine
import ui.fee.LinePick
import ui.fee.WhoPaysRow
import ui.fee.WhoPaysScreen
import ui.fee.WhoPaysUiState
import ui.fee.addFeeScreen.model.FeeCollectItemModel
import ui.settings.SettingsUiState
import ui.settings.components.CurrencyFormatDialog
import ui.startUp.intro.SampleInstitute

import utils.CurrencyString
import utils.DateFormat
import utils.addDays
import utils.addMonthInDate
import utils.getStringFromDate
import utils.newLocalDate

/** A flat late fee of 100. */
private val flat100 = LateFeeRule(1, LateFeeMode.FLAT, 100.0, 0.0, 0, null, emptyList(), 0L)

/**
 * Checks the collect-fee math, then renders the ui2 fee screens: the who-pays
 * list, the collect-fee desk (light and dark) and the currency screens.
 */
fun ui2FeeScreenshots() {

    // The math check only prints its results and returns nothing, so a FAIL does not stop the
    // renders that follow.
    ui2FeeMathCheck()

    // ---- the who-pays list and the collect-fee desk ------------------------
    val group = "ui2"
    // deskState is built once and shared by all the collect scenes, so each scene is a copy of the
    // same entries, due and late due.
    val desk = deskState()
    // Takes the first entry (the monthly tuition line) as the single fee, with its index set to 1,
    // and clears entries so the screen has one fee and no list.
    val one = desk.copy(single = desk.entries.first().copy(feeStudentRelationDataItemIndex = 1), entries = emptyList())
    // Each scene pairs a file name with a composable, so the same content can be rendered once for
    // each theme below.
    val scenes = listOf<Pair<String, @Composable () -> Unit>>(
        "20_WhoPays"            to { WhoPaysScreen(whoPaysState(), fakeInterActor()) },
        "21_WhoPays_NobodyOwes" to { WhoPaysScreen(whoPaysState().copy(rows = emptyList()), fakeInterActor()) },

        "22_Collect_Entries"     to { CollectFeeScreen(desk, fakeInterActor()) },
        "23_Collect_OneFee_Upi"  to { CollectFeeScreen(one.copy(paymentMode = PaymentMode.UPI), fakeInterActor()) },
        "25_Collect_ReadOnly"    to { CollectFeeScreen(desk.copy(canCollect = false), fakeInterActor()) },
        "26_Collect_NothingDue"  to { CollectFeeScreen(desk.copy(entries = emptyList(), due = 0.0, lateDue = 0.0), fakeInterActor()) },
    )
    // Light renders first, then dark, so each scene gives two files, such as 20_WhoPays and
    // 20_WhoPays_dark.
    for (dark in listOf(false, true)) {
        // The empty suffix keeps the light file names bare; only dark renders get _dark.
        val sfx = if (dark) "_dark" else ""
        // Destructuring the pair gives the base name and the content lambda.
        scenes.forEach { (name, content) ->
            renderToFile(
                "$name$sfx", group, heightDp = 900, darkTheme = dark,
                user = SampleInstitute.adminUser, settleMs = 300L,
            ) { content() }
        }
    }

    // ---- amounts show in the chosen currency ------------------------------
    // The dollar scene switches the shared currency, so the rupee is put back
    // once these renders are done.
    try {
        // remember makes setNewCurrency run once when this composition starts, not on every
        // recomposition, and before CollectFeeScreen formats its amounts.
        renderToFile("29_Collect_Dollar", group, heightDp = 900, user = SampleInstitute.adminUser, settleMs = 300L) {
            remember { CurrencyString.setNewCurrency("$") }
            CollectFeeScreen(one, fakeInterActor())
        }
        // This scene settles for 600 ms while the others settle for 300 ms.
        renderToFile("30_Currency_Picker", group, heightDp = 900, user = SampleInstitute.adminUser, settleMs = 600L) {
            // The currency picker stands in the settings screen's currency dialog.
            CurrencyFormatDialog(
                SettingsUiState(currencyFormat = "₹", documentDownloadType = "PDF", whatsAppType = "Personal", language = "English"),
                fakeInterActor(),
            )
        }
    } finally {
        // Runs even if a render throws, so later screenshots do not inherit the dollar sign.
        CurrencyString.setNewCurrency("₹")
    }
}

// ---- data -------------------------------------------------------------------

/** A monthly fee that started on the first of the month [monthsBack] months ago — so it will owe. */
private fun monthlyDue(
    monthsBack: Int = 3,
    advance: Boolean = true,
    rule: LateFeeRule? = flat100,
    partial: Boolean = false,
): FeeData {
    val today = newLocalDate()
    // Moves to the first of the month: on the 15th, addDays(it, 1 - 15) steps back 14 days to the
    // 1st. With monthsBack = 3 the start is the first of the month three months ago.
    val start = addMonthInDate(today, -monthsBack).let { addDays(it, 1 - it.dayOfMonth) }
    return FeeData(
        studentId = 1,
        batchId = 0,
        batchImage = 0,
        batchName = "Class 9 Maths",
        batchStudentRelationId = 11,
        joinDate = start,
        feeStudentRelationId = 101,
        feeCategoryId = 1,
        feeCategoryName = "Tuition fee",
        feeStartFromDate = start,
        feeType = FeeType.Monthly,
        feeAmount = 1000.0,
        isAdvance = advance,
        partialFeeSupport = partial,
    ).processDueCount(rule)
}

/**
 * Starts today with no late-fee rule (processDueCount(null)), so the one-time fee owes its full
 * 1000 and no late fee.
 */
private fun oneTimeDue() =
    FeeData(
        studentId = 1,
        batchId = 0,
        batchImage = 0,
        batchName = "Class 9 Maths",
        batchStudentRelationId = 11,
        joinDate = newLocalDate(),
        feeStudentRelationId = 102,
        feeCategoryId = 2,
        feeCategoryName = "Admission",
        feeStartFromDate = newLocalDate(),
        feeType = FeeType.OneTime,
        feeAmount = 1000.0,
        isAdvance = true,
        partialFeeSupport = false,
    ).processDueCount(null)

/**
 * The single instalment of 1500 fell due ten days ago, so it is overdue and the flat 100 rule can
 * apply to it.
 */
private fun installmentDue(): FeeData {
    val due = addDays(newLocalDate(), -10)
    return FeeData(
        studentId = 1,
        batchId = 0,
        batchImage = 0,
        batchName = "Class 9 Maths",
        batchStudentRelationId = 11,
        joinDate = due,
        feeStudentRelationId = 103,
        feeCategoryId = 3,
        feeCategoryName = "Course fee",
        feeStartFromDate = due,
        feeType = FeeType.Installment,
        feeAmount = 3000.0,
        isAdvance = true,
        partialFeeSupport = false,
        dueInstallments = listOf(
            DueItemInstallmentData(
                installmentId = 501, feeStudentRelationId = 103, studentId = 1,
                label = "Instalment 1", installmentDueDate = due,
                installmentAmount = 1500.0,
            )
        ),
    ).processDueCount(flat100)
}

/**
 * Ids 101, 102 and 103 match the feeStudentRelationId of the three dues, so lines find their relation.
 */
private fun relations() = listOf<FeeStudentRelationDataItemModel>(
    FeeStudentRelationDataItemModel(101, "Tuition fee", FeeType.Monthly,
        newLocalDate(), 1000.0),
    FeeStudentRelationDataItemModel(102, "Admission", FeeType.OneTime,
        newLocalDate(), 1000.0),
    FeeStudentRelationDataItemModel(
        103, "Course fee", FeeType.Installment, newLocalDate(), 3000.0,
        listOf(
            Installment(
                501, 103, 1, 1, 11,
                "Instalment 1", 1500.0, addDays(newLocalDate(), -10), 0L,
            )
        ),
    ),
)

/**
 * Uses the live monthlyDue result, so the monthly amount, dates and due total follow today's date.
 * The one-time entry and the late fee are fixed at 1000 and 100.
 */
fun deskState(): CollectFeeUiState {
    val monthly = monthlyDue()
    val fees = relations()
    fun fmt(d: LocalDate?) =
        d?.let { getStringFromDate(it, DateFormat.DD_MM_YYYY) }
    // due is the monthly due + 1000 one-time + 100 late fee. For example, 3000 monthly gives
    // 4100.
    return CollectFeeUiState(
        studentId = 1,
        relationId = 11,
        studentName = "Aarav Patel",
        batchName = "12",
        isLoading = false,
        fees = fees,
        entries = listOf(
            FeeCollectItemModel(
                feeStudentRelationDataItemModel = fees[0],
                feeStudentRelationDataItemIndex = 1,
                amount = monthly.dueFeeAmount.toLong().toString(),
                fromDate = fmt(monthly.dueFromDate),
                toDate = fmt(monthly.dueTillDate),
                lateFee = "100",
            ),
            FeeCollectItemModel(feeStudentRelationDataItemModel = fees[1], feeStudentRelationDataItemIndex = 2, amount = "1000"),
        ),
        receiptNo = "R-124",
        due = monthly.dueFeeAmount + 1100.0,
        lateDue = 100.0,
    )
}

/**
 * Five sample rows with different amounts, second amounts and dates counted back from today, for
 * the list screen to show.
 */
private fun whoPaysState() = WhoPaysUiState(
    rows = listOf(
        WhoPaysRow(1, 11, "Aarav Patel", null, "Class 9 Maths",
            4300.0, 300.0,
            addMonthInDate(newLocalDate(), -3), false),
        WhoPaysRow(2, 12, "Diya Shah", null, "Class 10 Science",
            3600.0, 0.0,
            addMonthInDate(newLocalDate(), -2), false),
        WhoPaysRow(3, 13, "Kabir Mehta", null, "Class 8",
            1500.0, 0.0,
            addMonthInDate(newLocalDate(), -1), false),
        WhoPaysRow(4, 14, "Saanvi Jain", null, "Class 9 Maths",
            1000.0, 100.0,
            newLocalDate(), false),
        WhoPaysRow(5, 15, "Om Trivedi", null, "Class 10 Science",
            2000.0, 0.0,
            addMonthInDate(newLocalDate(), -5), true),
    ),
    isLoading = false,
)

/**
 * Checks the collect desk's amounts, dates and late fees against what the
 * Classic fee model works out for the same fees, printing PASS or FAIL for
 * each check and a summary at the end.
 */
internal fun ui2FeeMathCheck() {
    // Counts failed checks for the summary line printed at the end.
    var failures = 0
    // Compares with ==, so types must match as well as values: a String amount such as "800.0"
    // must be checked against a String, and a Double against a Double.
    fun check(label: String, actual: Any?, expected: Any?) {
        val ok = actual == expected
        if (!ok) failures++
        println("${if (ok) "PASS" else "FAIL"}  $label -> $actual (expected $expected)")
    }

    // Captured once, so every check in this run measures late fees and advance against the same
    // day.
    val today = newLocalDate()
    fun fmt(d: LocalDate?) = d?.let { getStringFromDate(it, DateFormat.DD_MM_YYYY) }
    /** A one-month line of 1500 starting on [fromDay]. */
    fun dated(fromDay: LocalDate, advanceOnly: Boolean, partial: Boolean) =
        DueLine(
            key = "x", feeStudentRelationId = 101, feeName = "Tuition", feeType = FeeType.Monthly,
            feeAmount = 1500.0, dueAmount = 1500.0, lateFee = 0.0,
            fromDate = fromDay, tillDate = addMonthInDate(addDays(fromDay, -1), 1),
            periods = 1, isAdvance = advanceOnly,
            installmentId = null, installmentLabel = null, isAdvanceOnly = advanceOnly,
            partial = partial,
        )
    /** A payment of [amount] against the fee relation [rel]. */
    fun paid(paidOn: LocalDate, rel: Int, type: FeeType, amount: Double, inst: Int? = null) =
        FeePaymentItem(
            feeReceiptId = 1, batchStudentRelationId = 11, batchId = 0, studentId = 1, feeCategoryId = 1,
            feeStudentRelationId = rel, feeType = type, feeAmount = 1000.0, isAdvance = true,
            partialFeeSupport = false, feeStartFromDate = paidOn, feeEndOnDate = null, ignoreDueTill = null,
            paymentDate = paidOn, feeCategoryName = null, feePaymentId = 1,
            installmentId = inst, fromDate = null, toDate = null,
            paidAmount = amount, discount = 0.0, lateFee = 0.0,
        )

    // ---- a monthly fee, paid every month still due -------------------------
    val monthly = monthlyDue()
    // single() throws unless linesOf makes exactly one line from the one fee, so a wrong line
    // count stops the check rather than printing FAIL.
    val line = CollectFeeMath.linesOf(listOf(monthly)).single()
    // With a monthly fee of 1000, a Classic due of 3000 means 3 periods.
    check("monthly: periods = due / fee", line.periods, (monthly.dueFeeAmount / 1000).toInt())
    // The fewer-months checks below use periods - 1, which needs at least two periods to stay at
    // one or more.
    check("monthly: has more than one period to test", line.periods > 1, true)

    // Runs the default pick for the line through toCollectItems, giving the item the desk would
    // save.
    val full = CollectFeeMath
        .toCollectItems(listOf(line), mapOf(line.key to CollectFeeMath.defaultPick(line)), relations(), flat100, today)
        .single()

    // Paid in full, the item carries the same amount, dates and late fee as Classic.
    check("in full: amount = Classic due", full.amount, monthly.dueFeeAmount.toString())
    check("in full: from = Classic dueFromDate", full.fromDate, fmt(monthly.dueFromDate))
    check("in full: to = Classic dueTillDate", full.toDate, fmt(monthly.dueTillDate))
    // Classic's late fee is expected as its Double string when positive and as an empty string
    // when it is zero.
    check("in full: late fee = Classic late fee", full.lateFee, monthly.lateFeeAmount.takeIf { it > 0.0 }?.toString() ?: "")
    check("in full: item is valid for the Classic save", full.isValid(), true)

    // The late-fee formula run over every due period gives Classic's figure.
    val allMonths = line.copy(periods = line.periods + 1)
    // The line is widened by one period while the pick keeps the original count. The check expects
    // the late fee over the picked periods to equal Classic's figure.
    val forced = CollectFeeMath.lateFee(
        allMonths,
        LinePick(periods = line.periods),
        flat100,
        today,
    )
    check("late-fee formula over all periods = Classic", forced, monthly.lateFeeAmount)

    // Fewer months: the amount, the end date and the late fee cover only those months.
    val n = line.periods - 1
    val fewer = CollectFeeMath
        .toCollectItems(listOf(line), mapOf(line.key to LinePick(periods = n)), relations(), flat100, today)
        .single()
    // n whole months at 1000 each, as a Double string: n = 2 gives "2000.0".
    check("fewer months: amount", fewer.amount, (n * 1000.0).toString())
    check("fewer months: from unchanged", fewer.fromDate, fmt(monthly.dueFromDate))
    // The end date is the day before the start, moved on n months.
    check("fewer months: to = n months on", fewer.toDate, fmt(addMonthInDate(addDays(monthly.dueFromDate!!, -1), n)))
    // The expected late fee adds the rule's charge for each of the n months, each starting one
    // month later than the one before.
    check("fewer months: late fee only on those months", CollectFeeMath.lateFee(line, LinePick(periods = n), flat100, today),
        (0 until n).sumOf { flat100.computeFor(addMonthInDate(monthly.dueFromDate!!, it), 1000.0, today) })

    // A waived late fee is not sent.
    val waived = CollectFeeMath
        .toCollectItems(listOf(line), mapOf(line.key to CollectFeeMath.defaultPick(line).copy(waiveLate = true)), relations(), flat100, today)
        .single()
    // With waiveLate set, the late fee goes out as an empty string instead of a number.
    check("waived: no late fee sent", waived.lateFee, "")

    // ---- a one-time fee ----------------------------------------------------
    val oneTime = CollectFeeMath.linesOf(listOf(oneTimeDue())).single()
    // A discount of 200 on the 1000 one-time fee: the item should carry 800 paid and 200 as a
    // separate discount field.
    val disc = CollectFeeMath
        .toCollectItems(listOf(oneTime), mapOf(oneTime.key to LinePick(discount = 200.0)), relations(), null, today)
        .single()
    check("discount: paid = due − discount", disc.amount, "800.0")
    check("discount: sent on its own", disc.discount, "200.0")
    // cash gives the money taken at the desk for the same pick, so it too expects 1000 − 200 =
    // 800.
    check("discount: cash", CollectFeeMath.cash(oneTime, LinePick(discount = 200.0), null, today), 800.0)

    // A typed amount of 400 replaces the full 1000 as the paid amount.
    val part = CollectFeeMath
        .toCollectItems(listOf(oneTime), mapOf(oneTime.key to LinePick(amount = 400.0)), relations(), null, today)
        .single()
    check("part amount: 400 of 1000", part.amount, "400.0")
    // A typed amount above the due is expected back unchanged (5000 against 1000), not capped at
    // the due.
    check("typed amount: more than due is kept (2026-10-30)", CollectFeeMath.settled(oneTime, LinePick(amount = 5000.0)), 5000.0)
    // One-time fees have no period, so both dates are expected to be null.
    check("one-time: no dates sent", part.fromDate to part.toDate, null to null)

    // ---- a monthly fee that allows part payment, paid ahead ----------------
    val partDue = monthlyDue(partial = true)
    // Even with part payment allowed, the line counts whole months: a due of 3000 at 1000 gives 3
    // periods.
    val partLine = CollectFeeMath.linesOf(listOf(partDue)).single()
    check("part-payment monthly fee: paid by whole months", partLine.periods, (partDue.dueFeeAmount / 1000).toInt())
    // Picks two months beyond what is due, to test paying ahead.
    val more = LinePick(periods = partLine.periods + 2)
    // With 3 due periods, 3 + 2 = 5 months gives 5000.
    check("2 months ahead: amount = all due + 2 months", CollectFeeMath.settled(partLine, more), (partLine.periods + 2) * 1000.0)
    // Paid-till is the day before the start, moved on by all periods picked, due and ahead.
    check("2 months ahead: paid till moves on 2 months", CollectFeeMath.paidTill(partLine, more),
        addMonthInDate(addDays(partDue.dueFromDate!!, -1), partLine.periods + 2))
    // Months not yet due carry no late fee, so the total stays at Classic's late fee for the due
    // months alone.
    check("2 months ahead: no late fee on future months", CollectFeeMath.lateFee(partLine, more, flat100, today), partDue.lateFeeAmount)
    // ahead counts only the picked periods beyond the due ones, so 2 here.
    check("ahead count", CollectFeeMath.ahead(partLine, more), 2)

    // ---- a lump sum on a dated 1500 month ----------------------------------
    val oct27 = LocalDate(2026, 10, 27)
    // A dated 1500 month with isAdvance false, running 27 Oct to 26 Nov (the day before the start,
    // plus one month).
    val dueMonth = dated(oct27, advanceOnly = false, partial = true)
    // 2500 / 1500 ≈ 1.67, so a lump of 2500 is expected to cover 2 months.
    check("2500 on a 1500 month: 2 months", CollectFeeMath.periodsFor(dueMonth, 2500.0), 2)
    // Collected on the start day, the first month counts as due and the remainder is advance: 2500
    // − 1500 = 1000.
    check("2500 on a 1500 month: 1000 advance",
        CollectFeeMath.advanceAmount(dueMonth, LinePick(periods = 2, amount = 2500.0), oct27), 1000.0)
    // The advance begins one month after the line's start, on the day the second month opens.
    check("2500 on a 1500 month: advance from 27 Nov",
        CollectFeeMath.aheadFrom(dueMonth, LinePick(periods = 2, amount = 2500.0), oct27), LocalDate(2026, 11, 27))
    // advanceOnly = true makes the line advance-only (isAdvance and isAdvanceOnly true).
    val running = dated(oct27, advanceOnly = true, partial = true)
    // Even on an advance-only line, the month that has begun by the collect date is not counted as
    // advance, so only the 1000 beyond it is.
    check("collected after the month: the running month is not advance",
        CollectFeeMath.advanceAmount(running, LinePick(periods = 2, amount = 2500.0), oct27), 1000.0)
    // One period on a month already running leaves nothing ahead, so the advance is 0.
    check("collected after the month: one running month alone has no advance",
        CollectFeeMath.advanceAmount(running, LinePick(periods = 1), oct27), 0.0)
    // This line starts a month after the collect date, so none of it has begun.
    val future = dated(LocalDate(2026, 11, 27), advanceOnly = true, partial = true)
    // Nothing in this month has started by the collect date, so its full 1500 is advance.
    check("a month not started yet is all advance",
        CollectFeeMath.advanceAmount(future, LinePick(periods = 1), oct27), 1500.0)
    // 3000 / 1500 = 2 exactly, so this counts as whole months; 2500 on the next line leaves a
    // remainder.
    check("whole months: 3000 of 1500", CollectFeeMath.isWholePeriods(dueMonth, 3000.0), true)
    check("whole months: 2500 of 1500 is not", CollectFeeMath.isWholePeriods(dueMonth, 2500.0), false)

    // ---- how far ahead a fee can be paid -----------------------------------
    // A fee ending at the end of next month can only be paid up to that month.
    val today0 = newLocalDate()
    // The end date is the last day of next month: first of this month, plus two months, minus one
    // day.
    val endsSoon = monthlyDue(2).copy(
        feeEndOnDate = today0.let { addDays(addMonthInDate(addDays(it, 1 - it.dayOfMonth), 2), -1) },
    ).processDueCount(null)
    val endsLine = CollectFeeMath.linesOf(listOf(endsSoon)).single()
    // The expected cap is the due periods plus one more month when the fee is paid in advance, or
    // plus two when it is not.
    check("end date: can pay only up to the last month", CollectFeeMath.maxPeriods(endsLine),
        endsLine.periods + (if (endsSoon.isAdvance) 1 else 2))
    // The end-date cap limits periods, not typed money, so 99000 is expected to stay as typed.
    check("end date: a typed amount is kept as typed (extra allowed, 2026-10-30)",
        CollectFeeMath.settled(endsLine, LinePick(amount = 99000.0)), 99000.0)
    val openLine = CollectFeeMath.linesOf(listOf(monthlyDue(2))).single()
    // Without an end date, the cap is the due periods plus twelve months ahead.
    check("no end date: a year ahead allowed", CollectFeeMath.maxPeriods(openLine), openLine.periods + 12)

    // ---- a fee paid up to the end of this month ----------------------------
    // The next entry starts on the day after the last paid date.
    run {
        // First of the month three months back, the same start monthlyDue(3) uses.
        val start = addMonthInDate(today0, -3).let { addDays(it, 1 - it.dayOfMonth) }
        // Last day of the current month: first of this month, plus one month, minus one day.
        val monthEnd = today0.let { addDays(addMonthInDate(addDays(it, 1 - it.dayOfMonth), 1), -1) }
        // A payment recorded from the start to the month's end, reprocessed with no late-fee rule,
        // leaves the fee paid up to this month's end.
        val fee = monthlyDue(3, rule = null).copy(
            feePayments = listOf(
                paid(today0, 101, FeeType.Monthly, 6000.0).copy(fromDate = start, toDate = monthEnd)
            ),
        ).processDueCount(null)
        // singleOrNull yields null when no line is made, so that case prints FAIL instead of
        // throwing.
        val nextLine = CollectFeeMath.linesOf(listOf(fee)).singleOrNull()
        // The next entry should open the day after the paid-up date, the first of next month.
        check("part payment off: next entry starts after the last paid date", nextLine?.fromDate, addDays(monthEnd, 1))
    }

    // ---- money collected beyond what the fee can ever owe ------------------
    check("extra: one-time paid 1500 of 1000",
        CollectFeeMath.extraCollected(oneTimeDue().copy(
            feePayments = listOf(paid(today0, 102, FeeType.OneTime, 1500.0)),
        )), 500.0)
    // Paying exactly the 1000 the fee can owe leaves no extra.
    check("extra: one-time paid in full",
        CollectFeeMath.extraCollected(oneTimeDue().copy(
            feePayments = listOf(paid(today0, 102, FeeType.OneTime, 1000.0)),
        )), 0.0)
    // A monthly fee running from March to October owes eight months.
    val marToOct = monthlyDue(2).copy(
        feeStartFromDate = LocalDate(2026, 3, 1), feeEndOnDate = LocalDate(2026, 10, 31),
    )
    // March to October is 8 months at 1000, so 10000 paid leaves 2000 beyond what the fee can ever
    // owe.
    check("extra: Mar–Oct fee, 10 months paid", CollectFeeMath.extraCollected(marToOct.copy(
        feePayments = listOf(paid(today0, 101, FeeType.Monthly, 10000.0)),
    )), 2000.0)
    // 8000 matches the 8 months exactly, so nothing is extra.
    check("extra: Mar–Oct fee, 8 months paid", CollectFeeMath.extraCollected(marToOct.copy(
        feePayments = listOf(paid(today0, 101, FeeType.Monthly, 8000.0)),
    )), 0.0)
    // Without an end date the fee has no ceiling, so even 50000 paid counts as no extra.
    check("extra: no end date is never extra", CollectFeeMath.extraCollected(monthlyDue().copy(
        feePayments = listOf(paid(today0, 101, FeeType.Monthly, 50000.0)),
    )), 0.0)
    // The instalment relation is passed so its 1500 instalment sets the ceiling: 1700 paid gives
    // 200 extra.
    check("extra: instalment overpaid", CollectFeeMath.extraCollected(installmentDue().copy(
        feePayments = listOf(paid(today0, 103, FeeType.Installment, 1700.0, 501)),
    ), relations()[2]), 200.0)

    // ---- an instalment line ------------------------------------------------
    val inst = CollectFeeMath.linesOf(listOf(installmentDue())).single()
    // The default pick on the overdue instalment line, with the flat rule, builds the item to
    // save.
    val instItem = CollectFeeMath
        .toCollectItems(listOf(inst), mapOf(inst.key to CollectFeeMath.defaultPick(inst)), relations(), flat100, today)
        .single()
    // The item should carry the instalment from relations(), matched by id 501.
    check("instalment: the instalment is attached", instItem.installment?.installmentId, 501)
    // The full instalment of 1500, as a Double string.
    check("instalment: amount", instItem.amount, "1500.0")
    // isValid is the same gate used for the Classic save, so the instalment item must pass it.
    check("instalment: valid for the Classic save", instItem.isValid(), true)

    // A line that is not ticked is not sent at all, whatever its pick says.
    val unticked = CollectFeeMath
        .toCollectItems(
            listOf(line, oneTime),
            mapOf(line.key to LinePick(selected = false, periods = line.periods), oneTime.key to LinePick()),
            relations(), flat100, today,
        )
    // Only the one-time line is sent; selected = false drops the monthly line despite its periods.
    check("unticked line is not sent", unticked.size, 1)

    // Prints one summary line: either that all checks passed or how many failed.
    println(if (failures == 0) "ui2 fee math: all checks passed" else "ui2 fee math: $failures FAILED")
}
