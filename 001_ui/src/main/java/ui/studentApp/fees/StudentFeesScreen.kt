/*
 * Builds the student fees screen: a top bar over a width-capped lazy list, plus a payment-options
 * sheet that renders only once a batch has been picked for payment. StudentFeesScreen hands the
 * same uiState and interActor down to every section, so what is drawn comes from that state and
 * the current date, and every tap goes back through an interActor method such as onPayNowClicked,
 * onPayAhead or downloadReceipt. The list shows a summary card, a card per batch with something
 * payable, a month strip per running monthly batch, a pay-ahead row, receipts and a history link,
 * in that order.
 */
package ui.studentApp.fees

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.AccountBalanceWallet
import androidx.compose.material.icons.outlined.CreditCard
import androidx.compose.material.icons.outlined.Download
import androidx.compose.material.icons.outlined.EventRepeat
import androidx.compose.material.icons.outlined.QrCode
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.PathMeasure
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import data.localDb.enumPackage.FeeType
import kotlinx.datetime.LocalDate
import kotlinx.datetime.number
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.discount
import lorriza.composeapp.generated.resources.download_receipt
import lorriza.composeapp.generated.resources.late_fee
import lorriza.composeapp.generated.resources.my_paid_fees
import lorriza.composeapp.generated.resources.paid_on
import lorriza.composeapp.generated.resources.st_fee_all_paid
import lorriza.composeapp.generated.resources.st_fee_all_paid_body
import lorriza.composeapp.generated.resources.st_fee_choose_way
import lorriza.composeapp.generated.resources.st_fee_due_since
import lorriza.composeapp.generated.resources.st_fee_for_months
import lorriza.composeapp.generated.resources.st_fee_includes_late
import lorriza.composeapp.generated.resources.st_fee_legend
import lorriza.composeapp.generated.resources.st_fee_nothing_yet
import lorriza.composeapp.generated.resources.st_fee_paid_n
import lorriza.composeapp.generated.resources.st_fee_pay_ahead
import lorriza.composeapp.generated.resources.st_fee_pay_ahead_hint
import lorriza.composeapp.generated.resources.st_fee_pay_amount
import lorriza.composeapp.generated.resources.st_fee_pay_online
import lorriza.composeapp.generated.resources.st_fee_pay_online_charge
import lorriza.composeapp.generated.resources.st_fee_pay_online_hint
import lorriza.composeapp.generated.resources.st_fee_pay_qr
import lorriza.composeapp.generated.resources.st_fee_pay_qr_hint
import lorriza.composeapp.generated.resources.st_fee_paying
import lorriza.composeapp.generated.resources.st_fee_this_year
import lorriza.composeapp.generated.resources.st_fee_to_pay
import lorriza.composeapp.generated.resources.student_app_receipt_no
import lorriza.composeapp.generated.resources.student_app_view_payment_history
import org.jetbrains.compose.resources.stringResource
import ui.collectedFees.model.FeeReceiptItem
import ui.kit.KitBigNumber
import ui.kit.KitIconSquare
import ui.kit.KitMenuGroup
import ui.kit.KitMenuItem
import ui.kit.KitMenuSheet
import ui.kit.KitRowButton
import ui.kit.KitTextButton
import ui.kit.KitTint
import ui.kit.KitTints
import ui.kit.KitTopBar
import ui.kit.LocalListColumns
import ui.kit.feePeriod
import ui.kit.gridItems
import ui.kit.monthShort
import ui.kit.pageWidth
import ui.kit.rememberCountUp
import ui.kit.rupees
import ui.student.repository.model.BatchDetails
import ui.theme.LorrizaAppTheme
import utils.lorrizaBorder
import utils.newLocalDate

/**
 * Draws a two-leg tick that animates in once, used by Hero when nothing is payable; the progress
 * value p drives which legs are drawn and how far the moving leg reaches.
 */
