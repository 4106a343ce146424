/*
 * Builds the fees tab of a student profile from two wide groups: one holds the fee summary and
 * enrolment fees, the other holds the payments section, shown only while `showFees` is set. The
 * receipts list reads and writes two caller-owned states: `allDelegate` decides whether the list
 * is expanded, and `menuDelegate` receives the receipt whose menu was tapped.
 */
package ui.student.profile

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import data.domain.model.Terminology
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.sp_see_all
import ui.collectedFees.model.FeeReceiptItem
import ui.kit.KitRowDivider
import ui.kit.KitTint
import ui.kit.KitTints
import ui.kit.KitWideGroup
import ui.theme.LorrizaAppTheme

// ---- Fees tab --------------------------------------------------------

@Composable
internal fun feesTabContent(
    uiState: StudentProfileUiState,
    sum: FeeSummary,
    fees: List<EnrolmentFees>,
    t: Terminology,
    interActor: StudentProfileInterActor,
    onOpen: (EnrolmentFees) -> Unit,
) {
    KitWideGroup { FeesTab(uiState, sum, fees, t, interActor, onOpen) }
    // The second group is composed even when `showFees` is false; only its content is skipped.
    KitWideGroup { if (uiState.showFees) Payments(uiState, interActor) }
}

// Receipts list: the first four rows, or all of them once "see all" was tapped.
@Composable
internal fun ColumnScope.paymentsListContent(
    uiState: StudentProfileUiState,
    allDelegate: MutableState<Boolean>,
    menuDelegate: MutableState<FeeReceiptItem?>,
) {
    // `take(4)` returns every receipt when there are fewer than four, so short lists show in full.
    val shown = if (allDelegate.value) uiState.receipts else uiState.receipts.take(4)
    shown.forEachIndexed { i, r ->
        if (i > 0) KitRowDivider()
        // `remember(r)` keeps one click lambda per receipt, rebuilt only when that receipt
        // changes.
        PaymentRow(r, canEdit = uiState.canEditFees, onMenuClick = remember(r) { { menuDelegate.value = r } })
    }
    // With 6 receipts and the list collapsed, four rows show, followed by this link carrying the
    // count 6. Nothing here resets the flag to false.
    if (!allDelegate.value && uiState.receipts.size > 4) {
        KitRowDivider()
        Text(
            text = stringResource(Res.string.sp_see_all, uiState.receipts.size),
            modifier = Modifier.fillMaxWidth().clickable(onClick = remember { { allDelegate.value = true } }).padding(12.dp),
            color = LorrizaAppTheme.colors.primary, textAlign = TextAlign.Center,
            style = LorrizaAppTheme.textStyles.medium.small,
        )
    }
}

/** Card tints, picked per enrolment card. */
internal val cardTints: List<@Composable () -> KitTint> = listOf(
    { KitTints.blue }, { KitTints.teal }, { KitTints.pink }, { KitTints.violet }, { KitTints.orange },
)
