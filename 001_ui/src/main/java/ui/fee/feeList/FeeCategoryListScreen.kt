/*
 * Renders the fee settings screen: a late fee rule card, chips that switch fee types on and off, a
 * month counting section, and the list of fee categories with add, edit and delete. Every value
 * shown comes from a FeeCategoryListUiState and every user action is passed to a
 * FeeCategoryListInterActor, so the screen keeps no state of its own. Each dialog appears while
 * its matching state field is non-null or true, which means the interactor opens and closes
 * dialogs only by changing state. Private helpers build the late fee card, a one-line rule summary
 * and the month settings block.
 */
package ui.fee.feeList

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Add
import androidx.compose.material.icons.outlined.DeleteOutline
import androidx.compose.material.icons.outlined.Sell
import androidx.compose.material.icons.outlined.Timer
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import data.domain.model.FirstMonthRule
import data.domain.model.LateFeeRule
import data.localDb.enumPackage.FeeType
import data.localDb.enumPackage.LateFeeMode

import org.jetbrains.compose.resources.stringResource

import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.add
import lorriza.composeapp.generated.resources.delete
import lorriza.composeapp.generated.resources.delete_fee_category
import lorriza.composeapp.generated.resources.delete_fee_category_confirmation
import lorriza.composeapp.generated.resources.edit
import lorriza.composeapp.generated.resources.fc_add
import lorriza.composeapp.generated.resources.fc_categories
import lorriza.composeapp.generated.resources.fc_delete_in_use
import lorriza.composeapp.generated.resources.fc_types_hint
import lorriza.composeapp.generated.resources.fee_done
import lorriza.composeapp.generated.resources.fs_fee_types
import lorriza.composeapp.generated.resources.grace_days
import lorriza.composeapp.generated.resources.late_fee_rule
import lorriza.composeapp.generated.resources.lf_none
import lorriza.composeapp.generated.resources.misc_amount_per_day
import lorriza.composeapp.generated.resources.misc_slabs_count
import lorriza.composeapp.generated.resources.months_first
import lorriza.composeapp.generated.resources.months_first_hint
import lorriza.composeapp.generated.resources.months_first_month
import lorriza.composeapp.generated.resources.months_from_fees
import lorriza.composeapp.generated.resources.months_joining
import lorriza.composeapp.generated.resources.months_joining_hint
import lorriza.composeapp.generated.resources.months_kept
import lorriza.composeapp.generated.resources.months_rule_days
import lorriza.composeapp.generated.resources.months_rule_days_hint
import lorriza.composeapp.generated.resources.months_rule_free
import lorriza.composeapp.generated.resources.months_rule_free_hint
import lorriza.composeapp.generated.resources.months_rule_full
import lorriza.composeapp.generated.resources.months_rule_full_hint
import lorriza.composeapp.generated.resources.months_title
import lorriza.composeapp.generated.resources.no_late_fee_rule_description
import lorriza.composeapp.generated.resources.remove_late_fee_rule
import lorriza.composeapp.generated.resources.remove_late_fee_rule_confirmation
import lorriza.composeapp.generated.resources.set_fee_kinds

import ui.common.ConfirmationDialog
import ui.common.DialogButtonOption
import ui.common.DialogButtonType
import ui.common.DialogType
import ui.common.ScreenLayout
import ui.enrol.Option
import ui.fee.feeCommon.AddCategoryDialog
import ui.fee.feeCommon.LateFeeRuleDialog
import ui.fee.feeCommon.displayName
import ui.fee.feeCommon.hint
import ui.fee.feeCommon.label
import ui.kit.KitAddFab
import ui.kit.KitChip
import ui.kit.KitIconButton
import ui.kit.KitIconSquare
import ui.kit.KitListCard
import ui.kit.KitRowButton
import ui.kit.KitSection
import ui.kit.KitSegmented
import ui.kit.KitTextButton
import ui.kit.KitTints
import ui.kit.KitTopBar
import ui.kit.LocalListColumns
import ui.kit.cardItems
import ui.kit.KitFabClearance as kitFabClearance
import ui.kit.pageWidth
import ui.kit.rupees
import ui.theme.LorrizaAppTheme

import utils.CurrencyString
import utils.inCurrency

/**
 * Draws the page and, after it, whichever dialogs the state asks for. The dialogs are composed
 * outside ScreenLayout, so they do not depend on the list or its scroll position.
 */