@Composable
private fun DrawnCheck(color: Color) {
    // draw a ✓ with a stroke that animates in — like checkbox ticking itself
    val p = remember { Animatable(0f) }
    // Keyed on Unit, so the 700 ms animation starts when the tick first enters composition and is
    // not restarted by later recompositions.
    LaunchedEffect(Unit) { p.animateTo(1f, tween(700, easing = FastOutSlowInEasing)) }
    // All coordinates below are fractions of the side length, so the tick scales with the canvas
    // rather than being fixed in pixels.
    Canvas(Modifier.size(44.dp)) { // a drawing area 44dp
        val s = size.minDimension // take its smaller side
        // Only the width of this Stroke is used, passed to each drawLine; 3f times density turns
        // 3dp into pixels.
        val stroke = Stroke(width = 3f * density, cap = StrokeCap.Round, join = StrokeJoin.Round) // soft line and pen thickness 3dp
        if (p.value < 0.45f) { // the short first leg of ticking mark  happen first (0 → 0.45 of the animation) so we scale the progress to the leg’s length: p.value / 0.45f maps that window onto 0→1.
            // Example: at p = 0.225, t = 0.5, so the first leg runs from (0.22s, 0.55s) to (0.30s,
            // 0.64s), half its full length.
            val t = (p.value / 0.45f)  // we start drawing our line from very beginning
            drawLine(color, Offset(s * 0.22f, s * 0.55f), Offset(s * 0.22f + (s * 0.16f) * t, s * 0.55f + (s * 0.18f) * t), strokeWidth = stroke.width, cap = StrokeCap.Round)
        } else { // this step starts when p.value reaches 0.45f, this second leg of  style ticking mark
            // Maps the remaining 0.45..1 window onto 0..1; at p = 0.45 t is 0, so the second leg
            // starts with zero length.
            val t = (p.value - 0.45f) / 0.55f
            // The first leg is redrawn at full length here; its end point (0.38s, 0.73s) equals
            // the first branch's end at t = 1 (0.22 + 0.16, 0.55 + 0.18), so there is no jump when
            // the branch switches.
            drawLine(color, Offset(s * 0.22f, s * 0.55f), Offset(s * 0.38f, s * 0.73f), strokeWidth = stroke.width, cap = StrokeCap.Round)
            // At t = 1 the second leg ends at (0.78s, 0.23s), rising to the upper right to
            // complete the tick.
            drawLine(color, Offset(s * 0.38f, s * 0.73f), Offset(s * 0.38f + (s * 0.40f) * t, s * 0.73f - (s * 0.50f) * t), strokeWidth = stroke.width, cap = StrokeCap.Round)
        }
    }
}

@Preview
@Composable
fun StudentFeesScreenPreview() {
    StudentFeesScreen()
}

/**
 * Lays out the top bar and the weighted body in a Column, then calls PayOptions outside that
 * Column so the options sheet is not part of the scrolling list.
 */
@Composable
fun StudentFeesScreen(uiState: StudentFeesUiState, interActor: StudentFeesInterActor) {
    Column(modifier = Modifier.fillMaxSize(), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        // The back callback is remembered per interActor, so the top bar gets the same function
        // reference across recompositions until interActor changes.
        KitTopBar(
            title = stringResource(Res.string.my_paid_fees),
            onBack = remember(interActor) { interActor::onBackPress },
        )
        // The body takes the remaining height below the top bar
        Box(Modifier.weight(1f).fillMaxWidth(), contentAlignment = Alignment.TopCenter) {
            // TopCenter alignment keeps the list centred horizontally when pageWidth caps it
            // narrower than the screen.
            StudentFeesBody(uiState, interActor)
        }
    }
    // Renders nothing unless uiState.payOptionsBatch is set.
    PayOptions(uiState, interActor)
}

/**
 * Works out the due batches and whether paying is possible once, then passes them to
 * feesListContent so every section agrees on the same values.
 */
