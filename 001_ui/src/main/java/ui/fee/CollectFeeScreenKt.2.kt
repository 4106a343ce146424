/*
 * Lays out the fee-collection screen from a CollectFeeUiState and sends every user action to
 * CollectFeeInterActor, so this code holds no state of its own except the two flags it is handed.
 * A top bar is always drawn; below it, the body shows one of four things: the done view when a
 * result exists, a skeleton while loading, a two-pane form when LocalFormColumns reports more than
 * one column, or a single scrolling form otherwise. Both form layouts use the same pieces (DueBar,
 * SingleCard or EntryCard list, PaymentChips, PaymentModePicker, PaymentNote, Totals) in a
 * different order. Totals is drawn once in either layout, outside any scrolling area.
 */
package ui.fee

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.add_fee
import lorriza.composeapp.generated.resources.cl_add_new_fee_collection_entry
import lorriza.composeapp.generated.resources.roll_no
import ui.common.LoadingSkeleton
import ui.common.SkeletonKind
import ui.courses.FeeLesson
import ui.courses.FeeLessonLink
import ui.kit.KitSecondaryButton
import ui.kit.KitTopBar
import ui.kit.LocalFormColumns
import ui.theme.LorrizaAppTheme

// Body of the collect-fee screen: the top bar, then the done view, a loading skeleton, or the
// collection form (two panes on wide screens, one scrolling column otherwise).
@Composable
internal fun CollectFeeScreenContent(
    uiState: CollectFeeUiState,
    interActor: CollectFeeInterActor,
    pickingDate: MutableState<Boolean>,
    editingReceipt: MutableState<Boolean>,
) {
    // The body below the top bar uses weight(1f) so it fills the leftover height, which keeps
    // Totals at the bottom of the screen rather than after the content.
    Column(modifier = Modifier.fillMaxSize()) {
        // The subtitle drops a missing batch or roll; with batch "A" and roll 12 it reads "A ·
        // <roll_no text> 12", and when both are absent the blank result becomes null.
        KitTopBar(
            title = uiState.studentName.ifBlank { stringResource(Res.string.add_fee) },
            onBack = interActor::backPress,
            subtitle = listOfNotNull(
                uiState.batchName,
                uiState.roll?.let { "${stringResource(Res.string.roll_no)} $it" },
            ).joinToString(" · ").ifBlank { null },
        )

        // A non-null done result takes priority over loading and over the form, and nothing else
        // is drawn under the top bar.
        val done = uiState.done
        if (done != null) {
            CollectDoneView(uiState, done, interActor)
        } else {
            // While loading, the form and Totals are both skipped; the closing Totals call checks
            // isLoading again for this reason.
            if (uiState.isLoading) {
                LoadingSkeleton(kind = SkeletonKind.List, count = 4)
            } else if (LocalFormColumns.current > 1) {
                // ─── Wide: two panes — the entries on the left, the payment details and totals
                // on the right. ───
                Row(modifier = Modifier.weight(1f).fillMaxWidth()) {
                    // The 1.5f and 1f weights split the row's width 60/40 between entries and
                    // payment details, after the 1dp divider's width is taken out.
                    Column(
                        modifier = Modifier
                            .weight(1.5f)
                            .fillMaxHeight()
                            .verticalScroll(rememberScrollState())
                            .padding(16.dp),
                        verticalArrangement = Arrangement.spacedBy(14.dp),
                    ) {
                        DueBar(uiState)
                        // A non-null single replaces the entry list and also hides the add-entry
                        // button, so only one item can be collected in that mode.
                        val single = uiState.single
                        if (single != null) {
                            SingleCard(single, interActor)
                        } else {
                            uiState.entries.forEachIndexed { i, entry ->
                                EntryCard(i, entry, uiState, interActor)
                            }
                            KitSecondaryButton(
                                "+ ${stringResource(Res.string.cl_add_new_fee_collection_entry)}",
                                interActor::addEntry,
                            )
                        }
                        // The lesson link for this screen.
                        FeeLessonLink(FeeLesson.Collect)
                    }
                    // A 1dp full-height divider between the two panes.
                    Box(Modifier.fillMaxHeight().width(1.dp).background(LorrizaAppTheme.colors.overlayDark10))
                    Column(
                        modifier = Modifier
                            .weight(1f)
                            .fillMaxHeight()
                            .background(LorrizaAppTheme.colors.cardBackgroundColor),
                    ) {
                        // Only this inner column scrolls; its weight(1f) leaves room under it so
                        // Totals stays fixed at the foot of the right pane.
                        Column(
                            modifier = Modifier
                                .weight(1f)
                                .verticalScroll(rememberScrollState())
                                .padding(vertical = 16.dp),
                        ) {
                            PaymentModePicker(uiState.paymentMode, interActor::setPaymentMode)
                            // Receipt date + receipt # as two chips.
                            Column(modifier = Modifier.padding(start = 16.dp, top = 16.dp, end = 16.dp)) {
                                // The chips only set the shared flags to true; this function never
                                // sets them back to false, so the owner of the states must do
                                // that.
                                PaymentChips(
                                    date = uiState.paymentDate,
                                    receiptNo = uiState.receiptNo,
                                    onDate = { pickingDate.value = true },
                                    onReceipt = { editingReceipt.value = true },
                                )
                            }
                            Column(modifier = Modifier.padding(start = 16.dp, top = 16.dp, end = 16.dp)) {
                                PaymentNote(uiState.remarks, interActor::setRemarks)
                            }
                        }
                        // In the wide layout Totals lives inside the right pane instead of
                        // spanning the full width.
                        Totals(uiState, interActor)
                    }
                }
                // Leaves the Column lambda early so the full-width Totals call at the end is
                // skipped; without it Totals would be drawn twice on wide screens.
                return@Column
            } else {
                // ─── Phone: one scrolling column. ───
                Column(
                    modifier = Modifier
                        .weight(1f)
                        .fillMaxWidth()
                        .verticalScroll(rememberScrollState())
                        .padding(bottom = 16.dp),
                ) {
                    // On phones the date and receipt chips sit right under DueBar, above the
                    // entries, while in the wide layout they appear in the right pane.
                    Column(
                        modifier = Modifier.padding(start = 16.dp, top = 16.dp, end = 16.dp),
                        verticalArrangement = Arrangement.spacedBy(14.dp),
                    ) {
                        DueBar(uiState)
                        // Receipt date + receipt # as two chips.
                        PaymentChips(
                            date = uiState.paymentDate,
                            receiptNo = uiState.receiptNo,
                            onDate = { pickingDate.value = true },
                            onReceipt = { editingReceipt.value = true },
                        )
                        // Same single-versus-entries choice as in the wide layout, including
                        // hiding the add button when single is set.
                        val single = uiState.single
                        if (single != null) {
                            SingleCard(single, interActor)
                        } else {
                            uiState.entries.forEachIndexed { i, entry ->
                                EntryCard(i, entry, uiState, interActor)
                            }
                            KitSecondaryButton(
                                "+ ${stringResource(Res.string.cl_add_new_fee_collection_entry)}",
                                interActor::addEntry,
                            )
                        }
                    }

                    // The payment mode and note come after the entries here and share the outer
                    // scroll, and Totals follows outside it to stay visible.
                    PaymentModePicker(uiState.paymentMode, interActor::setPaymentMode)
                    Column(modifier = Modifier.padding(start = 16.dp, top = 16.dp, end = 16.dp)) {
                        PaymentNote(uiState.remarks, interActor::setRemarks)
                    }

                    // The lesson link for this screen.
                    FeeLessonLink(FeeLesson.Collect, modifier = Modifier.padding(start = 8.dp, top = 8.dp))
                }
            }

            // ─── Totals (phone) — the wide path draws them in its right pane above. ───
            if (!uiState.isLoading) Totals(uiState, interActor)
        }
    }

}
