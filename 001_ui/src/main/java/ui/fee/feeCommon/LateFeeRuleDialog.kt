/*
 * Renders the dialog for editing a late-fee rule. The caller supplies the state and an actor
 * object, and the dialog keeps no state of its own: every edit, mode switch, save, remove and
 * dismiss is passed to the actor, and the screen redraws from whatever state comes back. The
 * selected mode decides which inputs appear. Flat and per-day share the amount field, percent has
 * its own field, and slab mode shows a list of from/to/amount rows that can grow or shrink. Every
 * mode except flat adds a shared max-cap field, and grace days and any error text follow in all
 * modes. Two extension functions map each mode to its chip label and hint text.
 */
package ui.fee.feeCommon

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.add_slab
import lorriza.composeapp.generated.resources.amount_per_day
import lorriza.composeapp.generated.resources.fee_amount
import lorriza.composeapp.generated.resources.grace_days
import lorriza.composeapp.generated.resources.late_fee_max_cap
import lorriza.composeapp.generated.resources.late_fee_mode
import lorriza.composeapp.generated.resources.late_fee_mode_flat
import lorriza.composeapp.generated.resources.late_fee_mode_per_day
import lorriza.composeapp.generated.resources.late_fee_mode_percentage
import lorriza.composeapp.generated.resources.late_fee_mode_slab
import lorriza.composeapp.generated.resources.late_fee_percent
import lorriza.composeapp.generated.resources.late_fee_rule
import lorriza.composeapp.generated.resources.lf_hint_flat
import lorriza.composeapp.generated.resources.lf_hint_percent
import lorriza.composeapp.generated.resources.lf_hint_per_day
import lorriza.composeapp.generated.resources.lf_hint_slab
import lorriza.composeapp.generated.resources.remove
import lorriza.composeapp.generated.resources.remove_late_fee_rule
import lorriza.composeapp.generated.resources.save
import lorriza.composeapp.generated.resources.slab_amount
import lorriza.composeapp.generated.resources.slab_from_day
import lorriza.composeapp.generated.resources.slab_to_day
import data.localDb.enumPackage.LateFeeMode
import ui.common.DialogButtonOption
import ui.common.DialogButtonType
import ui.common.DialogView
import ui.common.LorrizaInputField
import ui.fee.feeList.LateFeeRuleDialogInterActor
import ui.fee.feeList.LateFeeRuleDialogUiState
import ui.kit.KitChip
import ui.theme.LorrizaAppTheme
import utils.p_Sm

/**
 * All values are drawn straight from uiState as strings, so partial input shows exactly as typed.
 * This function does no parsing or checking; any validation result arrives as uiState.error and is
 * shown at the bottom.
 */