@Composable
fun StudentFeesBody(uiState: StudentFeesUiState, interActor: StudentFeesInterActor, modifier: Modifier = Modifier) {
    // Number of grid columns supplied by the surrounding composition; more than one column also
    // switches on the 6dp horizontal gap passed below.
    val cols = LocalListColumns.current
    // A batch is due while it still has something to pay.
    val due = remember(uiState.batchStudentItems) { uiState.batchStudentItems.filter { it.payableTotal > 0 } }
    // Paying needs online payment, or manual payment with its setup done.
    val canPay = uiState.onlinePaymentEnabled || (uiState.manualPaymentEnabled && uiState.hasManualPaymentSetup)
    LazyColumn(
        modifier = modifier.pageWidth(720.dp).fillMaxHeight(),
        contentPadding = PaddingValues(start = 16.dp, top = 10.dp, end = 16.dp, bottom = 20.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        // Each grid cell gets 6dp of horizontal padding when there is more than one column and
        // none when there is one.
        feesListContent(uiState, due, cols, canPay, if (cols > 1) 6.dp else 0.dp, interActor)
    }
}

/**
 * Adds the list sections in display order; item keys in a LazyColumn must be unique, so grid keys
 * are prefixed "d", "m" and "r" so one batch id can appear in the due grid and the month grid
 * without clashing.
 */
private fun LazyListScope.feesListContent(
    uiState: StudentFeesUiState,
    due: List<BatchDetails>,
    cols: Int,
    canPay: Boolean,
    gap: Dp,
    interActor: StudentFeesInterActor
) {
    // The summary card is always the first item, even when there are no batches or receipts.
    item(key = "hero") { Hero(uiState, due) }

    // Empty state when there are no batches and no receipts.
    if (uiState.batchStudentItems.isEmpty() && uiState.receipts.isEmpty()) {
        // Shown together with Hero's own nothing-yet text in that same empty case.
        item(key = "nothing", content = ComposableSingletons.nothingYetBody)
    }

    // Fees due.
    gridItems(due, key = { "d${it.batchStudentRelationId}" }, columns = cols) { b ->
        Box(Modifier.padding(horizontal = gap)) {
            // A card is marked as paying when uiState.payingBatchId equals its relation id, which
            // swaps its pay button for a spinner.
            DueCard(b, canPay, uiState.payingBatchId == b.batchStudentRelationId) { interActor.onPayNowClicked(b) }
        }
    }
    // Added only when something is due but neither payment route is usable, so the student sees
    // dues with no pay button and this prompt instead.
    if (due.isNotEmpty() && !canPay) item(key = "ask", content = ComposableSingletons.askInstitute)

    // Batches with a monthly fee that are still running (no end date).
    val monthlyOpen = uiState.batchStudentItems.filter { b ->
        b.feeDetails.any { it.feeType == FeeType.Monthly } && b.endDate == null
    }
    // Batch names are shown on the strips only when more than one strip is listed, since a lone
    // strip needs no label to tell it apart.
    gridItems(monthlyOpen, key = { "m${it.batchStudentRelationId}" }, columns = cols) { b ->
        Box(Modifier.padding(horizontal = gap)) { MonthStrip(b, showName = monthlyOpen.size > 1) }
    }

    // Pay-ahead section when online payment is on and at least one batch is still running.
    if (uiState.onlinePaymentEnabled && uiState.batchStudentItems.any { it.endDate == null }) {
        // The row's click picks its own open batch, so this condition also guarantees that click
        // has a batch to act on.
        item(key = "ahead") { PayAheadRow(uiState, interActor) }
    }

    // Paid receipts.
    if (uiState.receipts.isNotEmpty()) item(key = "h-paid") { PaidReceiptsLabel(uiState) }
    // Each receipt row gets the same horizontal gap as the due and month cards so the columns line
    // up.
    gridItems(uiState.receipts, key = { receiptKey(it) }, columns = cols) { r -> ReceiptEntry(gap, uiState, interActor, r) }

    // Request history, shown when manual payment is enabled.
    if (uiState.manualPaymentEnabled) {
        // Shown only when manual payment is enabled; online-only setups get no history link.
        item(key = "history") { PaymentHistoryButton(interActor) }
    }

    // A trailing item at the end of the list, after every other section.
    item(key = "end", content = ComposableSingletons.spacer)
}

private fun DrawScope.drawCheckCanvas(color: Color, p: Animatable<Float, AnimationVector1D>) {
    drawCircle(color = color.copy(alpha = 0.15f))
    val path = Path().apply {
        moveTo(size.width * 0.28f, size.height * 0.52f)
        lineTo(size.width * 0.44f, size.height * 0.68f)
        lineTo(size.width * 0.74f, size.height * 0.36f)
    }
    val measure = PathMeasure().apply { setPath(path, false) }
    val part = Path()
    // Draw only the animated fraction of the check mark.
    measure.getSegment(0f, measure.length * p.value, part, true)
    drawPath(part, color, style = Stroke(width = 4.dp.toPx(), cap = StrokeCap.Round))
}

// Hero section: totals the dues and this year's payments and shows the matching
// status text. DrawnCheck is declared elsewhere in this file.

// ── Hero ─────────────────────────────────────────────────────────────────────

@Composable
private fun Hero(s: StudentFeesUiState, due: List<BatchDetails>) {
    // Only batches in due are summed, so the shown total is zero whenever no batch has a positive
    // payableTotal.
    val total = due.sumOf { it.payableTotal }
    val late = due.sumOf { it.totalLateFee }
    // Calendar year of the current date; receipts are matched on paymentDate.year, not on the
    // April-to-March year used by MonthStrip.
    val year = newLocalDate().year
    val paidThisYear = s.receipts
        .filter { it.paymentDate.year == year }
        .sumOf { it.grandTotal }
    // Amber while anything is payable, green otherwise; the solid shade also colours the tick.
    val tint = if (total > 0) KitTints.amber else KitTints.green

    Column(
        Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(18.dp))
            .background(tint.soft)
            .padding(18.dp),
        verticalArrangement = Arrangement.spacedBy(6.dp)
    ) {
        if (total > 0) {
            Text(
                stringResource(Res.string.st_fee_to_pay),
                color = tint.solid,
                style = LorrizaAppTheme.textStyles.medium.small
            )
            // The total is converted to Int before the count-up, so any fractional part is
            // dropped, e.g. 1499.5 is shown as 1499.
            KitBigNumber(rupees(rememberCountUp(total.toInt()).toDouble()))
            // Takes the earliest dueFromDate among fee rows that still owe something; rows with a
            // null date are skipped, and if none remain the due-since line is left out.
            due.flatMap { b -> b.feeDetails.mapNotNull { if (it.dueFeeAmount > 0) it.dueFromDate else null } }
                .minOrNull()?.let {
                    Text(
                        stringResource(Res.string.st_fee_due_since, "${it.day} ${monthShort(it.month)}"),
                        color = LorrizaAppTheme.colors.textColorMedium,
                        style = LorrizaAppTheme.textStyles.normal.small
                    )
                }
            // The late amount is shown as part of the total above, not added to it again.
            if (late > 0) Text(
                stringResource(Res.string.st_fee_includes_late, rupees(late)),
                color = LorrizaAppTheme.colors.textColorLight,
                style = LorrizaAppTheme.textStyles.normal.extraSmall
            )
        } else {
            // With no batches and no receipts there is nothing to confirm, so the nothing-yet text
            // replaces the tick.
            if (s.batchStudentItems.isEmpty() && s.receipts.isEmpty()) {
                Text(
                    stringResource(Res.string.st_fee_nothing_yet),
                    color = LorrizaAppTheme.colors.textColorDark,
                    style = LorrizaAppTheme.textStyles.semiBold.regular
                )
            } else {
                // Reached when batches or receipts exist but nothing is due.
                Row(verticalAlignment = Alignment.CenterVertically) {
                    DrawnCheck(tint.solid)
                    Column(Modifier.padding(start = 12.dp)) {
                        Text(
                            stringResource(Res.string.st_fee_all_paid),
                            color = LorrizaAppTheme.colors.textColorDark,
                            style = LorrizaAppTheme.textStyles.bold.large
                        )
                        Text(
                            stringResource(Res.string.st_fee_all_paid_body),
                            color = LorrizaAppTheme.colors.textColorMedium,
                            style = LorrizaAppTheme.textStyles.normal.small
                        )
                    }
                }
            }
        }

        // This-year confirmation line.
        if (paidThisYear > 0) {
            // Shown in both the due and all-paid states whenever this calendar year's receipts add
            // up to more than zero.
            Text(
                stringResource(Res.string.st_fee_this_year, rupees(paidThisYear), year),
                color = LorrizaAppTheme.colors.textColorLight,
                style = LorrizaAppTheme.textStyles.normal.extraSmall
            )
        }
    }
}

