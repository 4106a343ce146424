package screenshot

import data.domain.model.BankInfo
import data.domain.model.FeatureConfig
import data.domain.model.FirstMonthRule
import data.domain.model.PermissionHolder
import data.domain.useCaseModel.BatchUsualFee
import data.localDb.enumPackage.FeeType
import data.localDb.enumPackage.Gender
import data.localDb.enumPackage.SalaryType
import java.lang.reflect.Proxy
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.datetime.DatePeriod
import kotlinx.datetime.DayOfWeek
import kotlinx.datetime.LocalDate
import kotlinx.datetime.number
import kotlinx.datetime.plus
import repository.NetworkRepository
import ui.batch.BatchPart
import ui.batch.OftenAbsent
import ui.enrol.FeeDraft
import ui.enrol.FeeItemEdits
import ui.enrol.FeeItemProblem
import ui.enrol.FeePlanEditor
import ui.enrol.FeePlanRules
import ui.enrol.FeeStart
import ui.enrol.MonthWay
import ui.revenue.expenses.ExpenseIcon
import ui.settings.feePayments.DirectStatus
import ui.settings.feePayments.FeePaymentsRules
import ui.settings.feePayments.OnlineStatus
import ui.settings.feePayments.PayDetails
import ui.settings.feePayments.RazorpayForm
import ui.settings.plan.PlanPricing
import ui.staff.staffPermission.model.Access
import ui.staff.staffPermission.model.PermissionPreset
import ui.staff.staffPermission.model.PermissionRules
import ui.student.StudentFilter
import ui.student.add.AddStudentUiState
import ui.student.repository.model.BatchDetails
import ui.student.repository.model.FeeItemForAssignBatchScreen
import utils.getTotalMonthsDifference

/** A fully filled add-student form. */
private fun fullStudent() = AddStudentUiState(
    name = "Riya Patel",
    studentPhoneNumber = "9825041235",
    showCopyPhone = false,
    parentsPhoneNumber = "9714066210",
    parentsName = "Hitesh Patel",
    gender = Gender.Female,
    pin = "4821",
    showPinInput = true,
    otherParentName = "Kinjal Patel",
    dob = LocalDate(2014, 3, 12),
    organization = "Shree Swaminarayan Vidyalaya",
    studentClass = "7",
    rollNumber = "12",
    address = "B-14, Sahjanand Society, Nikol, Ahmedabad",
    adharCardNumber = "5821 7740 4521",
    caste = "General",
)

// ── rules ────────────────────────────────────────────────────────────────────

