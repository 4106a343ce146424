/*
 * Renders the progress of an online payment as one of three state views, chosen from
 * uiState.status, with a three-row steps checklist next to or inside the view. On wide pages the
 * state view and the checklist sit side by side, and this screen derives the checklist flags from
 * the status and isPolling. On narrow pages each state view draws its own checklist with fixed
 * flags that give the same result. The screen only reads uiState and sends back, Done and Check
 * again taps to the interActor. Both layouts must be kept in agreement whenever a status or a step
 * is added.
 */
package ui.studentApp.onlinePayment

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.payment
import lorriza.composeapp.generated.resources.payment_confirmed
import lorriza.composeapp.generated.resources.st_pay_check_again
import lorriza.composeapp.generated.resources.st_pay_close_ok
import lorriza.composeapp.generated.resources.st_pay_done
import lorriza.composeapp.generated.resources.st_pay_failed_body
import lorriza.composeapp.generated.resources.st_pay_failed_title
import lorriza.composeapp.generated.resources.st_pay_received
import lorriza.composeapp.generated.resources.st_pay_still_waiting
import lorriza.composeapp.generated.resources.st_pay_still_waiting_body
import lorriza.composeapp.generated.resources.st_pay_step_bank
import lorriza.composeapp.generated.resources.st_pay_step_opened
import lorriza.composeapp.generated.resources.st_pay_step_receipt
import lorriza.composeapp.generated.resources.st_pay_waiting_title
import ui.common.ScreenLayout
import ui.kit.KitConfettiBurst
import ui.kit.KitPopIn
import ui.kit.KitPrimaryButton
import ui.kit.KitSecondaryButton
import ui.kit.KitTalkCard
import ui.kit.KitTints
import ui.kit.KitTopBar
import ui.kit.isWidePage
import ui.kit.rupees
import ui.theme.LorrizaAppTheme
import utils.lorrizaBorder

/**
 * Online payment progress.
 *   - Pending: a waiting title and a Talk card; once polling has stopped, a "Check again"
 *     button is shown as well.
 *   - Confirmed: green check + confetti + "Payment confirmed" headline + the charged amount.
 *   - Failed: errorMessage and the failure text inside an amber Talk card.
 */
@Composable
fun OnlinePaymentProgressScreen(
    uiState: OnlinePaymentProgressUiState,
    interActor: OnlinePaymentProgressInterActor
) {
    ScreenLayout {
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            KitTopBar(
                title = stringResource(Res.string.payment),
                onBack = interActor::dismiss,
            )
            // The branch taken here decides who draws the checklist: in the wide branch the state
            // views get showSteps = false and the right-hand Box draws it once, while in the
            // narrow branch each state view draws it through its default showSteps = true.
            if (isWidePage()) {
                // Wide layout: the state content on the left, the steps list
                // alongside on the right.
                Row(
                    modifier = Modifier.weight(1f).fillMaxWidth().padding(24.dp),
                    horizontalArrangement = Arrangement.spacedBy(24.dp),
                ) {
                    // The Row fills the height left under the top bar, and the 1.3f : 1f weights
                    // split its width after the 24dp gap, so 976dp of free width becomes roughly
                    // 552dp for this column and 424dp for the checklist.
                    Column(
                        modifier = Modifier.weight(1.3f).fillMaxHeight()
                            .verticalScroll(rememberScrollState()),
                        verticalArrangement = Arrangement.spacedBy(14.dp),
                        horizontalAlignment = Alignment.Start,
                    ) {
                        // A new PaymentProgressStatus needs a branch both here and in the narrow
                        // when block below, or the two layouts will differ.
                        when (uiState.status) {
                            PaymentProgressStatus.Pending -> Pending(uiState, interActor, showSteps = false)
                            PaymentProgressStatus.Confirmed -> Confirmed(uiState, interActor, showSteps = false)
                            PaymentProgressStatus.Failed -> Failed(uiState, interActor, showSteps = false)
                        }
                    }
                    Box(
                        modifier = Modifier.weight(1f),
                    ) {
                        // These flags match the fixed ones in the state views: the bank and
                        // receipt rows are done only when Confirmed, and the bank spinner shows
                        // only while Pending and still polling, so Failed leaves both rows
                        // unchecked with no spinner.
                        Steps(
                            bankOpened = uiState.status == PaymentProgressStatus.Confirmed,
                            bankWaiting = uiState.status == PaymentProgressStatus.Pending && uiState.isPolling,
                            receiptDone = uiState.status == PaymentProgressStatus.Confirmed,
                        )
                    }
                }
            } else {
            // The Box centres a column capped at 520dp, so a 400dp screen uses its full width
            // while an 800dp screen gets a centred 520dp column.
            Box(
                modifier = Modifier.weight(1f).fillMaxWidth(),
                contentAlignment = Alignment.TopCenter,
            ) {
                // Padding comes after verticalScroll, so the 16dp inset scrolls together with the
                // content instead of staying fixed at the edges.
                Column(
                    modifier = Modifier.widthIn(max = 520.dp).fillMaxSize()
                        .verticalScroll(rememberScrollState())
                        .padding(16.dp),
                    verticalArrangement = Arrangement.spacedBy(14.dp),
                    horizontalAlignment = Alignment.Start,
                ) {
                    when (uiState.status) {
                        PaymentProgressStatus.Pending -> Pending(uiState, interActor)
                        PaymentProgressStatus.Confirmed -> Confirmed(uiState, interActor)
                        PaymentProgressStatus.Failed -> Failed(uiState, interActor)
                    }
                }
            }
            }
        }
    }
}