// Card of the student fees screen that lays out a batch's dues, the fee rows with their
// periods, the late fee, and the payment action or progress.
@Composable
private fun DueCard(b: BatchDetails, canPay: Boolean, paying: Boolean, onPay: () -> Unit) {
    // Card background, border and 14dp corner shape match the month strip and receipt cards.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(14.dp))
            .background(LorrizaAppTheme.colors.cardBackgroundColor)
            .lorrizaBorder(
                color = LorrizaAppTheme.colors.overlayDark10,
                shape = RoundedCornerShape(14.dp)
            )
            .padding(14.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            KitIconSquare(
               Icons.Outlined.AccountBalanceWallet,
                KitTints.amber
            )
            // Weight 1 lets the name take the space left by the icon and total, wrapping to two
            // lines before ellipsizing.
            Text(
                text = b.batchName,
                modifier = Modifier.weight(1f).padding(horizontal = 12.dp),
                color = LorrizaAppTheme.colors.textColorDark,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
                style = LorrizaAppTheme.textStyles.semiBold.small,

                )
            // The header shows payableTotal, which is the same figure used on the pay button.
            Text(
                text = rupees(b.payableTotal),
                color = LorrizaAppTheme.colors.textColorDark,
                style =LorrizaAppTheme.textStyles.bold.regular
            )
        }
        // Only fee rows with a positive dueFeeAmount are listed; settled rows are left out.
        b.feeDetails.filter { it.dueFeeAmount > 0.0 }.forEach { f ->
            val months = f.dueFromDate?.let { from -> feePeriod(from, f.dueTillDate) }
            Row(verticalAlignment = Alignment.CenterVertically) {
                // Falls back to the fee type name when the category name is blank, e.g. a Monthly
                // fee with an empty category shows "Monthly".
                Text(
                    text = f.feeCategoryName.ifBlank { f.feeType.name } +
                        if (months != null) " · " + stringResource(Res.string.st_fee_for_months, months) else "",
                    modifier = Modifier.weight(1f),
                    color = LorrizaAppTheme.colors.textColorMedium,
                    style =LorrizaAppTheme.textStyles.normal.small
                )
                // Each row shows its own late fee added in, e.g. due 1000 with late 50 shows 1050.
                Text(
                    text = rupees(f.dueFeeAmount + f.lateFeeAmount),
                    color = LorrizaAppTheme.colors.textColorDark,
                    style = LorrizaAppTheme.textStyles.medium.small
                )
            }
        }
        // The batch-wide late fee is repeated as a separate note under the rows.
        if (b.totalLateFee > 0.0) Text(
            text = stringResource(Res.string.late_fee) + " " + rupees(b.totalLateFee),
            color = LorrizaAppTheme.colors.textColorLight,
            style = LorrizaAppTheme.textStyles.normal.extraSmall
        )
        // No pay area at all when canPay is false; while paying, the spinner replaces the button,
        // so it cannot be tapped again until payingBatchId changes.
        if (canPay) if (paying) Row(verticalAlignment = Alignment.CenterVertically) {
            CircularProgressIndicator(modifier = Modifier.size(18.dp), color =LorrizaAppTheme.colors.primary, strokeWidth = 2.dp)
            Text(stringResource(Res.string.st_fee_paying), modifier = Modifier.padding(start = 8.dp), color =LorrizaAppTheme.colors.textColorMedium, style =LorrizaAppTheme.textStyles.normal.small)
        } else KitRowButton(stringResource(Res.string.st_fee_pay_amount, rupees(b.payableTotal)), onClick = onPay)
    }
}

