/*
 * Renders the editable card for one fee-collection entry, with the pickers and the amount dialog
 * inside it. EntryCard reads the entry's position and the shared CollectFeeUiState. It shows the
 * fee picker and, once a fee is chosen, an installment picker, month selectors for Monthly or
 * Quarterly fees, and the amount line. Each user choice goes to CollectFeeInterActor with the
 * entry index, so the card keeps no entry data itself; only the amount dialog holds transient text
 * until submit. Entries store fee, installment and month positions one-based and years as real
 * years, while pickers work with zero-based rows.
 */
package ui.fee

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import data.localDb.enumPackage.FeeType
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.cl_amount
import lorriza.composeapp.generated.resources.cl_apply
import lorriza.composeapp.generated.resources.cl_cancel
import lorriza.composeapp.generated.resources.cl_discount
import lorriza.composeapp.generated.resources.cl_fee_for
import lorriza.composeapp.generated.resources.cl_for_year
import lorriza.composeapp.generated.resources.cl_payment_detail
import lorriza.composeapp.generated.resources.cl_select_assigned_fee
import lorriza.composeapp.generated.resources.cl_select_installment
import lorriza.composeapp.generated.resources.cl_which_fee_payment_for
import ui.fee.addFeeScreen.model.FeeCollectItemModel
import ui.fee.feeCommon.displayName
import ui.kit.KitFormCard
import ui.kit.rupees

// ---------------------------------------------------------------- entry card

@Composable
private fun EntryCard(
	index: Int,
	item: FeeCollectItemModel,
	s: CollectFeeUiState,
	interActor: CollectFeeInterActor,
) {
	KitFormCard {
		// Marks this entry as failing validation; each field error below shows only when this is
		// set and that field is still empty.
		val bad = index in s.invalidEntries

		// Field 1 — which assigned fee is being paid.
		Row(
			horizontalArrangement = Arrangement.spacedBy(8.dp),
			verticalAlignment = Alignment.CenterVertically,
		) {
			// The stored fee index is one-based, so a stored 3 highlights the third row of s.fees.
			PickField(
				hint = stringResource(Res.string.cl_which_fee_payment_for),
				items = s.fees.map {
					"${it.feeCategoryName} · ${it.feeType.displayName()} · ${it.feeAmount.rupees()}"
				},
				selectedIndex = item.feeStudentRelationDataItemIndex - 1,
				modifier = Modifier.weight(1f),
				error = if (bad && item.feeStudentRelationDataItemModel == null) stringResource(Res.string.cl_select_assigned_fee) else null,
				onSelect = { given ->
					interActor.selectFee(index, given)
				},
			)
			RemoveButton { interActor.removeEntry(index) }
		}

		// Field 2 — installment (only Installment fees have installments).
		item.feeStudentRelationDataItemModel?.let { feeModel ->
			if (feeModel.feeType == FeeType.Installment) {
				// Converts between the one-based installment number on the entry and the
				// zero-based picker row: picking row 0 stores 1, and a cleared pick (null) stays
				// null. An unlabelled installment shows its position and amount, such as "2 · "
				// followed by the rupee amount.
				PickField(
					hint = stringResource(Res.string.cl_select_installment),
					items = feeModel.installments.mapIndexed { i, p ->
						p.label ?: "${i + 1} · ${p.installmentAmount.rupees()}"
					},
					selectedIndex = item.installmentIndex - 1,
					error = if (bad && item.installment == null) stringResource(Res.string.cl_select_installment) else null,
					onSelect = { given ->
						interActor.setInstallment(index, given?.plus(1))
					},
				)
			}
			// Only Monthly and Quarterly fees ask for months; other fee types go straight to the
			// amount line.
			if (feeModel.feeType == FeeType.Monthly || feeModel.feeType == FeeType.Quarterly) {
				Months(item = item, entry = index, interActor = interActor)
			}

			// The amount line shows for every fee type, but only after a fee has been chosen.
			Money(item = item, entry = index, feeName = feeModel.feeCategoryName, interActor = interActor)
		}
	}
}


// --------------------------------------------------------------- selectors

/**
 * The months being paid for — chips in months-and-years mode, or a "fee for"
 * picker in advance mode. Only month-bound fees ask.
 */