@Composable
fun FeeCategoryListScreen(
    uiState: FeeCategoryListUiState,
    interActor: FeeCategoryListInterActor
) {
    ScreenLayout {
        // The column count is read once from the LocalListColumns composition local and passed to
        // cardItems, so the category grid follows whatever width setting the surrounding layout
        // provides.
        val cols = LocalListColumns.current
        Column(modifier = Modifier.fillMaxSize()) {
            KitTopBar(
                title = stringResource(Res.string.set_fee_kinds),
                onBack = interActor::backPress
            )

            // weight(1f) gives this Box all the height left under the top bar. The Box holds both
            // the list and the floating add button, and the button is drawn on top because it is
            // the later child.
            Box(modifier = Modifier.weight(1f).fillMaxWidth(), contentAlignment = Alignment.TopCenter) {
                // The bottom padding of kitFabClearance lets the last category card scroll clear
                // of the floating add button instead of staying hidden under it.
                LazyColumn(modifier = Modifier.pageWidth().fillMaxSize(), contentPadding = PaddingValues(bottom = kitFabClearance)) {
                    // Fixed string keys keep each section's item identity stable when the months
                    // section appears or disappears between recompositions.
                    item(key = "late") {
                        KitSection(title = stringResource(Res.string.late_fee_rule))
                        LateFeeRuleCard(uiState, interActor)
                    }
                    item(key = "types") {
                        KitSection(title = stringResource(Res.string.fs_fee_types))
                        Text(
                            text = stringResource(Res.string.fc_types_hint),
                            modifier = Modifier.padding(start = 20.dp, end = 20.dp, bottom = 10.dp),
                            color = LorrizaAppTheme.colors.textColorLight,
                            style = LorrizaAppTheme.textStyles.normal.extraSmall
                        )
                        FlowRow(
                            modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp),
                            horizontalArrangement = Arrangement.spacedBy(8.dp),
                            verticalArrangement = Arrangement.spacedBy(8.dp)
                        ) {
                            // One chip is drawn for each FeeType entry, in declaration order. A
                            // chip counts as selected only when its type is in enabledFeeTypes,
                            // and a tap only asks the interactor to toggle the type, so the chip
                            // changes only after the state comes back updated.
                            FeeType.entries.forEach { type ->
                                KitChip(type.displayName(), selected = uiState.enabledFeeTypes.contains(type)) {
                                    interActor.toggleFeeType(type)
                                }
                            }
                        }
                    }
                    // The months section is shown only while Monthly or Quarterly is enabled. For
                    // example, if Quarterly is the only one of the two enabled and it is switched
                    // off, the "months" item leaves the list on the next state.
                    if (uiState.enabledFeeTypes.contains(FeeType.Monthly) || uiState.enabledFeeTypes.contains(FeeType.Quarterly)) {
                        item(key = "months") {
                            KitSection(title = stringResource(Res.string.months_title))
                            MonthSettings(uiState, interActor)
                        }
                    }
                    item(key = "cats_h") {
                        // The header text is formatted with the number of categories, so it reads
                        // 0 when feeList is empty.
                        KitSection(title = stringResource(Res.string.fc_categories, uiState.feeList.size))
                    }
                    if (uiState.feeList.isEmpty()) {
                        item(key = "empty") {
                        }
                    }
                    // The "c_" prefix keeps category keys apart from the fixed section keys above.
                    // Keys come from feeCategoryId, so two categories with the same id would give
                    // the same key.
                    cardItems(uiState.feeList, key = { c -> "c_${c.feeCategoryId}" }, columns = cols) { c ->
                        Row(
                            modifier = Modifier.fillMaxWidth()
                                .clickable { interActor.editFeeCategory(c) }
                                .padding(start = 12.dp, top = 6.dp, end = 4.dp, bottom = 6.dp),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            KitIconSquare(Icons.Outlined.Sell, KitTints.amber)
                            Column(modifier = Modifier.weight(1f).padding(horizontal = 12.dp)) {
                                Text(text = c.feeCategoryName, color = LorrizaAppTheme.colors.textColorDark, overflow = TextOverflow.Ellipsis, maxLines = 2, style = LorrizaAppTheme.textStyles.medium.small)
                                Text(text = "${c.defaultFeeType.displayName()} · ${rupees(c.defaultAmount)}", style = LorrizaAppTheme.textStyles.normal.extraSmall, color = LorrizaAppTheme.colors.textColorLight)
                            }
                            // The delete icon only passes the category id to open the confirmation
                            // dialog. A tap anywhere else on the row opens the category for
                            // editing instead.
                            KitIconButton(Icons.Outlined.DeleteOutline, stringResource(Res.string.delete)) { interActor.showDeleteFeeCategoryDialog(c.feeCategoryId) }
                        }
                    }
                }

                // Adding a category goes through the interactor, which is expected to set
                // addFeeCategoryDialogUiState so that the dialog further down appears.
                KitAddFab(stringResource(Res.string.fc_add), Icons.Outlined.Add, interActor::addFeeCategory)
            }
        }
    }

    // A non-null deleteFeeCategoryId opens the delete dialog, and dismissing it passes null to
    // close it again. deleteFeeCategoryInUse chooses what the dialog offers: with inUse = 3 it
    // shows the in-use message formatted with 3 and a single Done button that only closes the
    // dialog; with inUse = 0 it asks for confirmation and offers Delete.
    if (uiState.deleteFeeCategoryId != null) {
        val inUse = uiState.deleteFeeCategoryInUse
        ConfirmationDialog(
            type = DialogType.Delete,
            title = stringResource(Res.string.delete_fee_category),
            message = if (inUse > 0) stringResource(Res.string.fc_delete_in_use, inUse) else stringResource(Res.string.delete_fee_category_confirmation),
            onDismiss = { interActor.showDeleteFeeCategoryDialog(null) },
            buttons = listOf(
                if (inUse > 0) DialogButtonOption(type = DialogButtonType.Secondary, text = stringResource(Res.string.fee_done)) {
                    interActor.showDeleteFeeCategoryDialog(null)
                } else {
                    // deleteFeeCategory takes no id. It relies on the interactor keeping the id
                    // that was handed to showDeleteFeeCategoryDialog earlier.
                    DialogButtonOption(type = DialogButtonType.Primary, text = stringResource(Res.string.delete)) {
                        interActor.deleteFeeCategory()
                    }
                }
            )
        )
    }

    // The enabled fee types are passed along so the add dialog works from the same set the chips
    // above show.
    if (uiState.addFeeCategoryDialogUiState != null) {
        AddCategoryDialog(uiState.addFeeCategoryDialogUiState, interActor.addFeeCategoryDialogInterActor, uiState.enabledFeeTypes)
    }

    // The late fee rule editor has its own state and interactor, both exposed through this
    // screen's state and interactor, and it shows while that state is non-null.
    if (uiState.lateFeeRuleDialogUiState != null) {
        LateFeeRuleDialog(uiState.lateFeeRuleDialogUiState, interActor.lateFeeRuleDialogInterActor)
    }

    // This confirmation appears when the remove button in LateFeeRuleCard sets the flag to true.
    // Dismissing it sets the flag back to false, and the only button confirms the reset.
    if (uiState.showResetLateFeeRuleConfirmation) {
        ConfirmationDialog(
            type = DialogType.Delete,
            title = stringResource(Res.string.remove_late_fee_rule),
            message = stringResource(Res.string.remove_late_fee_rule_confirmation),
            onDismiss = { interActor.showResetLateFeeRuleConfirmation(false) },
            buttons = listOf(
                DialogButtonOption(type = DialogButtonType.Primary, text = stringResource(Res.string.remove_late_fee_rule)) {
                    interActor.confirmResetLateFeeRule()
                }
            )
        )
    }
}

