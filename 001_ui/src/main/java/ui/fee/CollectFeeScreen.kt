package ui.fee

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.datetime.LocalDate
import ui.common.DatePickerDialog
import ui.common.ScreenLayout
import ui.fee.addFeeScreen.model.FeeCollectItemModel
import ui.kit.KitFormCard
import kotlin.text.toDoubleOrNull

/**
 * "Collect Fee" counter inside [ScreenLayout] with kit form-style cards, plus the
 * payment-date picker and the receipt-number dialog.
 */
@Composable
fun CollectFeeScreen(
    uiState: CollectFeeUiState,
    interActor: CollectFeeInterActor
) {
    // These are local UI flags. They survive recomposition but reset when the screen leaves
    // composition.
    var pickingDate by remember { mutableStateOf(false) }
    var editingReceipt by remember { mutableStateOf(false) }

    ScreenLayout(centered = true) {
        // The receipt header opens the receipt-number editor and the payment-date picker.
        CashReceiptHeader(
            receiptNo = uiState.receiptNo,
            savedReceiptNos = uiState.savedReceiptNos,
            collectDisabled = uiState.items.isEmpty() || uiState.cashReceived <= 0.0
                    || uiState.collectInFlight || uiState.checkoutInFlight,
            onRequestReceiptChange = { editingReceipt = true },
            onPickDate = { pickingDate = true },
            onForceNewReceiptNo = interActor::forceNewReceiptNo,
            onScanSavedReceipt = interActor::scanSavedReceipt,
            onRemoveSavedReceipt = interActor::removeSavedReceipt,
            onCollect = interActor::collect,
        )
        FeeGraphBar(
            graphLoading = uiState.graphLoading,
            hasPickedStudent = uiState.pickedStudent != null,
            onLoadGraph = interActor::loadGraph,
            labelWidth = 150.dp,
        )
        // Boards — fee/membership/custom on the left; shipping on its own card on
        // the right. Both are shown and pickable even with no student selected.
        Row(
            modifier = Modifier.fillMaxWidth().padding(bottom = 10.dp),
            horizontalArrangement = Arrangement.spacedBy(10.dp),
            verticalAlignment = Alignment.Top
        ) {
            // Weights 2:1 give the fee board two thirds of the row and shipping one third.
            KitStagedStock(
                paymentPlans = uiState.paymentPlans,
                customItems = uiState.customItems,
                pickedStudent = uiState.pickedStudent,
                onPickPlan = interActor::pickPlan,
                onPickCustom = interActor::pickCustom,
                onManageCustom = interActor::openManageCustom,
                modifier = Modifier.weight(2f)
            )
            KitShippingBoard(
                shippingItems = uiState.shippingItems,
                onPick = interActor::pickShipping,
                modifier = Modifier.weight(1f)
            )
        }
        // Entries (left) + Totals (right) side-by-side; the printing-costs panel
        // is a third sibling shown only when the Shipping board is in use.
        val shippingInUse = uiState.shippingItems.isNotEmpty() || !uiState.shippingRule.etdInvalid
        Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
            // The stage's first character is upper-cased, and a null stage shows "—".
            KitFormCard(title = "Entries (ACTIVE)\n${uiState.collectingStage?.replaceFirstChar(Char::uppercaseChar) ?: "—"}", modifier = Modifier.weight(1f)) {
                // No student picked → Add hidden; interactivity follows
                // uiState.feeEntryInteractive.
                CashEntriesPanel(
                    isLaptopLayout = true,
                    fillHeight = false,
                    entriesCount = uiState.entries.size,
                    canAdd = uiState.pickedStudent != null,
                    addItems = uiState.addPickerStock(),
                    paperSizes = uiState.paperSizes,
                    interactive = uiState.feeEntryInteractive,
                    onAdd = interActor::addEntry,
                    onUpdate = interActor::updateEntry,
                    onRemove = interActor::removeEntry
                )
                uiState.entries.forEachIndexed { idx, item ->
                    EntryCard(idx, item, uiState, interActor)
                    // A single-quantity printing entry gets a gap below it when a
                    // matching non-printing entry exists; quantity>1 gets no gap.
                    if (
                        item.printingCost > 0.0 && item.quantity == 1 &&
                        uiState.entries.any { e ->
                            e.copyPages <= 1.0 && e.printingCost <= 0.0 &&
                                (e.paperColor == null) == (item.paperColor == null) &&
                                (e.printingColor == null) == (item.printingColor == null)
                        }
                    ) Spacer(Modifier.height(6.dp))
                }
            }
            KitCollectTotals(modifier = Modifier.weight(1f))
            // Shown when shipping items exist or when shippingRule.etdInvalid is false, so it can
            // appear with an empty shipping list.
            if (shippingInUse) {
                PrintingCostsPanel(entries = uiState.entries, paperSizes = uiState.paperSizes)
            }
        }
    }

    // The date is applied before the picker closes; dismissing without choosing leaves paymentDate
    // unchanged.
    if (pickingDate) {
        DatePickerDialog(
            date = uiState.paymentDate,
            onDismiss = { pickingDate = false },
            onDateSelected = { d: LocalDate -> interActor.setPaymentDate(d); pickingDate = false }
        )
    }
    // The dialog opens on a user request or on a receipt-number error. Dismissing it consumes the
    // error; otherwise the error flag would reopen it on the next recomposition.
    if (editingReceipt || uiState.receiptNoError) {
        ReceiptNoDialog(
            receiptNo = uiState.receiptNo,
            onChange = { interActor.setReceiptNo(it); editingReceipt = false },
            onDismiss = {
                editingReceipt = false
                if (uiState.receiptNoError) interActor.consumeReceiptNoError()
            },
            isError = uiState.receiptNoError
        )
    }
}

