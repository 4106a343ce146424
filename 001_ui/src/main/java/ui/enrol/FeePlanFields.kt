/*
 * Draws the fee-plan editor and the sheet that changes a paid fee to another kind. Plan edits are
 * not stored here. Each tap or keystroke goes straight to FeePlanActions, keyed by the fee's key,
 * and the next FeePlanState redraws the fields. Only the change sheet keeps a local amount, and
 * only until Save. The sheet's suggested amount and due figure come from FeePlanRules.
 */
package ui.enrol

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Button
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import data.localDb.enumPackage.FeeType
import kotlinx.datetime.LocalDate
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.add
import lorriza.composeapp.generated.resources.fees
import lorriza.composeapp.generated.resources.save
import org.jetbrains.compose.resources.stringResource
import utils.getCurrencyFormat

/**
 * The sheet body for changing a paid fee [f] to kind [to]: the amount it takes as that kind
 * (monthly to quarterly triples it and back), what would then be due from [today], and the
 * change, after which [onDone] closes the sheet.
 */
@Composable
fun ChangeKindContent(f: FeeDraft, to: FeeType, today: LocalDate, actions: FeePlanActions, onDone: () -> Unit) {
    // The typed amount lives only in this sheet. Because f.key and to are the remember keys, it
    // resets to the rule's suggestion whenever the fee or the target kind changes.
    var amount by remember(f.key, to) { mutableStateOf(FeePlanRules.amountForKind(f, to)) }
    // Worked out from the fee and the target kind alone, so it does not follow the typed amount.
    val partial = FeePlanRules.partialAfterKindChange(f, to)
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Text("${f.categoryName}: ${feeKindName(f.type)} → ${feeKindName(to)}", style = MaterialTheme.typography.titleMedium)
        OutlinedTextField(amount, { amount = it }, Modifier.fillMaxWidth(), singleLine = true)
        // The due figure follows each keystroke, with the typed text turned into a number by
        // FeePlanRules.money.
        val due = FeePlanRules.dueAs(f, to, FeePlanRules.money(amount), partial, today)
        Text("${getCurrencyFormat(f.paid)} → ${getCurrencyFormat(due)}")
        // The raw text, not the parsed number, goes to changePaidType. The sheet closes right
        // after the call.
        Button(onClick = { actions.changePaidType(f.key, to, amount); onDone() }) { Text(stringResource(Res.string.save)) }
    }
}

/** The fee drafts of a plan: name, kind and amount each, with add and remove. */
@OptIn(ExperimentalLayoutApi::class)
@Composable
internal fun FeePlanFields(plan: FeePlanState, actions: FeePlanActions) {
    Text(stringResource(Res.string.fees), style = MaterialTheme.typography.titleMedium)
    plan.fees.forEach { f ->
        Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
            FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // A chip is lit when the draft's categoryId equals that category's id. A tap hands
                // the whole category object to setFeeName.
                plan.categories.forEach { c ->
                    FilterChip(selected = f.categoryId == c.feeCategoryId, onClick = { actions.setFeeName(f.key, c) }, label = { Text(c.feeCategoryName) })
                }
            }
            FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // Kinds appear in the enum's declared order, kept to those in plan.enabledTypes. A
                // draft whose kind is not enabled shows no lit kind chip.
                FeeType.entries.filter { it in plan.enabledTypes }.forEach { t ->
                    FilterChip(selected = f.type == t, onClick = { actions.setFeeType(f.key, t) }, label = { Text(feeKindName(t)) })
                }
            }
            Row(verticalAlignment = Alignment.CenterVertically) {
                // The field shows the draft's stored text and sends every edit through
                // setFeeAmount. With no local copy, it always mirrors plan state.
                OutlinedTextField(f.amount, { actions.setFeeAmount(f.key, it) }, Modifier.weight(1f), singleLine = true)
                TextButton(onClick = { actions.removeFee(f.key) }) { Text("✕") }
            }
            // A fee's problems are listed only once plan.showProblems is set, so errors stay
            // hidden until then. A key with no entry in problems shows nothing.
            plan.problems[f.key]?.takeIf { plan.showProblems }?.forEach { Text(it.toString(), color = MaterialTheme.colorScheme.error) }
        }
    }
    // The usual category, if there is one, comes first, then the others, each as a one-tap add.
    // The last button calls addFee with no category.
    FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        (listOfNotNull(plan.usual) + plan.others).forEach { u ->
            OutlinedButton(onClick = { actions.addFee(u) }) { Text("+ ${u.feeCategoryName}") }
        }
        OutlinedButton(onClick = { actions.addFee() }) { Text(stringResource(Res.string.add)) }
    }
}