/**
 * Shows twelve bars for the current April-to-March year, coloured by whether each month falls
 * before or after the batch's earliest unpaid monthly fee.
 */
@Composable
private fun MonthStrip(b: BatchDetails, showName: Boolean) {
    // Read once per composition; the strip only moves to a new month or year on a later
    // recomposition.
    val today = newLocalDate()
    // Twelve months of the year running from April to March
    val fyStart = if (today.month.number >= 4) today.year else today.year - 1
    // (3 + it) wraps past December: it = 0 gives month 4 of fyStart, it = 8 gives month 12, it = 9
    // gives month 1 of fyStart + 1, and it = 11 gives month 3.
    val months = (0 until 12).map { LocalDate(fyStart + (3 + it) / 12, (3 + it) % 12 + 1, 1) }
    val monthlyFees = b.feeDetails.filter { it.feeType == FeeType.Monthly }
    // Monthly fee rows that still owe something; a batch with none of these shows all its joined
    // months in green.
    val in_overdue = monthlyFees.filter { it.dueFeeAmount > 0 }
    // Earliest unpaid month start; null when nothing is due or every due row lacks a dueFromDate.
    val dueFromDate = in_overdue.mapNotNull { it.dueFromDate }.minOrNull()
    // Normalises a date to day 1 so that month comparisons ignore the day, matching the day-1
    // dates built for the strip.
    val monthStart: (LocalDate) -> LocalDate = { LocalDate(it.year, it.month.number, 1) }
    // Months before the join month are left uncoloured.
    val fFrom = monthStart(b.joinDate)
    // Months after the current month are left uncoloured; this month also gets a dark outline.
    val fTo = monthStart(today)
    Column(
        Modifier.fillMaxWidth().clip(RoundedCornerShape(14.dp)).background(LorrizaAppTheme.colors.cardBackgroundColor)
            .lorrizaBorder(LorrizaAppTheme.colors.overlayDark10, shape = RoundedCornerShape(14.dp)).padding(12.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        if (showName) Text(b.batchName, color = LorrizaAppTheme.colors.textColorLight, style = LorrizaAppTheme.textStyles.medium.extraSmall)
        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(3.dp), verticalAlignment = Alignment.Top) {
            months.forEach { m ->
                // No tint outside the joined..current range; amber from the first unpaid month on, green before it
                val tint: KitTint? = when {
                    // Example: joined in June, unpaid since September, now November: April and May
                    // have no tint, June to August are green, September to November amber, and
                    // December to March have no tint.
                    m < fFrom -> null
                    m > fTo -> null
                    dueFromDate != null && m >= monthStart(dueFromDate) -> KitTints.amber
                    else -> KitTints.green
                }
                Column(Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(3.dp), horizontalAlignment = Alignment.CenterHorizontally) {
                    // Months without a tint fall back to the neutral overlay colour.
                    val barColor = tint?.solid ?: LorrizaAppTheme.colors.overlayDark10
                    val isCurrentMonth = m == fTo
                    Box(
                        Modifier.fillMaxWidth().height(22.dp)
                            .clip(RoundedCornerShape(6.dp))
                            .background(barColor)
                            .then(if (isCurrentMonth) Modifier.lorrizaBorder(LorrizaAppTheme.colors.textColorDark, shape = RoundedCornerShape(6.dp)) else Modifier)
                    )
                    // Only the first letter of the short month name is shown, e.g. a three-letter
                    // month label becomes one letter.
                    Text(monthShort(m.month).take(1), color = LorrizaAppTheme.colors.textColorLight, style = LorrizaAppTheme.textStyles.normal.extraSmall.copy(fontSize = 10.sp))
                }
            }
        }
        // The legend string sits under the bars on every strip.
        Text(stringResource(Res.string.st_fee_legend), color = LorrizaAppTheme.colors.textColorLight, style = LorrizaAppTheme.textStyles.normal.extraSmall)
    }
}