/**
 * Amount edits go through editItem by id, so the stored model is the single source of the typed
 * text.
 */
@Composable
private fun SingleCard(item: FeeCollectItemModel, interActor: CollectFeeInterActor) {
    KitFormCard {
        KitFormSection("Student than paying") {
            InlineField("Name") {
                Text(item.studentName, fontSize = 7.sp, fontWeight = FontWeight.SemiBold, color = KitColors.textPrimary)
            }
        }
        KitFormSection("Payable fee") {
            // This gives "period year" when both are set and the period alone when the year is
            // null. It gives "—" whenever the period is null, even if a year is set.
            val session = item.paymentPeriod?.let { p -> if (item.paymentYear != null) "$p ${item.paymentYear}" else p } ?: "—"
            InlineField("Session") {
                Text(session, fontSize = 7.sp, fontWeight = FontWeight.SemiBold, color = KitColors.textPrimary)
            }
            InlineField("Amount") {
                KitTextField(value = item.amountInput, onValueChange = { v -> interActor.editItem(item.id) { it.copy(amountInput = v) } }, placeholder = "0.00", modifier = Modifier.width(80.dp), isNumeric = true, textStyle = LocalTextStyle.current.copy(fontSize = 7.sp, fontWeight = FontWeight.SemiBold))
            }
        }
    }
}

