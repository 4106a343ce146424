package ui.fee

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.symeren.tufeelive.ui.main.student.addFee.model.FeeStudentRelationDataItemModel
import kotlinx.datetime.LocalDate
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.cl_from_date
import lorriza.composeapp.generated.resources.to_date

@Composable
internal fun monthDateRow(
    from: LocalDate?,
    interActor: CollectFeeInterActor,
    entry: Int?,
    to: LocalDate?
) {
    // From/to date pickers for the entry's period.
    Row(horizontalArrangement = Arrangement.spacedBy(10.dp), verticalAlignment = Alignment.Top) {
        // Equal weights split the row width evenly between the two date fields.
        DateField(stringResource(Res.string.cl_from_date), from, Modifier.weight(1f)) { interActor.setFrom(entry, it) }
        DateField(stringResource(Res.string.to_date), to, Modifier.weight(1f)) { interActor.setTo(entry, it) }
    }
}

/**
 * Both chip handlers rebuild the run from the same `from`, `months` and fee and change only the
 * count by one, so the start date never moves.
 */
internal fun decrementCountChip(
    count: Int,
    interActor: CollectFeeInterActor,
    entry: Int?,
    from: LocalDate,
    months: Int,
    fee: FeeStudentRelationDataItemModel
) {
    // The chip flow offers removal only while count > 1, so from there the new count is at least
    // 1; for example, 3 becomes 2.
    setMonthCount(interActor, entry, from, months, fee, count - 1)
}

internal fun incrementCountChip(
    count: Int,
    interActor: CollectFeeInterActor,
    entry: Int?,
    from: LocalDate,
    months: Int,
    fee: FeeStudentRelationDataItemModel
) {
    setMonthCount(interActor, entry, from, months, fee, count + 1)
}

@OptIn(ExperimentalLayoutApi::class)
@Suppress("DEPRECATION")
@Composable
internal fun monthChipsFlow(
    from: LocalDate,
    count: Int,
    months: Int,
    interActor: CollectFeeInterActor,
    entry: Int?,
    fee: FeeStudentRelationDataItemModel
) {
    FlowRow(horizontalArrangement = Arrangement.spacedBy(6.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
        // Every period in the run starting at `from`; a chip can only be removed while more than one is left.
        FeePeriods.build(from, count, months).forEach { (a, b) ->
            MonthChip(
                text = periodLabel(a, b),
                onRemove = if (count > 1) ({ decrementCountChip(count, interActor, entry, from, months, fee) }) else null
            )
        }
        // The add chip comes after the period chips, so it always sits at the end of the run and
        // wraps with them.
        AddChip(onClick = { incrementCountChip(count, interActor, entry, from, months, fee) })
    }
}

/**
 * Sets the entry's till date to the end of the [count]th period of the run starting at [from], and
 * its amount to [count] times the fee's amount (whole amounts without decimals): 3 months of a 1000
 * fee run to the day before the fourth month and come to "3000".
 */
private fun setMonthCount(
    interActor: CollectFeeInterActor,
    entry: Int?,
    from: LocalDate,
    months: Int,
    fee: FeeStudentRelationDataItemModel,
    count: Int
) {
    interActor.setTo(entry, FeePeriods.build(from, count, months).last().second)
    val amount = fee.feeAmount * count
    interActor.setAmount(entry, if (amount % 1.0 == 0.0) amount.toLong().toString() else amount.toString())
}