// A single receipt row with its amounts, dates, extra lines and a save or download control.

@Composable
private fun ReceiptRow(r: FeeReceiptItem, saving: Boolean, onSave: () -> Unit) {
    Row(
        Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(14.dp))
            .background(LorrizaAppTheme.colors.cardBackgroundColor)
            .lorrizaBorder(LorrizaAppTheme.colors.overlayDark10, shape = RoundedCornerShape(14.dp))
            .padding(12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Column(Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(2.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // The amount paid is shown first, in green, with the batch name trimmed to one
                // line next to it.
                Text(
                    rupees(r.grandTotal),
                    style = LorrizaAppTheme.textStyles.bold.regular,
                    color = LorrizaAppTheme.colors.playGreen,
                )
                Spacer(Modifier.width(8.dp))
                Text(
                    r.batch.batchName,
                    style = LorrizaAppTheme.textStyles.normal.small,
                    color = LorrizaAppTheme.colors.textColorMedium,
                    maxLines = 1, overflow = TextOverflow.Ellipsis,
                )
            }
            // Payment date as day, short month and year, followed by the enum name of the payment
            // mode.
            Text(
                stringResource(Res.string.paid_on, "${r.paymentDate.day} ${monthShort(r.paymentDate.month)} ${r.paymentDate.year}") +
                    " · " + r.paymentMode.name,
                style = LorrizaAppTheme.textStyles.normal.extraSmall,
                color = LorrizaAppTheme.colors.textColorLight,
            )
            // Late fee and discount lines are added only when above zero; the receipt number is
            // always the last entry.
            val extras = listOfNotNull(
                r.totalLateFee.takeIf { it > 0 }?.let { "${stringResource(Res.string.late_fee)} ${rupees(it)}" },
                r.totalDiscount.takeIf { it > 0 }?.let { "${stringResource(Res.string.discount)} ${rupees(it)}" },
                stringResource(Res.string.student_app_receipt_no, r.receiptNo),
            )
            // Joined with " · " and capped at two lines, e.g. late fee, discount and receipt
            // number become one dotted line.
            Text(
                extras.joinToString(" · "),
                style = LorrizaAppTheme.textStyles.normal.extraSmall,
                color = LorrizaAppTheme.colors.textColorLight,
                maxLines = 2,
            )
        }
        // Download/save control — swaps to a spinner while saving.
        Box(
            Modifier.size(42.dp).clip(CircleShape)
                .background(LorrizaAppTheme.colors.primaryContainer)
                .clickable(enabled = !saving, onClick = onSave),
            contentAlignment = Alignment.Center,
        ) {
            // The spinner takes the same 20dp as the icon so the circle does not change size.
            if (saving) {
                CircularProgressIndicator(Modifier.size(20.dp), color = LorrizaAppTheme.colors.primary, strokeWidth = 2.dp)
            } else {
                Icon(
                    Icons.Outlined.Download,
                    contentDescription = stringResource(Res.string.download_receipt),
                    Modifier.size(20.dp),
                    tint = LorrizaAppTheme.colors.primary,
                )
            }
        }
    }
}