@Composable
fun LateFeeRuleDialog(
    uiState: LateFeeRuleDialogUiState,
    interActor: LateFeeRuleDialogInterActor
) {
    // The chips appear in the same order that LateFeeMode declares its entries.
    val modes = LateFeeMode.entries
    // Whole-number keyboards are used for day counts (slab days and grace days), and decimal
    // keyboards for money and percent.
    val numeric = KeyboardOptions(keyboardType = KeyboardType.Number)
    val decimal = KeyboardOptions(keyboardType = KeyboardType.Decimal)

    DialogView(
        title = stringResource(Res.string.late_fee_rule),
        buttons = buildList {
            // The remove button is offered only when uiState carries a lateFeeRuleId. With a null
            // id the dialog shows Save alone. Because remove is added to the list first, it comes
            // before Save.
            if (uiState.lateFeeRuleId != null) {
                add(
                    DialogButtonOption(
                        onClick = interActor::removeRule,
                        type = DialogButtonType.Secondary,
                        text = stringResource(Res.string.remove_late_fee_rule)
                    )
                )
            }
            add(
                DialogButtonOption(
                    onClick = interActor::saveRule,
                    type = DialogButtonType.Primary,
                    text = stringResource(Res.string.save)
                )
            )
        },
        onDismiss = interActor::dismiss
    ) {
        Text(
            text = stringResource(Res.string.late_fee_mode),
            modifier = Modifier.p_Sm(),
            color = LorrizaAppTheme.colors.textColorMedium,
            style = LorrizaAppTheme.textStyles.medium.small
        )

        FlowRow(
            modifier = Modifier
                .fillMaxWidth()
                .p_Sm(),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // Exactly one chip is highlighted: the one equal to uiState.mode. Tapping only calls
            // updateMode, so the highlight moves only after the actor changes uiState.mode.
            modes.forEach { mode ->
                KitChip(
                    text = mode.label(),
                    selected = uiState.mode == mode,
                    onClick = { interActor.updateMode(mode) }
                )
            }
        }

        // The hint text follows the current mode and changes together with the field set below it.
        Text(
            text = uiState.mode.hint(),
            modifier = Modifier
                .fillMaxWidth()
                .p_Sm(),
            color = LorrizaAppTheme.colors.textColorMedium,
            style = LorrizaAppTheme.textStyles.normal.small
        )

        // FLAT and PER_DAY both read uiState.amount and write through updateAmount. Switching
        // between those two keeps the typed amount and only swaps the label.
        when (uiState.mode) {
            LateFeeMode.FLAT -> {
                LorrizaInputField(
                    value = uiState.amount,
                    onValueChange = interActor::updateAmount,
                    label = stringResource(Res.string.fee_amount),
                    modifier = Modifier
                        .fillMaxWidth()
                        .p_Sm(),
                    keyboardOptions = decimal
                )
            }

            LateFeeMode.PER_DAY -> {
                LorrizaInputField(
                    value = uiState.amount,
                    onValueChange = interActor::updateAmount,
                    label = stringResource(Res.string.amount_per_day),
                    modifier = Modifier
                        .fillMaxWidth()
                        .p_Sm(),
                    keyboardOptions = decimal
                )
                // The cap field sits under the daily amount and edits uiState.maxCap.
                MaxCapField(uiState.maxCap, interActor)
            }

            // Percent uses its own uiState.percent field, so a value typed here is kept apart from
            // the amount used by FLAT and PER_DAY.
            LateFeeMode.PERCENT_ONCE -> {
                LorrizaInputField(
                    value = uiState.percent,
                    onValueChange = interActor::updatePercent,
                    label = stringResource(Res.string.late_fee_percent),
                    modifier = Modifier
                        .fillMaxWidth()
                        .p_Sm(),
                    keyboardOptions = decimal
                )
                MaxCapField(uiState.maxCap, interActor)
            }

            LateFeeMode.SLAB -> {
                // Each field edit copies the slab with one property changed and sends the row
                // index and the whole new slab to updateSlab. For example, typing 5 into the
                // to-day box of row 1 calls updateSlab(1, slab.copy(toDay = "5")).
                uiState.slabs.forEachIndexed { index, slab ->
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .p_Sm(),
                        horizontalArrangement = Arrangement.spacedBy(4.dp)
                    ) {
                        LorrizaInputField(
                            value = slab.fromDay,
                            onValueChange = { interActor.updateSlab(index, slab.copy(fromDay = it)) },
                            label = stringResource(Res.string.slab_from_day),
                            modifier = Modifier.weight(1f),
                            keyboardOptions = numeric
                        )
                        LorrizaInputField(
                            value = slab.toDay,
                            onValueChange = { interActor.updateSlab(index, slab.copy(toDay = it)) },
                            label = stringResource(Res.string.slab_to_day),
                            modifier = Modifier.weight(1f),
                            keyboardOptions = numeric
                        )
                        LorrizaInputField(
                            value = slab.amount,
                            onValueChange = { interActor.updateSlab(index, slab.copy(amount = it)) },
                            label = stringResource(Res.string.slab_amount),
                            modifier = Modifier.weight(1f),
                            keyboardOptions = decimal
                        )
                    }
                    // The remove link appears only when there are at least two slabs, so the last
                    // remaining slab cannot be removed from this screen. If the list is empty, no
                    // rows are drawn and only the add link shows.
                    if (uiState.slabs.size > 1) {
                        Text(
                            modifier = Modifier
                                .fillMaxWidth()
                                .p_Sm()
                                .clickable { interActor.removeSlab(index) },
                            text = stringResource(Res.string.remove),
                            style = LorrizaAppTheme.textStyles.medium.small,
                            color = LorrizaAppTheme.colors.error
                        )
                    }
                }
                // Tapping this link only calls addSlab. What the new row contains is decided by
                // the actor.
                Text(
                    modifier = Modifier
                        .fillMaxWidth()
                        .p_Sm()
                        .clickable { interActor.addSlab() },
                    text = stringResource(Res.string.add_slab),
                    style = LorrizaAppTheme.textStyles.medium.small,
                    color = LorrizaAppTheme.colors.primary
                )
                // In slab mode the cap field comes after the slab rows and the add link.
                MaxCapField(uiState.maxCap, interActor)
            }
        }

        // Grace days are shown for every mode, outside the mode switch.
        LorrizaInputField(
            value = uiState.graceDays,
            onValueChange = interActor::updateGraceDays,
            label = stringResource(Res.string.grace_days),
            modifier = Modifier
                .fillMaxWidth()
                .p_Sm(),
            keyboardOptions = numeric
        )

        // An error that is empty or only whitespace hides the line completely.
        if (uiState.error.isNotBlank()) {
            Text(
                text = uiState.error,
                modifier = Modifier
                    .fillMaxWidth()
                    .p_Sm(),
                color = LorrizaAppTheme.colors.error,
                style = LorrizaAppTheme.textStyles.normal.small
            )
        }
    }
}

/**
 * This field is used by PER_DAY, PERCENT_ONCE and SLAB, all bound to the same uiState.maxCap, so a
 * cap value carries over when switching among those modes. It builds its own decimal keyboard
 * options, matching the decimal value in the main dialog.
 */
@Composable
private fun MaxCapField(value: String, interActor: LateFeeRuleDialogInterActor) {
    LorrizaInputField(
        value = value,
        onValueChange = interActor::updateMaxCap,
        label = stringResource(Res.string.late_fee_max_cap),
        modifier = Modifier
            .fillMaxWidth()
            .p_Sm(),
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal)
    )
}

/**
 * This is Composable because it reads a string resource. The when expression must cover every
 * LateFeeMode, so adding a mode requires a label entry here.
 */
@Composable
fun LateFeeMode.label(): String = stringResource(
    when (this) {
        LateFeeMode.FLAT -> Res.string.late_fee_mode_flat
        LateFeeMode.PER_DAY -> Res.string.late_fee_mode_per_day
        LateFeeMode.PERCENT_ONCE -> Res.string.late_fee_mode_percentage
        LateFeeMode.SLAB -> Res.string.late_fee_mode_slab
    }
)

/**
 * The hint mapping works the same way as label: it must cover every mode, and each mode resolves
 * to its own hint string resource.
 */
@Composable
fun LateFeeMode.hint(): String = stringResource(
    when (this) {
        LateFeeMode.FLAT -> Res.string.lf_hint_flat
        LateFeeMode.PER_DAY -> Res.string.lf_hint_per_day
        LateFeeMode.PERCENT_ONCE -> Res.string.lf_hint_percent
        LateFeeMode.SLAB -> Res.string.lf_hint_slab
    }
)