@Composable
private fun Months(
	item: FeeCollectItemModel,
	entry: Int?,
	interActor: CollectFeeInterActor,
) {
	SectionLabel(title = stringResource(Res.string.cl_fee_for))
	Spacer(Modifier.height(8.dp))
	// Advance mode picks one month and one year, while the other mode toggles any number of month
	// chips.
	if (item.isAdvanceMode) {
		// Months are stored one-based: row 0, the first entry of MONTH_NAMES, is sent to setField
		// as 1, and null clears the month.
		PickField(
			hint = stringResource(Res.string.cl_fee_for),
			items = MONTH_NAMES,
			selectedIndex = if (item.validation.isValid("month")) item.month - 1 else null,
			onSelect = { given ->
				setField(item = item, interActor = interActor, entry = entry, field = "month", newIndex = given?.plus(1))
			},
		)
		Spacer(Modifier.height(8.dp))
		// Years are stored as real years: row k maps to START_YEAR + k, and a stored year maps
		// back to its row by subtracting START_YEAR.
		PickField(
			hint = stringResource(Res.string.cl_for_year),
			items = (START_YEAR..END_YEAR).map { it.toString() },
			selectedIndex = if (item.validation.isValid("month")) item.year - START_YEAR else null,
			onSelect = { given ->
				setField(item = item, interActor = interActor, entry = entry, field = "year", newIndex = given?.plus(START_YEAR))
			},
		)
	} else {
		// Chips order in the order of data is coming.
		MONTH_NAMES.forEachIndexed { index, name ->
			Chip(
				label = name,
				selected = item.validation.isValid("year") && (index + 1) in item.billingMonthNumbers,
				onToggle = {
					interActor.toggleBillingMonth(entry = entry, month = index + 1)
				},
			)
		}
	}

}

/**
 * The entry's amount line. Tapping it opens [AmountDialog]; the submitted
 * amount, discount and late fee are written to the entry.
 */
@Composable
private fun Money(
	item: FeeCollectItemModel,
	entry: Int?,
	feeName: String,
	interActor: CollectFeeInterActor,
) {
	// This local flag survives recomposition and decides whether the dialog shows; it is not part
	// of the entry.
	var changing by remember { mutableStateOf(false) }

	OtlTextButton(onClick = { changing = true }) {
		SmartText(text = feeName)
	}

	if (changing) {
		// Submit closes the dialog first, then writes the three raw strings as amount, discount
		// and late fee, in that order. Dismissing writes nothing.
		AmountDialog(
			onDismiss = { changing = false },
			onSubmit = { a, d, l ->
				changing = false
				interActor.setAmount(entry, a)
				interActor.setDiscount(entry, d)
				interActor.setLateFee(entry, l)
			},
		)
	}
}

/**
 * The amount dialog: numeric fields for amount, discount and late fee,
 * submitted together.
 */
@Composable
private fun AmountDialog(
	onDismiss: () -> Unit,
	onSubmit: (String, String, String) -> Unit,
) {
	// The field text lives inside the dialog, so it starts empty each time the dialog enters
	// composition and is dropped when it closes.
	var amount by remember { mutableStateOf("") }
	var discount by remember { mutableStateOf("") }
	var late by remember { mutableStateOf("") }
	// Keeps only digits and dots, at most 9 characters.
	val digits = { s: String -> s.filter { it.isDigit() || it == '.' }.take(9) }

	// Apply is enabled only when amount parses as a Double: "12.5" passes, while "" and "1.2.3"
	// fail. Discount and late fee are not checked.
	val valid = remember(amount) {
		amount.toDoubleOrNull() != null
	}

	AlertDialog(
		onDismissRequest = onDismiss,
		confirmButton = {
			Button(
				enabled = valid,
				onClick = {
					onSubmit(amount, discount, late)
				},
			) { SmartText(text = stringResource(Res.string.cl_apply)) }
		},
		dismissButton = {
			OtlTextButton(onClick = onDismiss) {
				SmartText(text = stringResource(Res.string.cl_cancel))
			}
		},
		title = {
			SmartText(text = stringResource(Res.string.cl_payment_detail), style = OtlText.subtitle)
		},
		text = {
			Column(Modifier.fillMaxWidth()) {
				// Input is filtered before it is stored, so typing "1,2a3.45" leaves "123.45"; the
				// 9-character cap applies after filtering.
				LabeledField(
					label = stringResource(Res.string.cl_amount),
					value = amount,
					onChange = { amount = digits(it) },
					placeholder = "0", mandatory = true,
					keyboardType = KeyboardType.Decimal,
				)
				Spacer(Modifier.height(10.dp))
				LabeledField(
					label = stringResource(Res.string.cl_discount),
					value = discount,
					onChange = { discount = digits(it) },
					placeholder = "0", mandatory = false,
					keyboardType = KeyboardType.Decimal,
					error = ""
				)
				LabeledField(
					label = "Late Fee",
					value = late,
					onChange = { late = digits(it) },
					placeholder = "0", mandatory = false,
					keyboardType = KeyboardType.Decimal,
				)
			}
		},
	)
}