// Payment options sheet: builds the manual (QR) and online payment choices
// for the selected batch and shows them in a menu sheet that can be dismissed.
@Composable
fun PayOptions(
    uiState: StudentFeesUiState,
    interActor: StudentFeesInterActor,
) {
    // Returning here skips the whole sheet, so it is shown only while a batch is selected for
    // payment.
    val batch = uiState.payOptionsBatch ?: return
    // The list can hold the manual entry, the online entry, both or neither, depending on the
    // payment flags.
    val items = buildList {
        if (uiState.manualPaymentEnabled && uiState.hasManualPaymentSetup) {
            // Callbacks are remembered per interActor and batch, so the menu items keep the same
            // lambdas across recompositions.
            add(KitMenuItem(
                Icons.Outlined.QrCode, KitTints.green,
                stringResource(Res.string.st_fee_pay_qr),
                stringResource(Res.string.st_fee_pay_qr_hint, rupees(batch.payableTotal)),
                remember(interActor, batch) { { interActor.onSelectManualPayment(batch) } }))
        }
        if (uiState.onlinePaymentEnabled) {
            // When the student bears the online charge, 3% is added to the payable total
            val withCharge = uiState.onlinePaymentBearerType == "student"
            // Example: payableTotal 1000 gives 1030 when the student bears the charge, and the
            // hint then shows the 30 difference.
            val total = if (withCharge) batch.payableTotal * (1 + 3.0 / 100) else batch.payableTotal
            add(KitMenuItem(
                Icons.Outlined.CreditCard, KitTints.blue,
                stringResource(Res.string.st_fee_pay_online, rupees(total)),
                if (withCharge) stringResource(Res.string.st_fee_pay_online_charge, rupees(total - batch.payableTotal))
                else stringResource(Res.string.st_fee_pay_online_hint),
                remember(interActor, batch) { { interActor.onSelectOnlinePayment(batch) } }))
        }
    }
    // Dismissing calls interActor::dismissPayOptionsDialog, which is expected to clear
    // payOptionsBatch so the sheet stops rendering.
    KitMenuSheet(
        groups = listOf(KitMenuGroup(stringResource(Res.string.st_fee_choose_way), items)),
        onDismiss = interActor::dismissPayOptionsDialog,
    )
}

