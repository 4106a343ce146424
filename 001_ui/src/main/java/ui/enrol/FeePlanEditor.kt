package ui.enrol

import data.domain.model.FeeCategory
import data.domain.model.FirstMonthRule
import data.domain.useCaseModel.BatchUsualFee
import data.localDb.enumPackage.FeeType
import data.network.Status
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.datetime.Clock
import kotlinx.datetime.DateTimeUnit
import kotlinx.datetime.LocalDate
import kotlinx.datetime.minus
import kotlinx.datetime.plus
import repository.NetworkRepository
import utils.newLocalDate

/**
 * Edits a list of fee plans while it is being built.
 *
 * The rules for a plan come from [FeePlanRules]; this type only turns
 * them into list edits.
 */
class FeePlanEditor(
    private val scope: CoroutineScope,
    private val networkRepository: NetworkRepository,
) : FeePlanActions {

    private val _state = MutableStateFlow(FeePlanState())
    val state: StateFlow<FeePlanState> = _state

    private var counter = 0
    /**
     * Keys run f0, f1, f2 for the life of this editor.
     */
    private fun newKey(): String = "f${counter++}"

    /**
     * Read on each use, so every check uses the current date.
     */
    private val today get() = newLocalDate()

    /**
     * Fields are optional and only the ones given are touched.
     */
    fun setContext(
        join: LocalDate? = null,
        way: MonthWay? = null,
        categories: List<FeeCategory>? = null,
        enabledTypes: Set<FeeType>? = null,
        paidKindChange: Boolean? = null,
    ) {
        _state.update { s ->
            val newJoin = join ?: s.join
            val newWay = way ?: s.way
            // A moved start month or different counting rule changes what
            // the starting choices mean. Work out a fresh default and drop
            // any synthetic first-month row built from the old one.
            val source = s.fees.filter {
                // A row counts as a generated first-month row when it points at a plan and has no
                // relationId; those are rebuilt, while ones with a relation are kept.
                !(it.firstMonthOf != null && it.relationId == null)
            }
            // Only a change of join date or counting rule rebuilds the periodic rows without a
            // relation; otherwise the list, first-month rows included, stays as it was.
            val fees = if (newJoin != s.join || newWay != s.way) {
                // flatMap because withStart may return two rows, the plan and its first-month row.
                source.flatMap { f ->
                    if (f.relationId != null || !FeePlanRules.isPeriodic(f.type)) listOf(f)
                    else withStart(
                        f, FeePlanRules.defaultChoice(newJoin, newWay),
                        newJoin, newWay, null,
                    )
                }
            } else s.fees
            checked(s.copy(
                fees = fees,
                join = newJoin,
                way = newWay,
                categories = categories ?: s.categories,
                enabledTypes = enabledTypes ?: s.enabledTypes,
                paidKindChange = paidKindChange ?: s.paidKindChange,
            ))
        }
    }

    /** Store the usual fee, the others and the number studying. */
    fun setUsual(fees: List<BatchUsualFee>, studying: Int, fillIn: Boolean) {
        val (usual, others) = FeePlanRules.usual(fees, studying)
        // The fill-in check below reads the state after this update.
        _state.update { it.copy(usual = usual, others = others, studying = studying) }
        // Only fills in the usual plan when asked and nothing is there yet.
        if (fillIn && _state.value.fees.isEmpty() && usual != null) addFee(usual)
    }

    /** Replace the working list. */
    fun load(existing: List<FeeDraft>) = _state.update { checked(it.copy(fees = existing)) }

    /** Show the reds, and say whether the plan may be saved. */
    fun showProblems(): Boolean {
        _state.update { checked(it.copy(showProblems = true)) }
        // Saving is allowed only when no problem is blocking.
        return FeePlanRules.blocking(_state.value.problems) == 0
    }

    // ── internals ───────────────────────────────────────────────────────

    /** Re-validate after EVERY change so a red never sits stale on screen. */
    private fun checked(s: FeePlanState): FeePlanState =
        s.copy(problems = FeePlanRules.problems(s.fees, s.join, today))

    private fun edit(key: String, change: (FeeDraft) -> FeeDraft) {
        _state.update { s ->
            val s2 = s.copy(fees = s.fees.map { if (it.key == key) change(it) else it })
            // The first-month sync runs on the list that already holds the change, so it copies
            // the new category and amount.
            checked(s2.copy(fees = syncFirstMonth(s2.fees, key, s2)))
        }
    }

    /** Follow the class fee into its first-month row. */
    private fun syncFirstMonth(
        fees: List<FeeDraft>,
        key: String,
        s: FeePlanState,
    ): List<FeeDraft> {
        // An unknown key leaves the list as it is.
        val source = fees.firstOrNull { it.key == key } ?: return fees
        return fees.map { row ->
            if (row.firstMonthOf != key) row else row.copy(
                categoryId = source.categoryId,
                categoryName = source.categoryName,
                // A row whose amount was typed by hand keeps it.
                amount = if (row.manual) row.amount else plain(
                    FeePlanRules.firstMonthAmount(s.join, FeePlanRules.money(source.amount)),
                ),
            )
        }
    }

    /**
     * Whole values drop the decimal part: 1500.0 gives "1500", 1500.5 gives "1500.5".
     */
    private fun plain(v: Double): String =
        if (v % 1.0 == 0.0) v.toLong().toString() else v.toString()

    /** Build one plan from a choice of start, adding its first-month row.
     *  [oldFirst] is the row it replaces. */
    private fun withStart(
        f: FeeDraft,
        choice: FeeStart,
        join: LocalDate,
        way: MonthWay,
        picked: LocalDate?,
        oldFirst: FeeDraft? = null,
    ): List<FeeDraft> {
        // Only a monthly fee joined after day 1 gets a first-month row.
        val mid = f.type == FeeType.Monthly && join.day > 1 &&
            (choice == FeeStart.FromFirstOfMonth ||
                (choice == FeeStart.WithClass && FeePlanRules.midMonth(join, way) &&
                    way.rule == FirstMonthRule.DaysLeft))
        // "Start with class" in the days-left rule without a first-month
        // row: the plan starts at the join date.
        val withClassDaysLeft = choice == FeeStart.WithClass &&
            FeePlanRules.midMonth(join, way) && way.rule == FirstMonthRule.DaysLeft &&
            !mid
        val plan = f.copy(
            start = if (withClassDaysLeft) join
            else FeePlanRules.startFor(choice, join, way, picked),
        )
        if (!mid) return listOf(plan)

        val amount = plain(FeePlanRules.firstMonthAmount(join, FeePlanRules.money(f.amount)))
        // Reuse the existing first-month row when editing, so its
        // relationId and payment stay.
        val firstMonth = if (oldFirst != null && !oldFirst.removed) {
            // Reusing the old row keeps its key and relationId; choosing from the first of the
            // month resets a hand-typed amount and clears manual.
            oldFirst.copy(
                categoryId = f.categoryId,
                categoryName = f.categoryName,
                type = FeeType.OneTime,
                amount = if (choice == FeeStart.FromFirstOfMonth) amount
                         else if (oldFirst.manual) oldFirst.amount else amount,
                start = join,
                firstMonthOf = f.key,
                manual = if (choice == FeeStart.FromFirstOfMonth) false else oldFirst.manual,
            )
        } else {
            // A new first-month row is a one-time, advance fee that starts on the join date.
            FeeDraft(
                key = newKey(),
                categoryId = f.categoryId,
                categoryName = f.categoryName,
                type = FeeType.OneTime,
                amount = amount,
                start = join,
                isAdvance = true,
                firstMonthOf = f.key,
            )
        }
        return listOf(plan, firstMonth)
    }

    /** Replace a periodic plan, keeping its place — and reuse an existing
     *  first-month row so an edited payment survives the rebuild. */
    private fun replace(key: String, take: (FeeDraft, FeePlanState, FeeDraft?) -> List<FeeDraft>) {
        _state.update { s ->
            val found = s.fees.firstOrNull { it.key == key } ?: return@update s
            val oldFirst = s.fees.firstOrNull { it.firstMonthOf == key }
            // The plan's first-month rows are taken out before its index is found, so the rebuilt
            // rows, which may bring a new first-month row, land in the plan's old place.
            val without = s.fees.filter { it.firstMonthOf != key }
            val at = without.indexOf(found)
            val built = take(found, s, oldFirst)
            // A paid first-month row that the new rows do not reuse is kept
            // as a removed row, closed at its last paid day.
            val lost = oldFirst?.takeIf { of ->
                of.relationId != null && built.none { n -> n.relationId == of.relationId }
            }?.let { of ->
                val tombDate = of.paidTill ?: if (of.paid > 0.0) today else of.end
                // The kept row ends at paidTill, else today if anything was paid, else its own
                // end; clearing firstMonthOf stops later syncs and rebuilds from treating it as
                // this plan's row.
                listOf(of.copy(removed = true, end = tombDate, firstMonthOf = null))
            }.orEmpty()
            // Order is rows before the plan, the rebuilt rows, any kept paid first-month row, then
            // the rows after.
            checked(s.copy(fees = without.take(at) + built + lost + without.drop(at + 1)))
        }
    }

    // ── the actions, one per thing the screen may do ────────────────────

    override fun setFeeName(key: String, category: FeeCategory) = edit(key) { f ->
        // A name you pick never leaves the amount you typed: the category's
        // own price is only the starting point.
        if (f.relationId == null && FeePlanRules.money(f.amount) == 0.0) {
            // The category's default type, unless it is not enabled.
            val type = if (_state.value.enabledTypes.contains(category.defaultFeeType))
                category.defaultFeeType else f.type
            f.copy(
                categoryId = category.feeCategoryId, categoryName = category.feeCategoryName,
                type = type,
                amount = if (category.defaultAmount > 0) plain(category.defaultAmount) else f.amount,
            )
        } else f.copy(
            categoryId = category.feeCategoryId, categoryName = category.feeCategoryName,
        )
    }

    /** Saves a new fee category, then names the fee with it. */
    override fun newFeeName(key: String, name: String) {
        val clean = name.trim()
        if (clean.isEmpty()) return
        // An empty name or unknown key saves nothing.
        val draft = _state.value.fees.firstOrNull { it.key == key } ?: return
        // The type and amount come from the draft as it was before the launch, not as it may be
        // when the save returns.
        scope.launch {
            val saved = networkRepository.upsert(
                FeeCategory(
                    null, clean, draft.type, FeePlanRules.money(draft.amount),
                    Clock.System.now().epochSeconds,
                ),
            ).first { it.status != Status.LOADING }
            saved.data?.let {
                setFeeName(key, FeeCategory(it.id, clean, draft.type, FeePlanRules.money(draft.amount), null))
            }
        }
    }

    override fun setFeeType(key: String, type: FeeType) = replace(key) { f, s, oldFirst ->
        val body = f.copy(
            type = type,
            parts = if (type == FeeType.Installment && f.parts.isEmpty()) emptyList() else f.parts,
        )
        // Here no first-month row is passed on, so replace drops the plan's old one, or keeps it
        // as a removed row if it has a relation. Rows without a relation restart at the join date;
        // related rows keep their start.
        if (!FeePlanRules.isPeriodic(type) || f.relationId != null)
            listOf(body.copy(start = if (f.relationId == null) s.join else f.start))
        else withStart(body, FeePlanRules.defaultChoice(s.join, s.way), s.join, s.way, null, oldFirst)
    }

    override fun setFeeAmount(key: String, amount: String) =
        edit(key) { it.copy(amount = amount.filter { c -> c.isDigit() || c == '.' }.take(9), free = false) }

    override fun setFeeStart(key: String, choice: FeeStart, picked: LocalDate?) =
        replace(key) { f, s, oldFirst -> withStart(f, choice, s.join, s.way, picked, oldFirst) }

    override fun setFeeEnd(key: String, end: LocalDate?) =
        edit(key) { it.copy(end = end) }

    override fun setFeeAdvance(key: String, advance: Boolean) =
        edit(key) { it.copy(isAdvance = advance) }

    override fun setPaidFeeStart(key: String, start: LocalDate) =
        edit(key) { it.copy(start = start) }

    override fun changePaidType(key: String, type: FeeType, amount: String) =
        edit(key) {
            it.copy(
                type = type,
                amount = amount,
                partial = FeePlanRules.partialAfterKindChange(it, type),
                free = false,
            )
        }

    override fun setPartPayment(key: String, allow: Boolean) =
        edit(key) { it.copy(partial = allow) }

    /** Given the plan's key, edits its first-month row if it has one,
     *  otherwise the row with that key. */
    override fun setFirstMonthAmount(key: String, amount: String) {
        // Falls back to the given key when the plan has no first-month row.
        val target = _state.value.fees.firstOrNull { it.firstMonthOf == key }?.key ?: key
        // Mark it manual so syncFirstMonth leaves the typed amount alone.
        edit(target) { it.copy(
            amount = amount.filter { c -> c.isDigit() || c == '.' }.take(9),
            manual = true,
        ) }
    }

    override fun splitParts(key: String, total: String, count: Int, everyMonths: Int) =
        edit(key) { f ->
            f.copy(amount = total, parts = FeePlanRules.split(
                FeePlanRules.money(total), count, everyMonths, _state.value.join,
            ))
        }

    override fun setPart(key: String, index: Int, amount: String?, due: LocalDate?) =
        edit(key) { f -> f.copy(parts = f.parts.mapIndexed { i, p ->
            if (i != index) p else p.copy(
                amount = amount?.filter { c -> c.isDigit() || c == '.' } ?: p.amount,
                due = due ?: p.due,
            )
        }) }

    override fun addPart(key: String) = edit(key) { f ->
        val next = f.parts.lastOrNull()?.due?.plus(1, DateTimeUnit.MONTH) ?: _state.value.join
        f.copy(parts = f.parts + PartDraft(due = next))
    }

    override fun removePart(key: String, index: Int) =
        edit(key) { it.copy(parts = it.parts.filterIndexed { i, _ -> i != index }) }

    /** Copy a batch's usual fee in — its category, amount, type, advance and size. */
    override fun addFee(from: BatchUsualFee?) = _state.update { s ->
        val base = FeeDraft(
            key = newKey(),
            categoryId = from?.feeCategoryId,
            categoryName = from?.feeCategoryName ?: "",
            // A type that is not enabled falls back to the first enabled one.
            type = from?.feeType?.takeIf { it in s.enabledTypes } ?: s.enabledTypes.firstOrNull() ?: FeeType.Monthly,
            amount = from?.let { plain(it.feeAmount) } ?: "",
            start = s.join,
            isAdvance = if (from != null) from.isAdvance else (s.usual?.isAdvance ?: false),
            usualCount = if (from != null && from === s.usual) from.students else 0,
        )
        // Periodic fees get a start choice and, when needed, a first-month row.
        val fresh = if (FeePlanRules.isPeriodic(base.type))
            withStart(base, FeePlanRules.defaultChoice(s.join, s.way), s.join, s.way, null)
        else listOf(base)
        checked(s.copy(fees = s.fees + fresh))
    }

    /**
     * Take a fee out.
     * A plan with a relation is KEPT, closed at the last paid day, and
     * flagged [FeeDraft.removed]. A plan without one is simply dropped.
     */
    override fun removeFee(key: String) = _state.update { s ->
        val plan = s.fees.firstOrNull { it.key == key } ?: return@update s
        // With no relation, the plan and every first-month row pointing at it are dropped.
        val updated = if (plan.relationId == null) {
            // Nothing paid against it: just take it out.
            s.fees.filter { it.key != key && it.firstMonthOf != key }
        } else {
            // Keep it, closed at the last paid day and flagged removed.
            // The first-month row too, if it has a relation.
            s.fees.map { f ->
                if (f.key == key) {
                    // Last paid day is paidTill, else today if anything was paid, else the end
                    // already set.
                    val lastPaid = f.paidTill ?: if (f.paid > 0.0) today else f.end
                    f.copy(end = lastPaid, removed = true)
                } else if (f.firstMonthOf == key && f.relationId != null) {
                    // A first-month row without a relation is dropped below.
                    val req = f.paidTill ?: if (f.paid > 0.0) today else f.end
                    // Cleared firstMonthOf detaches the kept row so later edits of the plan no
                    // longer change it.
                    f.copy(end = req, firstMonthOf = null, removed = true)
                } else f
            }.filter { !(it.firstMonthOf == key && it.relationId == null) }
        }
        checked(s.copy(fees = updated))
    }

    // ── "studies free" ────

    /** True when every live fee is unpriced, not an installment and not
     *  marked free. No fees at all counts too.
     */
    fun hasNoFee(): Boolean = !state.value.fees.any {
        // An installment counts as a fee even with no amount, and so does a row marked free.
        !it.removed && (it.type == FeeType.Installment ||
            FeePlanRules.money(it.amount) > 0.0 || it.free)
    }

    /** Live, unpriced fees that are neither first-month rows nor installments. */
    private fun zeroFees(): List<FeeDraft> = _state.value.fees.filter {
        // First-month rows are left out because their amount follows their plan.
        !it.removed && it.firstMonthOf == null &&
            it.type != FeeType.Installment && FeePlanRules.money(it.amount) <= 0.0
    }

    /** Puts the usual fee's amount on unpriced fees, or adds the usual fee
     *  when there are none.
     */
    fun applyUsual() {
        val usual = _state.value.usual ?: return
        val blank = zeroFees()
        // With no unpriced fee, the usual fee is added as a new row instead.
        if (blank.isEmpty()) addFee(usual)
        else blank.forEach { setFeeAmount(it.key, plain(usual.feeAmount)) }
    }

    /** Marks unpriced fees free. With none, adds a free one-time fee under
     *  the usual fee's category, or else the first category.
     */
    fun makeFree() {
        val blank = zeroFees()
        if (blank.isNotEmpty()) {
            // Each fee is a separate state update and re-check.
            blank.forEach { setStudiesFree(it.key) }
            return
        }
        val s = _state.value
        val category = s.usual?.let { u -> s.categories.firstOrNull { it.feeCategoryId == u.feeCategoryId } }
            ?: s.categories.firstOrNull() ?: return
        addFee(null)
        // Name the fee just added, then make it a free one-time fee.
        val fresh = _state.value.fees.last { it.firstMonthOf == null }.key
        setFeeName(fresh, category)
        // take returns a single row, so replace drops any first-month row the new plan got; a
        // one-time fee has none.
        replace(fresh) { f, _, _ ->
            listOf(f.copy(type = FeeType.OneTime, amount = "0", start = s.join, free = true))
        }
    }

    /** Zero the fee and mark it free. */
    override fun setStudiesFree(key: String) = edit(key) { f ->
        f.copy(amount = "0", free = true)
    }

    // ── one rate from a given day ────────────────────

    /** From a day after the plan's start, the old rate ends the day before
     *  and a new plan with the new amount starts on that day, with no
     *  relation, students or payment. Otherwise the amount changes in place.
     */
    override fun changePaidAmount(key: String, amount: String, from: LocalDate?) = replace(key) { f, _, oldFirst ->
        if (from == null || from <= f.start) return@replace listOfNotNull(f.copy(amount = amount), oldFirst)
        // The old plan ends the day before from, so with from on day 15 it ends on day 14 and the
        // new one starts on day 15 with the old end.
        listOfNotNull(
            f.copy(end = from.minus(1, DateTimeUnit.DAY)),
            oldFirst,
            f.copy(
                key = newKey(), relationId = null, amount = amount,
                start = from, end = f.end,
                usualCount = 0, paid = 0.0, paidTill = null,
            ),
        )
    }

}