@Composable
private fun EntryCard(
    index: Int,
    item: FeeCollectItemModel,
    s: CollectFeeUiState,
    interActor: CollectFeeInterActor,
) {
    KitFormCard {
        // index comes from forEachIndexed, so the first card reads "#0".
        KitFormSection("Product details #$index") {
            val sizeLabels = s.paperSizes.map { it.name }
            val pp = item.printingCost
            val paper = item.paperColor
            val printc = item.printingColor
            val pair = item.paperColor == item.printingColor
            // Text field first, dropdowns after; values stay right-aligned so the
            // inputs line up under each other.
            InlineField("Title") {
                // Keyed on id and title, so the local text resets whenever the stored title
                // changes or the card is reused for another entry. Between those, it shows the
                // filtered text immediately.
                val typed = remember(item.id, item.itemTitle) { mutableStateOf(item.itemTitle) }
                KitTextField(
                    value = typed.value,
                    onValueChange = { raw ->
                        // Upper-cases the input and keeps only the allowed charset
                        // (letters, digits, spaces and a set of symbols).
                        val up = raw.uppercase().filter { it in "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789+_#$!^*%()Â®Â©'\";:&,./@- " }
                        typed.value = up
                        interActor.editItem(item.id) { it.copy(itemTitle = up) }
                    },
                    modifier = Modifier.width(80.dp),
                    textStyle = LocalTextStyle.current.copy(fontSize = 7.sp, fontWeight = FontWeight.SemiBold)
                )
            }
            // Paper size (text input) sits above the dropdowns.
            InlineField("Paper size") {
                // An emptied field is stored as null, so clearing it matches never having set it.
                KitNumInput(value = item.copySize ?: "", placeholder = "#4", width = 38.dp, onValueChange = { v -> interActor.editItem(item.id) { it.copy(copySize = v.ifEmpty { null }) } })
            }
            InlineField("Copy type") {
                Dropdown(item.copyType, listOf("OLD", "NEW"), { it }, { v -> interActor.editItem(item.id) { it.copy(copyType = v) } }, width = 66.dp)
            }
            InlineField("Print mode") {
                Dropdown(item.printMode, listOf("ONE-SIDE", "TWO-SIDE"), { it }, { v -> interActor.editItem(item.id) { it.copy(printMode = v) } }, width = 66.dp)
            }
            // With no paper sizes loaded, the only option is "—", and choosing it stores that
            // string as the colour.
            InlineField("Paper color") {
                // Picking a paper colour zeroes printingCost. "Printing cost" then shows "—", and
                // if copyPages is at most 1, the entry counts as non-printing, so the Amount
                // section appears.
                Dropdown(item.paperColor, sizeLabels.ifEmpty { listOf("—") }, { it }, { v -> interActor.editItem(item.id) { it.copy(paperColor = v, printingCost = 0.0) } }, width = 66.dp, placeholder = "—")
            }
            InlineField("Printing color") {
                // Same reset as paper colour: a new printing colour zeroes printingCost.
                Dropdown(item.printingColor, sizeLabels.ifEmpty { listOf("—") }, { it }, { v -> interActor.editItem(item.id) { it.copy(printingColor = v, printingCost = 0.0) } }, width = 66.dp, placeholder = "—")
            }
            InlineField("Printing cost") {
                // Zero or negative costs, including the reset from a colour change, show "—"
                // rather than an amount.
                KitReadonlyInput(value = if (pp > 0) libFormatPkrWhole(pp) else "—", width = 80.dp)
            }
            InlineField("Paper+print") {
                // A cost shows only when both colours are set and equal. For example, two equal
                // colours with a cost of 120 show 120, while differing colours show "—".
                KitReadonlyInput(value = if (paper == null || printc == null || !pair) "—" else libFormatPkrWhole(pp), width = 80.dp)
            }
        }
        // Amount + sale items only for non-printing entries; shipstock never
        // counts as "printing" here.
        if ((item.copyPages <= 1.0 && item.printingCost <= 0.0) || item.isShipstock) {
            KitFormSection(
                title = "Amount",
                trailing =
                {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        // Switching membership clears customPrice and amountInput, so a price
                        // entered under one mode never carries into the other.
                        KitToggle(on = item.useMembership, onChange = { on -> interActor.editItem(item.id) { ir -> ir.copy(useMembership = on, customPrice = 0.0, amountInput = "") } })
                        Text("Add/Change membership", fontSize = 7.sp, fontWeight = FontWeight.SemiBold, color = KitColors.textPrimary)
                    }
                }
            ) {
                // No catalogue entry, and sale fields stay editable with no minimum sell price for
                // these entries.
                BillingFields(item, s, interActor, catalogEntry = null, lockSale = false, sellPriceMin = null, hideCourierIcon = true)
            }
        }
    }
}

/**
 * Empty or unparseable text becomes 0.0; for example, "12.5" gives 12.5 and "abc" gives 0.0.
 */
private fun num(s: String) = s.toDoubleOrNull() ?: 0.0

private val ChipHeight = 32.dp
