/*
 * Shows a student's outstanding fees in a bottom sheet: a header, one row per fee with a positive
 * due amount, a divider, and a bold total. Dismissing the sheet calls interActor.openSheet(null).
 * MoneyLine lays out each row as a label and an amount on a single line.
 */
package ui.revenue.dues

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import data.domain.model.StudentDueItem
import ui.common.LorrizaBottomSheetDialog
import ui.theme.LorrizaAppTheme

@Composable
fun DueStudentSheet(
    due: StudentDueItem,
    uiState: DuesUiState,
    interActor: DuesInterActor,
) {
    // Keyed on interActor, so the same lambda is reused across recompositions until interActor
    // changes. The trailing Unit makes the lambda return Unit whatever openSheet returns.
    val onDismiss = remember(interActor) { { interActor.openSheet(null); Unit } }
    // Only fees that still have an outstanding amount are listed.
    val lines = due.dueFeeItemDataList.filter { it.dueFeeAmount > 0 }
    val since = DuesRules.since(due)
    LorrizaBottomSheetDialog(onDismiss = onDismiss) {
	      Column(
	          modifier =
	          Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 12.dp),
	          verticalArrangement = Arrangement.spacedBy(12.dp),
	      ) {
	          SheetStudentHeader(due, since)
	          lines.forEach { fee ->
	              MoneyLine(
	                  label = fee.feeTypeData.name.ifBlank { "Fee" },
	                  amount = fee.formattedDue(),
	              )
	          }
	          HorizontalDivider(color = LorrizaAppTheme.colors.iconColorDisabled)
	          // The total comes from due.totalDue, not from a sum of the rows listed above.
	          MoneyLine(label = "Total outstanding", amount = formatFee(due.totalDue), bold = true)
	          Spacer(modifier = Modifier.height(32.dp))
	      }
	    }
	}

@Composable
private fun MoneyLine(label: String, amount: String, bold: Boolean = false) {
	    // The bold flag picks the semi-bold style for both the label and the amount.
	    val style =
	        if (bold) LorrizaAppTheme.textStyles.semiBold.small else LorrizaAppTheme.textStyles.normal.small
	    Row(verticalAlignment = Alignment.CenterVertically) {
	        // weight(1f) lets the label take all remaining width, which pushes the amount to the
	        // row's right edge.
	        Text(
	            text = label,
	            modifier = Modifier.weight(1f),
	            style = style,
	            color = LorrizaAppTheme.colors.textColorDark,
	        )
	        Text(
	            text = amount,
	            style = style,
	            color = LorrizaAppTheme.colors.textColorDark,
	        )
	    }
	}