/**
 * Shows the current late fee rule, or a placeholder when there is none, together with the actions
 * that go with it.
 */
@Composable
private fun LateFeeRuleCard(uiState: FeeCategoryListUiState, interActor: FeeCategoryListInterActor) {
    // A null currentLateFeeRule means no rule is set. It drives four things: the icon tint (red
    // with a rule, blue without), the text lines, whether the remove button appears, and whether
    // the main button says edit or add.
    val rule = uiState.currentLateFeeRule
    KitListCard {
        Row(modifier = Modifier.fillMaxWidth().padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
            KitIconSquare(Icons.Outlined.Timer, if (rule != null) KitTints.red else KitTints.blue)
            Column(modifier = Modifier.weight(1f).padding(horizontal = 12.dp), verticalArrangement = Arrangement.spacedBy(2.dp)) {
                Text(text = rule?.summary() ?: stringResource(Res.string.lf_none), style = LorrizaAppTheme.textStyles.medium.small, color = LorrizaAppTheme.colors.textColorDark)
                if (rule != null) {
                    // With a rule present, the second line shows the hint for the rule's mode
                    // rather than a fixed description.
                    Text(text = rule.mode.hint(), style = LorrizaAppTheme.textStyles.normal.extraSmall, color = LorrizaAppTheme.colors.textColorLight)
                } else {
                    Text(text = stringResource(Res.string.no_late_fee_rule_description), style = LorrizaAppTheme.textStyles.normal.extraSmall, color = LorrizaAppTheme.colors.textColorLight)
                }
            }
        }
        Row(modifier = Modifier.fillMaxWidth().padding(start = 12.dp, end = 12.dp, bottom = 12.dp), horizontalArrangement = Arrangement.spacedBy(12.dp, Alignment.End), verticalAlignment = Alignment.CenterVertically) {
            if (rule != null) {
                KitTextButton(text = stringResource(Res.string.remove_late_fee_rule)) { interActor.showResetLateFeeRuleConfirmation(true) }
            }
            // Add and edit both call openLateFeeRule, so the interactor decides whether the editor
            // starts empty or filled with the current rule.
            KitRowButton(text = stringResource(if (rule != null) Res.string.edit else Res.string.add), onClick = interActor::openLateFeeRule)
        }
    }
}