// ─── Steps list ───

@Composable
private fun Steps(bankOpened: Boolean, bankWaiting: Boolean, receiptDone: Boolean) {
    // The clip and the border use the same 14dp rounded shape, so the border follows the clipped
    // corners.
    Column(
        modifier = Modifier.fillMaxWidth()
            .clip(RoundedCornerShape(14.dp))
            .background(LorrizaAppTheme.colors.cardBackgroundColor)
            .lorrizaBorder(color = LorrizaAppTheme.colors.overlayDark10, shape = RoundedCornerShape(14.dp))
            .padding(14.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        // The first row is done in every state, and only the bank and receipt rows depend on the
        // caller's flags.
        Step(text = stringResource(Res.string.st_pay_step_opened), done = true, current = false)
        Step(text = stringResource(Res.string.st_pay_step_bank), done = bankOpened, current = bankWaiting)
        Step(text = stringResource(Res.string.st_pay_step_receipt), done = receiptDone, current = false)
    }
}

/**
 * Draws one checklist row. done wins over current, so a row given both shows the check and not the
 * spinner, and a row with neither keeps an empty surfaceVariant circle.
 */
@Composable
private fun Step(text: String, done: Boolean, current: Boolean) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        Box(
            modifier = Modifier.size(26.dp).clip(CircleShape)
                .background(if (done) LorrizaAppTheme.colors.playGreen else LorrizaAppTheme.colors.surfaceVariant),
            contentAlignment = Alignment.Center,
        ) {
            // The check icon has a null content description, so the row's text alone carries its
            // meaning for accessibility services.
            if (done) KitPopIn { Icon(Icons.Default.Check, contentDescription = null, tint = LorrizaAppTheme.colors.onStatus, modifier = Modifier.size(14.dp)) }
            else if (current) CircularProgressIndicator(modifier = Modifier.size(16.dp), strokeWidth = 2.dp, color = LorrizaAppTheme.colors.primary)
        }
        // Done and current rows both use the medium weight and the dark colour; only rows not yet
        // reached are drawn light.
        Text(
            text = text,
            style = if (done || current) LorrizaAppTheme.textStyles.medium.small else LorrizaAppTheme.textStyles.normal.small,
            color = if (done || current) LorrizaAppTheme.colors.textColorDark else LorrizaAppTheme.colors.textColorLight,
            modifier = Modifier.padding(start = 12.dp),
        )
    }
}

// ─── States ───

