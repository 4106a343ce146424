package ui.revenue.dues

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.fee_has_left
import lorriza.composeapp.generated.resources.fee_left_after
import lorriza.composeapp.generated.resources.lf_keep
import lorriza.composeapp.generated.resources.lf_none
import lorriza.composeapp.generated.resources.lf_stop
import org.jetbrains.compose.resources.stringResource
import ui.common.LorrizaBottomSheetDialog
import ui.fee.LeftFee
import ui.kit.KitButton
import ui.kit.KitButtonStyle
import ui.kit.KitListCard
import ui.kit.KitRow
import ui.kit.KitRowDivider
import ui.kit.KitTalkCard
import ui.kit.dayLabel
import ui.kit.rupees

/**
 * The recurring fees still counting after their student left the batch: each can be stopped at
 * the leaving day (while [stopping] holds its id the button waits) or kept as it is.
 */
@Composable
fun LeftFeesSheet(fees: List<LeftFee>, stopping: Set<Int>, interActor: DuesInterActor) {
    LorrizaBottomSheetDialog({ interActor.openLeftFees(false) }) {
        Column(
            Modifier.fillMaxWidth().verticalScroll(rememberScrollState()).padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            if (fees.isEmpty()) {
                KitTalkCard(listOf(stringResource(Res.string.lf_none)))
                return@Column
            }
            KitListCard {
                fees.forEachIndexed { i, fee ->
                    if (i > 0) KitRowDivider()
                    KitRow(
                        title = "${fee.studentName} · ${fee.feeName}",
                        subtitle = listOf(
                            fee.batchName,
                            "${stringResource(Res.string.fee_has_left)} ${dayLabel(fee.left)}",
                            stringResource(Res.string.fee_left_after, rupees(fee.afterLeaving)),
                        ).filter { it.isNotBlank() }.joinToString(" · "),
                    )
                    Row(Modifier.padding(start = 16.dp, bottom = 12.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                        KitButton(
                            stringResource(Res.string.lf_stop, dayLabel(fee.left)),
                            onClick = { interActor.stopLeftFee(fee) },
                            enabled = fee.feeStudentRelationId !in stopping,
                        )
                        KitButton(
                            stringResource(Res.string.lf_keep),
                            onClick = { interActor.keepLeftFee(fee.feeStudentRelationId) },
                            style = KitButtonStyle.Secondary,
                        )
                    }
                }
            }
        }
    }
}