/**
 * Builds the one-line text "mode · amount · grace label: days" for a rule. For example, a FLAT
 * rule with amount 50 and graceDays 5 gives the mode label, then the currency symbol followed by
 * 50, then the grace days label followed by ": 5".
 */
@Composable
private fun LateFeeRule.summary(): String {
    val modeText = mode.label()
    // The when has no else branch, so a new LateFeeMode value will not compile until a branch is
    // added here.
    val amountText = when (mode) {
        LateFeeMode.FLAT -> CurrencyString.currency + amount
        LateFeeMode.PER_DAY -> stringResource(Res.string.misc_amount_per_day, CurrencyString.currency + amount)
        // A PERCENT_ONCE rule shows only its percent, so percent 2 becomes "2%" and amount is
        // ignored.
        LateFeeMode.PERCENT_ONCE -> "$percent%"
        // A SLAB rule shows only how many slabs it has, passed to the string resource as text, and
        // not the slab values themselves.
        LateFeeMode.SLAB -> stringResource(Res.string.misc_slabs_count, slabs.size.toString())
    }
    return "$modeText · $amountText · ${stringResource(Res.string.grace_days)}: $graceDays"
}

/**
 * Lets the user choose whether months are counted from the first of the month or from the joining
 * date, and, for the first of the month, how the first month is charged.
 */
@Composable
private fun MonthSettings(uiState: FeeCategoryListUiState, interActor: FeeCategoryListInterActor) {
    Column(modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
        // The line formatted with onFirstPercent is shown only when that value is non-null.
        uiState.onFirstPercent?.let {
            Text(text = stringResource(Res.string.months_from_fees, it), color = LorrizaAppTheme.colors.textColorLight, style = LorrizaAppTheme.textStyles.normal.extraSmall)
        }
        // monthsFromFirst is compared with == true and == false, so a null value leaves both
        // options unselected and hides the first-month controls.
        Option(stringResource(Res.string.months_first), stringResource(Res.string.months_first_hint), selected = uiState.monthsFromFirst == true) { interActor.setMonthsFromFirst(true) }
        Option(stringResource(Res.string.months_joining), stringResource(Res.string.months_joining_hint), selected = uiState.monthsFromFirst == false) { interActor.setMonthsFromFirst(false) }
        if (uiState.monthsFromFirst == true) {
            Text(text = stringResource(Res.string.months_first_month), color = LorrizaAppTheme.colors.textColorMedium, style = LorrizaAppTheme.textStyles.medium.small)
            // Selecting a segment only reports the choice through setFirstMonthRule, and the
            // highlight follows firstMonthRule when the state comes back.
            KitSegmented(
                options = listOf(
                    FirstMonthRule.Full to stringResource(Res.string.months_rule_full),
                    FirstMonthRule.DaysLeft to stringResource(Res.string.months_rule_days),
                    FirstMonthRule.Free to stringResource(Res.string.months_rule_free)
                ),
                selected = uiState.firstMonthRule,
                onSelect = interActor::setFirstMonthRule
            )
            // The hint changes with the chosen first-month rule and is passed through inCurrency
            // before it is shown. The when covers all three FirstMonthRule values with no else
            // branch.
            Text(
                text = stringResource(when (uiState.firstMonthRule) {
                    FirstMonthRule.Full -> Res.string.months_rule_full_hint
                    FirstMonthRule.DaysLeft -> Res.string.months_rule_days_hint
                    FirstMonthRule.Free -> Res.string.months_rule_free_hint
                }).inCurrency(),
                color = LorrizaAppTheme.colors.textColorLight,
                style = LorrizaAppTheme.textStyles.normal.extraSmall
            )
        }
        // This closing note is shown whatever counting option is chosen, including when none is.
        Text(text = stringResource(Res.string.months_kept), color = LorrizaAppTheme.colors.textColorLight, style = LorrizaAppTheme.textStyles.normal.extraSmall)
    }
}