private fun migrateRulesCheck() {
    // Failures are counted, not thrown, so every check runs and one summary line reports the
    // total.
    var failures = 0
    fun check(label: String, actual: Any?, expected: Any?) {
        if (actual != expected) {
            failures++
            println("migrate: FAIL $label -> got $actual, want $expected")
        }
    }

    // A saved subject has an id and is only marked removed on delete. A new one ("n1") has none
    // and is dropped from the list.
    val saved = BatchPart("1", 1, "Maths")
    val added = BatchPart("n1", name = "English")
    val sheet = listOf(saved, added)
    check("batch form: removing a saved subject strikes it",
        ui.batch.BatchFormRules.remove(sheet, "1").first().removed, true)
    check("batch form: removing a new subject drops it",
        ui.batch.BatchFormRules.remove(sheet, "n1").map { it.name }, listOf("Maths"))


    with(ui.kit.KitFormRules) {
        check("form: 10-digit phone ok", phoneOk("9825012345"), true)
        check("form: +91 phone ok", phoneOk("+919825012345"), true)
        check("form: 6 digits refused", phoneOk("987654"), false)
        check("form: PIN needs 4", pinOk("482"), false)
        check("form: made-up PIN is 4 digits", newPin().let { it.length == 4 && it.all(Char::isDigit) }, true)
        check("form: 5 lakh a day is too high", salaryTooHigh(SalaryType.Daily, 500000.0), true)
        check("form: 800 a day is fine", salaryTooHigh(SalaryType.Daily, 800.0), false)
        check("form: any monthly amount is fine", salaryTooHigh(SalaryType.Monthly, 500000.0), false)
    }

    // Student fees
    val feeToday = LocalDate(2026, 10, 14)
    val rows = ui.student.profile.StudentFeeRules.enrolments(owesBatches(), owesReceipts(), feeToday)
    check("fees: owing monthly line", rows.first().lines.first().state,
        ui.student.profile.FeeLineState.Owes)
    check("fees: owing paid till Aug", rows.first().lines.first().paidTill?.month?.number, 8)
    check("fees: owes since Sep",
        ui.student.profile.StudentFeeRules.summary(rows).owesSince, LocalDate(2026, 9, 1))
    check("fees: ended batch last", rows.last().ended, true)

    val late = ui.student.profile.StudentFeeRules.enrolments(aheadBatches(), aheadReceipts(), feeToday)
    val sum = ui.student.profile.StudentFeeRules.summary(late)
    check("fees: paid ahead Nov+Dec = 6000", sum.ahead, 6000.0)
    check("fees: ahead till Dec", sum.aheadTill?.month?.number, 12)
    check("fees: instalment 2 of 3 paid",
        late.first { it.batchName == "Science lab" }.lines.first().instalmentsPaid, 2)
    check("fees: next fee is 1 Nov", sum.next?.date, LocalDate(2026, 11, 1))
    check("fees: monthly paid this month is up to date",
        late.first { it.batchName == "Chess club" }.lines.first().state,
        ui.student.profile.FeeLineState.UpToDate)

    // Calendar
    val cal = ui.student.profile.StudentAttendanceRules.calendar(
        LocalDate(2026, 10, 1), studentMarks(201), feeToday)
    // 1 Oct 2026 is a Thursday → 3 blanks before the 1st
    check("calendar: Oct 2026 starts Thursday (3 blanks)",
        cal.takeWhile { it.day == null }.size, 3)
    // The grid is padded to whole weeks. 1 Oct 2026 is a Thursday with 3 leading blanks, and Feb
    // 2027 (Monday start, 28 days) fills exactly 28 cells, so weeks start on Monday.
    check("calendar: whole weeks", cal.size % 7, 0)
    check("attendance: percent leaves leave and holidays out (4 of 5)",
        ui.student.profile.StudentAttendanceRules.percent(studentMarks(201)), 80)

    // Timetable on Friday keeps its break and its periods in order
    val dayPeriods = periods()
    // Day 5 is Friday; times are minutes from midnight, so 9 * 60 is 09:00 and 10:45 is 645.
    val fridayHere = ui.batch.BatchPageRules.day(dayPeriods, slots(), 5, 9 * 60, subjects(), teachers())
    check("timetable: break takes time, P3 at 10:45", fridayHere.last().start, 10 * 60 + 45)
    check("timetable: Friday P2 is Science", fridayHere[1].subject, "Science")
    check("batch: ends 11:15", ui.batch.BatchPageRules.end(dayPeriods, 9 * 60), 11 * 60 + 15)
    val stuck = ui.batch.BatchPageRules.oftenAbsent(monthMarks())
        .map { it.name }
    check("batch: often absent, fewest first", stuck, listOf("Om Trivedi", "Riya Joshi"))
    check("fees: month part paid is not 'paid till'",
        ui.student.profile.StudentFeeRules.partPaid(
            ui.student.profile.StudentFeeRules.enrolments(partBatches(), partReceipts(), feeToday)
                .first().lines.first()), true)
    check("fees: whole months owed are not part paid",
        ui.student.profile.StudentFeeRules.partPaid(rows.first().lines.first()), false)
    // Paid till a month end (31 Dec) gives a next fee on the 1st of the next month. Paid till
    // mid-month (19 Dec) gives the next day.
    val quarterNext = ui.student.profile.StudentFeeRules.next(quarterBatch(),
        mapOf(701 to LocalDate(2026, 12, 31)), feeToday)
    check("fees: next quarter starts the month after the last paid",
        quarterNext?.date, LocalDate(2027, 1, 1))
    val quarterMid = ui.student.profile.StudentFeeRules.next(quarterBatch(),
        mapOf(701 to LocalDate(2026, 12, 19)), feeToday)
    check("fees: date-to-date next fee is the day after the last paid",
        quarterMid?.date, LocalDate(2026, 12, 20))
    // With no fee set, nothing is owed and there is no next fee
    val unset = ui.student.profile.StudentFeeRules.enrolments(
        listOf(BatchDetails(9, "Free", 0, 909, LocalDate(2026, 6, 1), null, 0.0, 0.0, emptyList())),
        emptyList(), feeToday)
    check("fees: nothing set, nothing owed, no next", unset.first().next, null)
    // Fees paid for what is running are this cycle, not ahead of it
    check("ahead: quarter Oct–Dec paid in October is the quarter running",
        ui.student.profile.StudentFeeRules.periodsAhead(LocalDate(2026, 12, 31), LocalDate(2026, 10, 27), 3), 0)
    check("ahead: next quarter paid too",
        ui.student.profile.StudentFeeRules.periodsAhead(LocalDate(2027, 3, 31), LocalDate(2026, 10, 27), 3), 1)
    check("ahead: date to date, paid till 25 Nov on 27 Oct is the month running",
        ui.student.profile.StudentFeeRules.periodsAhead(LocalDate(2026, 11, 25), LocalDate(2026, 10, 27), 1), 0)
    check("ahead: date to date, paid till 25 Dec on 27 Oct is one ahead",
        ui.student.profile.StudentFeeRules.periodsAhead(LocalDate(2026, 12, 25), LocalDate(2026, 10, 27), 1), 1)
    // With 1-month calendar periods, paid till 31 Dec on 27 Oct is Nov and Dec, 2 ahead.
    check("ahead: calendar months, paid till Dec on 27 Oct is Nov + Dec",
        ui.student.profile.StudentFeeRules.periodsAhead(LocalDate(2026, 12, 31), LocalDate(2026, 10, 27), 1), 2)
    // February 2027 is exactly four weeks
    check("calendar: Feb 2027 is four whole weeks",
        ui.student.profile.StudentAttendanceRules.calendar(LocalDate(2027, 2, 1), emptyList(), feeToday).size, 28)
    check("attendance: nothing marked is no percent",
        ui.student.profile.StudentAttendanceRules.percent(emptyList()), null)
    // No periods → no end time
    check("batch: no periods, no end", ui.batch.BatchPageRules.end(emptyList(), 9 * 60), null)
    check("batch: nobody marked is no percent", ui.batch.BatchPageRules.monthPercent(emptyList()), null)
    // Keeps only days 1 to 3, too few marked days for anyone to count as often absent.
    val fewer = monthMarks().filter { it.attendanceDate.day <= 3 }
    check("batch: two marked days are not 'often absent'", ui.batch.BatchPageRules.oftenAbsent(fewer), emptyList<OftenAbsent>())
    // With no day set, the days come from the timetable slots
    check("batch: days come from the timetable when not set",
        ui.batch.BatchPageRules.meetDays(null, slots()),
        listOf(DayOfWeek.MONDAY, DayOfWeek.WEDNESDAY, DayOfWeek.FRIDAY))

    // Staff
    val staffSheet = staffMarks(feeToday)
    // From 14 Oct the last whole month is 1 to 30 Sep.
    val sept = ui.staff.StaffProfileRules.lastMonth(feeToday)
    check("staff: last month is 1-30 Sep", sept,
        ui.staff.PayPeriod(LocalDate(2026, 9, 1), LocalDate(2026, 9, 30)))
    check("staff: nothing paid for Sep -> offer Sep",
        ui.staff.StaffProfileRules.defaultPeriod(emptyList(), feeToday), sept)
    check("staff: Sep paid -> offer this month",
        ui.staff.StaffProfileRules.defaultPeriod(staffSalaries(), feeToday).from, LocalDate(2026, 10, 1))
    // Earned less paid is clamped at 0 when paid exceeds earned.
    check("staff: to pay = earned less paid, never below 0",
        ui.staff.StaffProfileRules.toPay(staffSheet, staffSalaries(), sept), 0.0)

    val months = staffSheet.filter { it.attendanceDate.month.number == 10 }
    val c = ui.staff.StaffProfileRules.month(months)
    // A half day counts toward worked days, giving 10 of 11.
    check("staff: worked counts half days (9 present + 1 half of 11)", (c.worked to c.workDays), (10 to 11))
    check("staff: base = earned - bonus + cut", c.base, c.earned - c.bonus + c.cut)

    // Student management
    val listStudents = edgeStudents().associateBy { it.studentId }

    with(ui.student.StudentListRules) {
        // Two batches show; the rest sit behind +N
        val mixed = rowBatches(listStudents.getValue(3))
        // 5 batches show as 2 names plus a count of 3.
        check("students: 5 batches show 2 + '+3'", mixed.names.size to mixed.more, 2 to 3)
        // Left → no current batch, and it says so
        val left = rowBatches(listStudents.getValue(4))
        check("students: left student shows finished batches, latest first", left.left to left.names,
            true to listOf("Class 9 Maths", "Class 8"))
        check("students: current student is not 'left'", rowBatches(listStudents.getValue(1)).left, false)
        // Two enrolments in one batch are caught
        check("students: in a batch twice is found", twiceIn(listStudents.getValue(2)), listOf("Class 9 Maths"))
        check("students: one enrolment is not twice", twiceIn(listStudents.getValue(1)), emptyList<String>())
        check("students: twice count", twiceCount(edgeStudents()), 1)
    }

    with(ui.student.StudentListRules) {
        val picked = apply(edgeStudents(),
            StudentFilter(onlyTwice = true), emptyMap()).map { it.studentId }
        check("students: 'only twice' filter", picked, listOf(2))

        // A push token counts as being on the app even with no last-seen time
        check("students: push token counts as on the app", onApp(listStudents.getValue(2), setOf(2)), true)
        check("students: no lastSeen, no token = never opened", onApp(listStudents.getValue(2), emptySet()), false)
        val neverOpened = apply(edgeStudents(),
            StudentFilter(neverOpened = true), emptyMap(), tokenHolders = setOf(2)).map { it.studentId }
        // Student 2 holds a push token, so it counts as on the app and drops out of never-opened.
        check("students: never-opened leaves token holders out", neverOpened.sorted(), listOf(3, 5, 6))
    }

    // Fee plan
    val fp = FeePlanRules
    // 1200 × 17/31 ≈ 658.06, where 17 is 15 to 31 Oct inclusive; the expected 660 and, below, 1200
    // × 11/31 ≈ 425.8 → 430 both come out as multiples of 10.
    check("fee plan: 15 Oct join, ₹1,200 → first month ₹660 (17 of 31 days)",
        fp.firstMonthAmount(LocalDate(2026, 10, 15), 1200.0), 660.0)
    check("fee plan: 21 Oct join → ₹430 (11 days)",
        fp.firstMonthAmount(LocalDate(2026, 10, 21), 1200.0), 430.0)
    // Jan to Sep on the 1st plus 14 Mar: 9 of 10 start dates fall on the 1st.
    val firsts = List(9) { LocalDate(2026, it + 1, 1) } + LocalDate(2026, 3, 14)
    check("fee plan: 9 of 10 on the 1st → months from the 1st", fp.detectMonthsFromFirst(firsts), true)
    check("fee plan: 1 of 10 on the 1st → from the joining day",
        fp.detectMonthsFromFirst(List(9) { LocalDate(2026, it + 1, 12) } + LocalDate(2026, 3, 1)), false)
    check("fee plan: half and half → ask",
        fp.detectMonthsFromFirst(List(5) { LocalDate(2026, it + 1, 1) } + List(5) { LocalDate(2026, it + 1, 9) }),
        null)
    // The first 5 of those dates are all on the 1st, yet 5 fees are too few to decide, so the
    // answer stays null.
    check("fee plan: too few fees → ask", fp.detectMonthsFromFirst(firsts.take(5)), null)

    val j15 = LocalDate(2026, 10, 15)
    val daysLeft = MonthWay(true, FirstMonthRule.DaysLeft)
    check("fee plan: with the class, days-left rule → full months from 1 Nov",
        fp.startFor(FeeStart.WithClass, j15, daysLeft), LocalDate(2026, 11, 1))
    check("fee plan: with the class, full-fee rule → from 1 Oct",
        fp.startFor(FeeStart.WithClass, j15, MonthWay(true, FirstMonthRule.Full)), LocalDate(2026, 10, 1))
    check("fee plan: months from the joining day → from 15 Oct",
        fp.startFor(FeeStart.WithClass, j15, MonthWay(false, FirstMonthRule.DaysLeft)), j15)
    check("fee plan: free-rule default is next month",
        fp.defaultChoice(j15, MonthWay(true, FirstMonthRule.Free)), FeeStart.NextMonth)
    // 3 × 333 = 999, so the leftover 1 goes to the last part.
    check("fee plan: 1000 in 3 parts = 333/333/334",
        fp.split(1000.0, 3, 1, j15).map { it.amount }, listOf("333", "333", "334"))
    check("fee plan: parts one month apart",
        fp.split(1000.0, 3, 1, j15).map { it.due?.month?.number }, listOf(10, 11, 12))

    // A repository whose every call returns null
    val net = Proxy.newProxyInstance(
        NetworkRepository::class.java.classLoader,
        arrayOf<Class<*>>(NetworkRepository::class.java),
    ) { _, _, _ -> null } as NetworkRepository
    // The repository is a proxy whose every method returns null, so the editor runs with no
    // network. A method with a primitive return type would throw on that null, so these checks
    // pass only while the editor makes no such call. Dispatchers.Unconfined runs launched work at
    // once on this thread, so the state can be read right after each call.
    val ed = FeePlanEditor(CoroutineScope(Dispatchers.Unconfined), net)
    ed.setContext(j15, daysLeft, feeTypes = setOf(FeeType.Monthly, FeeType.Quarterly, FeeType.OneTime))
    val tuition = BatchUsualFee(3, "Tuition", FeeType.Monthly, 1200.0, true, 28)
    ed.setUsual(listOf(tuition), 30, true)
    val two = ed.state.value.fees
    check("fee plan: mid-month join gets 2 fees",
        two.map { it.type to it.amount }, listOf(FeeType.Monthly to "1200", FeeType.OneTime to "660"))
    check("fee plan: short month starts on joining, monthly on 1 Nov",
        two.map { it.start }, listOf(LocalDate(2026, 11, 1), j15))
    check("fee plan: usual tag 28 students", two.first().usualCount, 28)
    // Setting the monthly amount recalculates the short month from it.
    ed.setFeeAmount(two.first().key, "1000")
    // 1000 × 17/31 ≈ 548.4, expected as 550, the same rounding as the first-month checks.
    check("fee plan: new monthly amount recalculates the short month (₹550)",
        ed.state.value.fees.last().amount, "550")
    // Typing the short month by hand fixes it, so the next monthly change must leave 500 alone.
    ed.setFirstMonthAmount(ed.state.value.fees.last().key, "500")
    ed.setFeeAmount(two.first().key, "1100")
    check("fee plan: a typed short month is kept", ed.state.value.fees.last().amount, "500")
    // Starting from 1 Nov leaves no short month, so that fee is removed.
    ed.setFeeStart(two.first().key, FeeStart.NextMonth)
    check("fee plan: '1 Nov' drops the short month", ed.state.value.fees.size, 1)
    // 15 to 31 Oct inclusive is 17 days.
    check("fee plan: Oct days free", fp.freeDays(ed.state.value.fees.first(), j15, false), 17)
    // Switching to quarterly moves the start back to the joining day.
    ed.setFeeType(two.first().key, FeeType.Quarterly)
    check("fee plan: 3-month fee with the class starts on joining",
        ed.state.value.fees.map { it.start }, listOf(j15))
    check("fee plan: two fees save as 2 items", fp.toItems(two).size, 2)
    check("fee plan: no fee name blocks",
        fp.blocking(fp.problems(listOf(FeeDraft("x", amount = "500", start = j15)), j15, j15)), 1)
    check("fee plan: ₹0 chosen as free does not block",
        fp.problems(listOf(FeeDraft("x", feeId = 1, amount = "0", start = j15, free = true)), j15, j15).isEmpty(),
        true)

    // A fee already paid till 30 Sep
    val paid = FeeDraft("p", 50, 3, "Tuition", amount = "1000", start = LocalDate(2026, 6, 1),
        paidAmount = 4000.0, paidTill = LocalDate(2026, 9, 30))
    val ed2 = FeePlanEditor(CoroutineScope(Dispatchers.Unconfined), net)
    ed2.load(listOf(paid))
    // Changing the amount of a paid fee from 1 Oct keeps the old fee, ending the day before, and
    // adds a new fee at the new amount.
    ed2.changePaidAmount("p", "1200", LocalDate(2026, 10, 1))
    check("fee plan: new amount from Oct ends the old fee 30 Sep",
        ed2.state.value.fees.map { it.end to it.amount },
        listOf(LocalDate(2026, 9, 30) to "1000", null to "1200"))
    // Reloading between scenarios resets the editor, so the same paid draft can be reused.
    ed2.load(listOf(paid))
    // A fee with payments is ended at its paid-till date instead of being deleted.
    ed2.removeFee("p")
    check("fee plan: a paid fee is stopped after what was paid, not deleted",
        fp.toItems(ed2.state.value.fees).map { it.feeEndDate }, listOf("30/09/2026"))
    // removed is set explicitly to false so this scenario starts from a live fee.
    ed2.load(listOf(paid.copy(type = FeeType.CourseWise, removed = false)))
    ed2.changePaidType("p", FeeType.Monthly, "1000")
    check("fee plan: a paid course fee made monthly saves as monthly with part payment, same id",
        fp.toItems(ed2.state.value.fees).map { Triple(it.feeType, it.hasPartialFeeSupport, it.feeStudentRelationId) },
        listOf(Triple(FeeType.Monthly, true, 50)))

    // Month steps
    check("months: a fee from 30 Jan has its 3rd month start on 30 Mar (no slip to the 31st)",
        getTotalMonthsDifference(LocalDate(2026, 1, 30), LocalDate(2026, 3, 30)), 3)
    // From 31 Jan, which is a month end, 30 Mar is only 2 steps.
    check("months: 31 Jan still steps month ends",
        getTotalMonthsDifference(LocalDate(2026, 1, 31), LocalDate(2026, 3, 30)), 2)

    // Moving the joining day
    val oct15 = LocalDate(2026, 10, 15)
    val nov1 = LocalDate(2026, 11, 1)
    // Only fees starting on the old joining day move to the new one.
    val moved = FeeItemEdits.moveStarts(
        listOf(FeeItemForAssignBatchScreen(feeStartDate = FeeItemEdits.text(oct15))), oct15, nov1)
    check("move: fees on the old joining day follow the new one",
        moved.map { it.feeStartDate }, listOf(FeeItemEdits.text(nov1)))
    check("move: a fee with no amount is the first problem",
        FeeItemEdits.problem(listOf(FeeItemForAssignBatchScreen(feeId = 3))), FeeItemProblem.Amount(0))

    // Fee payments
    val pr = FeePaymentsRules
    check("pay: nothing filled = empty", pr.payDetails(BankInfo()), PayDetails.Empty)
    check("pay: UPI ID alone = complete (user, 2026-10-22: QR optional)",
        pr.payDetails(BankInfo(upiId = "a@b")), PayDetails.Complete)
    check("pay: details ready but Manual payment off = hidden",
        pr.direct(BankInfo(upiId = "a@b"), false), DirectStatus.Hidden)
    check("pay: Manual payment on without details = missing",
        pr.direct(BankInfo("SBI"), true), DirectStatus.Missing)
    val rf = RazorpayForm()
    check("pay: not linked = not set up, opens at step 1",
        pr.online(rf) to pr.onlineStartStep(rf), OnlineStatus.NotSet to 1)
    check("pay: linked, no needs, pending = checking, opens at step 4",
        pr.online(rf.copy(accountId = "acc_1", accountStatus = "pending")) to
            pr.onlineStartStep(rf.copy(accountId = "acc_1")),
        OnlineStatus.Checking to 4)
    check("pay: active but switched off = ready-off",
        pr.online(rf.copy(accountId = "acc_1", accountStatus = "active")), OnlineStatus.ReadyOff)
    rf.checkStep(1).let {
        check("pay: step 1 checks only step-1 fields", it.panError.isNotEmpty() && it.cityError.isEmpty(), true)
    }
    check("pay: first bad step of an empty form = 1", rf.firstBadStep(), 1)

    // Expense icons
    check("icon: picked key", ExpenseIcon.of("water"), ExpenseIcon.Water)
    check("icon: none picked = plain", ExpenseIcon.of(null), ExpenseIcon.Other)
    // Unknown keys and null both fall back to Other.
    check("icon: unknown key = plain", ExpenseIcon.of("someday-new"), ExpenseIcon.Other)

    // Plan prices
    val pp = PlanPricing
    // Prices are in paise: 65000 is ₹650.
    check("plan: 50 = ₹650", pp.pricePaiseFor(50), 65000L)
    // 250 is priced at 251's amount, so a lower count never costs more than the next tier up.
    check("plan: 250 capped at 251's ₹3,012 (as the website)", pp.pricePaiseFor(250), 301200L)
    check("plan: 251 = ₹3,012", pp.pricePaiseFor(251), 301200L)
    check("plan: 499 capped at 500's ₹5,000", pp.pricePaiseFor(499), 500000L)
    check("plan: 1,000 = ₹10,000", pp.pricePaiseFor(1000), 1000000L)
    check("plan: 1,499 = ₹14,990", pp.pricePaiseFor(1499), 1499000L)
    check("plan: 1,500+ = Unlimited ₹15,000", pp.pricePaiseFor(10000), 1500000L)
    val t0 = LocalDate(2026, 10, 22)
    // The current end is only 5 days away, so the quote is for a fresh year, not a top-up.
    check("plan: trial buys a fresh year", pp.quote(40, 100, t0 + DatePeriod(days = 5), t0).fresh, true)
    val up = pp.quote(250, 500, LocalDate(2027, 4, 22), t0)
    // The 250 plan costs the same as 251 (301200 paise) and 500 costs 500000; the difference of
    // 198800 over the 6 months left out of 12 gives 99400.
    check("plan: 250→500 with 6 months left pays half the difference",
        up.payablePaise to up.fresh, 99400L to false)
    check("icon: keys are unique",
        ExpenseIcon.entries.map { it.key }.distinct().size, ExpenseIcon.entries.size)
    check("pay: bank started → bank fields missing",
        pr.missing(BankInfo("SBI")), listOf("holder", "account", "ifsc"))
    check("pay: full bank = complete",
        pr.payDetails(BankInfo("SBI", "Riya", "123", "SBIN0001234")), PayDetails.Complete)

    // Staff permissions
    val perm = PermissionRules
    val fee = perm.features.first { it.key == "fee" }
    val addFee = perm.toggle(PermissionHolder(), fee, Access.Add)
    // Access is nested: Add turns on See, and turning off See turns off Add.
    check("permissions: Add ticks See too", addFee.view.fee to addFee.add.fee, true to true)
    val noSee = perm.toggle(addFee, fee, Access.See)
    check("permissions: unticking See unticks Add", noSee.view.fee to noSee.add.fee, false to false)
    // A preset changes what can be done but keeps fullAccess and the allowed staff ids.
    val teacher = perm.preset(PermissionHolder(fullAccess = false, allowedStaffIds = listOf(3)),
        PermissionPreset.Teacher)
    check("permissions: Teacher preset marks attendance, not fees",
        teacher.add.attendance to teacher.view.fee, true to false)
    check("permissions: preset keeps scope",
        teacher.fullAccess to teacher.allowedStaffIds, false to listOf(3))
    check("permissions: preset is recognised", perm.matching(teacher), PermissionPreset.Teacher)
    // The gallery permission row is left out when the gallery feature is off.
    check("permissions: gallery row hidden when gallery is off",
        perm.shown(FeatureConfig(galleryEnabled = false)).any { it.key == "gallery" }, false)

    println(if (failures == 0) "migrate: all checks passed" else "migrate: $failures FAILED")
}
