package ui.revenue.collected

import data.domain.useCaseModel.IncomeDataModel
import data.localDb.enumPackage.PaymentMode
import ui.collectedFees.model.FeeReceiptItem

/** Pure derivations of the collected screen — what the choices select, and
 *  how entries group. No Compose, no JVM formatting. */
object CollectedRules {

    /** Fee receipts matching the chosen mode, batch and query; none under the
     *  Income split view. */
    fun fees(s: CollectedUiState): List<FeeReceiptItem> =
        if (s.kind == CollectedKind.Income) emptyList() else s.receipts.filter { r ->
            (s.mode == null || r.paymentMode == s.mode) &&
                (s.batchId == null || r.batchId == s.batchId) &&
                matches(s.query, r.student.name, r.receiptNo)
        }

    /** Other income carries no mode or batch, so it drops out whenever either
     *  filter is chosen — and always under the Fees split view or when income
     *  is switched off. */
    fun income(s: CollectedUiState): List<IncomeDataModel> =
        if (!s.incomeOn || s.kind == CollectedKind.Fees || s.mode != null || s.batchId != null) {
            emptyList()
        } else s.income.filter { matches(s.query, it.name, it.incomeCategoryName) }

    /** What's on screen is everything. */
    fun everything(s: CollectedUiState) =
        s.kind == CollectedKind.Everything && s.mode == null && s.batchId == null &&
            s.query.isBlank()

    /**
     * A blank or whitespace-only query matches everything; otherwise a field matches if it
     * contains the trimmed query, ignoring case.
     */
    private fun matches(query: String, vararg fields: String): Boolean {
        val q = query.trim()
        return q.isEmpty() || fields.any { it.contains(q, ignoreCase = true) }
    }

    fun entries(s: CollectedUiState): List<Entry> = fees(s).map { Entry.Fee(it) } + income(s).map { Entry.Income(it) }

    /**
     * Days run newest first, and within a day the largest amounts come first.
     */
    fun days(s: CollectedUiState): List<EntryDay> = entries(s)
        .groupBy { it.date }
        .map { (d, e) -> EntryDay(d, e.sortedByDescending { it.amount }) }
        .sortedByDescending { it.date }

    fun byBatch(s: CollectedUiState, otherIncome: String): List<EntryGroup> {
        // The "b" prefix keeps batch keys apart from the "income" key; groupBy never yields an
        // empty list, so first() always finds a receipt.
        val fees = fees(s).groupBy { it.batchId }.map { (id, r) ->
            EntryGroup("b$id", r.first().batch.batchName, r.sumOf { it.grandTotal }, r.size)
        }
        val income = income(s)
        val oi = if (income.isEmpty()) emptyList() else listOf(
            EntryGroup("income", otherIncome, income.sumOf { it.amount }, income.size),
        )
        // Groups rank by total, largest first, so other income sits among the batches by its sum.
        return (fees + oi).sortedByDescending { it.total }
    }

    fun byMode(
        s: CollectedUiState,
        modeLabel: (PaymentMode) -> String,
        otherIncome: String,
    ): List<EntryGroup> {
        val fees = fees(s).groupBy { it.paymentMode }.map { (m, r) ->
            EntryGroup(m.name, modeLabel(m), r.sumOf { it.grandTotal }, r.size)
        }
        val income = income(s)
        val oi = if (income.isEmpty()) emptyList() else listOf(
            EntryGroup("income", otherIncome, income.sumOf { it.amount }, income.size),
        )
        return (fees + oi).sortedByDescending { it.total }
    }

    /** Cash / UPI / other totals of the given receipts. */
    fun split(receipts: List<FeeReceiptItem>): Triple<Double, Double, Double> {
        val cash = receipts.filter { it.paymentMode == PaymentMode.Cash }.sumOf { it.grandTotal }
        val upi = receipts.filter { it.paymentMode == PaymentMode.UPI }.sumOf { it.grandTotal }
        // Other is the remainder, so it covers every mode besides Cash and UPI: a total of 1000
        // with cash 600 and UPI 300 gives 100.
        return Triple(cash, upi, receipts.sumOf { it.grandTotal } - cash - upi)
    }
}