@Composable
private fun Pending(
    s: OnlinePaymentProgressUiState,
    a: OnlinePaymentProgressInterActor,
    showSteps: Boolean = true
) {
    // stillWaiting is true once polling has stopped while the payment is still Pending, and it
    // swaps both the title and the Talk line and adds the Check again button.
    val stillWaiting = !s.isPolling
    Text(
        text = stringResource(if (stillWaiting) Res.string.st_pay_still_waiting else Res.string.st_pay_waiting_title),
        style = LorrizaAppTheme.textStyles.bold.large,
        color = LorrizaAppTheme.colors.textColorDark,
    )
    // Only the spinner follows isPolling here; the bank and receipt rows are never done while
    // Pending.
    if (showSteps) Steps(bankOpened = false, bankWaiting = s.isPolling, receiptDone = false)
    KitTalkCard(
        lines = listOf(
            stringResource(
                if (stillWaiting) Res.string.st_pay_still_waiting_body else Res.string.st_pay_close_ok
            )
        ),
    )
    // Check again is offered only when isPolling is false, and Done appears in both cases and
    // calls the same dismiss as the top bar's back action.
    if (stillWaiting) KitPrimaryButton(stringResource(Res.string.st_pay_check_again), onClick = a::checkAgain)
    KitSecondaryButton(stringResource(Res.string.st_pay_done), onClick = a::dismiss)
}

@Composable
private fun Confirmed(
    s: OnlinePaymentProgressUiState,
    a: OnlinePaymentProgressInterActor,
    showSteps: Boolean = true
) {
    // The outer Box lets the confetti, drawn last with matchParentSize, lie over the green card at
    // exactly its size instead of taking space of its own.
    Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.TopStart) {
        Column(
            modifier = Modifier.fillMaxWidth()
                .clip(RoundedCornerShape(18.dp))
                .background(LorrizaAppTheme.colors.playGreenContainer)
                .padding(20.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            KitPopIn {
                Box(
                    modifier = Modifier.size(64.dp).clip(CircleShape).background(LorrizaAppTheme.colors.playGreen),
                    contentAlignment = Alignment.Center,
                ) { Icon(Icons.Default.Check, contentDescription = null, tint = LorrizaAppTheme.colors.onStatus, modifier = Modifier.size(36.dp)) }
            }
            Text(
                text = stringResource(Res.string.payment_confirmed),
                style = LorrizaAppTheme.textStyles.bold.large,
                color = LorrizaAppTheme.colors.textColorDark,
            )
            // The amount line appears only for a positive chargedAmount, so a value of 0 leaves
            // just the headline and the received text.
            if (s.chargedAmount > 0) {
                Text(
                    text = rupees(s.chargedAmount),
                    style = LorrizaAppTheme.textStyles.bold.extraLarge,
                    color = LorrizaAppTheme.colors.playGreen,
                )
            }
            Text(
                text = stringResource(Res.string.st_pay_received),
                style = LorrizaAppTheme.textStyles.normal.small,
                color = LorrizaAppTheme.colors.textColorMedium,
                textAlign = TextAlign.Center,
            )
        }
        KitConfettiBurst(modifier = Modifier.matchParentSize())
    }
    // These fixed flags give the same result as the wide layout for Confirmed: every row done and
    // no spinner.
    if (showSteps) Steps(bankOpened = true, bankWaiting = false, receiptDone = true)
    KitPrimaryButton(stringResource(Res.string.st_pay_done), onClick = a::dismiss)
}

@Composable
private fun Failed(
    s: OnlinePaymentProgressUiState,
    a: OnlinePaymentProgressInterActor,
    showSteps: Boolean = true
) {
    Text(
        text = stringResource(Res.string.st_pay_failed_title),
        style = LorrizaAppTheme.textStyles.bold.large,
        color = LorrizaAppTheme.colors.textColorDark,
    )
    // A blank errorMessage becomes null through takeIf, and listOfNotNull then drops it. An empty
    // or whitespace message therefore gives a one-line card, and any other message gives two lines
    // with the message first.
    KitTalkCard(
        lines = listOfNotNull(
            s.errorMessage.takeIf { it.isNotBlank() },
            stringResource(Res.string.st_pay_failed_body),
        ),
        tint = KitTints.amber,
    )
    // The bank and receipt rows stay unchecked with no spinner, the same as the wide layout shows
    // for Failed.
    if (showSteps) Steps(bankOpened = false, bankWaiting = false, receiptDone = false)
    KitPrimaryButton(stringResource(Res.string.st_pay_done), onClick = a::dismiss)
}