// Pay-ahead row of the student fees list; opens the pay-ahead action
// for the first batch item that has no end date.
@Composable
private fun LazyItemScope.PayAheadRow(uiState: StudentFeesUiState, interActor: StudentFeesInterActor) {
    // Clicking the row picks the first batch with no end date, so with several running batches
    // only the first in the list is offered.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(14.dp))
            .background(LorrizaAppTheme.colors.cardBackgroundColor)
            .lorrizaBorder(LorrizaAppTheme.colors.overlayDark10, shape = RoundedCornerShape(14.dp))
            .clickable {
                // Only a batch that is still open (no end date) can be paid ahead.
                uiState.batchStudentItems.firstOrNull { it.endDate == null }?.let { interActor.onPayAhead(it) }
            }
            .padding(12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Teal tint sets this row apart from the amber due cards.
        KitIconSquare(Icons.Outlined.EventRepeat, tint = KitTints.teal)
        Column(modifier = Modifier.weight(1f).padding(horizontal = 12.dp)) {
            Text(
                text = stringResource(Res.string.st_fee_pay_ahead),
                style = LorrizaAppTheme.textStyles.semiBold.small,
                color = LorrizaAppTheme.colors.textColorDark
            )
            Text(
                text = stringResource(Res.string.st_fee_pay_ahead_hint),
                style = LorrizaAppTheme.textStyles.normal.extraSmall,
                color = LorrizaAppTheme.colors.textColorLight
            )
        }
    }
}

/**
 * Heading for the receipts grid showing how many receipts are in the state.
 */
@Composable
private fun LazyItemScope.PaidReceiptsLabel(uiState: StudentFeesUiState) {
    Text(
        text = stringResource(Res.string.st_fee_paid_n, uiState.receipts.size),
        style = LorrizaAppTheme.textStyles.semiBold.regular,
        color = LorrizaAppTheme.colors.textColorDark,
        modifier = Modifier.padding(start = 4.dp, top = 6.dp),
    )
}
/**
 * Combines the receipt id and number so keys stay unique even if either alone repeats.
 */
private fun receiptKey(it: ui.collectedFees.model.FeeReceiptItem) =
    "r${it.feeReceiptId}_${it.receiptNo}"
@Composable
private fun ReceiptEntry(gap: androidx.compose.ui.unit.Dp, uiState: StudentFeesUiState, interActor: StudentFeesInterActor, r: ui.collectedFees.model.FeeReceiptItem) {
    Box(modifier = Modifier.padding(horizontal = gap), contentAlignment = Alignment.TopStart) {
        // Only the receipt whose id equals downloadingReceiptId shows a spinner, so at most one
        // row is marked as saving at a time.
        ReceiptRow(
            r = r,
            saving = uiState.downloadingReceiptId == r.feeReceiptId,
            onSave = { interActor.downloadReceipt(r) },
        )
    }
}

@Composable
private fun LazyItemScope.PaymentHistoryButton(interActor: StudentFeesInterActor) {
    // Centred across the full width, under the receipts grid.
    Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
        KitTextButton(stringResource(Res.string.student_app_view_payment_history), interActor::onViewPaymentHistory)
    }
}
