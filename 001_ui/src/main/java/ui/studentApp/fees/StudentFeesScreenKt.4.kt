package ui.studentApp.fees

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.PathMeasure
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import data.localDb.enumPackage.FeeType
import ui.collectedFees.model.FeeReceiptItem
import ui.kit.gridItems
import ui.student.repository.model.BatchDetails

private fun LazyListScope.feesListContent(
    uiState: StudentFeesUiState,
    due: List<BatchDetails>,
    cols: Int,
    canPay: Boolean,
    gap: Dp,
    interActor: StudentFeesInterActor
) {
    // Fixed keys must differ from each other and from dueKey, monthlyKey and receiptKey results,
    // as lazy list keys must be unique.
    item(key = "hero") { heroItemContent(uiState, due, this) }

    // Empty state when there are no batches and no receipts.
    if (uiState.batchStudentItems.isEmpty() && uiState.receipts.isEmpty()) {
        item(key = "nothing") { nothingItemContent() }
    }

    // Fees due.
    gridItems(this, due, key = { dueKey(it) }, cols = cols) { b -> dueItemContent(gap, canPay, uiState, interActor, b) }
    // Only when something is due but the student cannot pay.
    if (due.isNotEmpty() && !canPay) item(key = "ask") { askItemContent() }

    // Batches with a monthly fee that are still running (no end date).
    val monthlyOpen = uiState.batchStudentItems.filter { b ->
        b.feeDetails.any { it.feeType == FeeType.Monthly } && b.endDate == null
    }
    gridItems(this, monthlyOpen, key = { monthlyKey(it) }, cols = cols) { b -> monthlyItemContent(gap, uiState, b) }

    // Pay-ahead section when online payment is on and at least one batch is still running.
    if (uiState.onlinePaymentEnabled && uiState.batchStudentItems.any { it.endDate == null }) {
        item(key = "ahead") { aheadSectionContent(uiState, interActor, this) }
    }

    // Paid receipts.
    if (uiState.receipts.isNotEmpty()) item(key = "h-paid") { paidHeaderContent(uiState, this) }
    gridItems(this, uiState.receipts, key = { receiptKey(it) }, cols = cols) { r -> receiptItemContent(gap, uiState, interActor, r) }

    // Request history, shown when manual payment is enabled.
    if (uiState.manualPaymentEnabled) {
        item(key = "history") { historyContent(interActor, this) }
    }

    item(key = "end") { endItemContent() }
}

private fun DrawScope.drawCheckCanvas(color: Color, p: Animatable<Float, AnimationVector1D>) {
    drawCircle(color = color.copy(alpha = 0.15f))
    val path = Path().apply {
        // Points are fractions of the canvas, so the check scales with it; a 100px square gives
        // (28,52), (44,68), (74,36).
        moveTo(size.width * 0.28f, size.height * 0.52f)
        lineTo(size.width * 0.44f, size.height * 0.68f)
        lineTo(size.width * 0.74f, size.height * 0.36f)
    }
    // Open path (forceClosed false), so the check mark is not closed into a triangle and length
    // covers only its two strokes.
    val measure = PathMeasure().apply { setPath(path, false) }
    val part = Path()
    // Draw only the animated fraction of the check mark.
    measure.getSegment(0f, measure.length * p.value, part, true)
    // Width is in dp, so stroke thickness stays constant across screen densities.
    drawPath(part, color, style = Stroke(width = 4.dp.toPx(), cap = StrokeCap.Round))
}
