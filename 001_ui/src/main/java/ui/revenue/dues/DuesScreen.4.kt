package ui.revenue.dues

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import data.domain.model.rememberTerminology
import kotlin.ranges.coerceIn
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.rev_batch_late
import lorriza.composeapp.generated.resources.rev_batch_owing
import lorriza.composeapp.generated.resources.rev_batch_owing_n
import ui.kit.money
import ui.kit.shownRupees
import ui.theme.LorrizaAppTheme

@Composable
private fun BatchRow(b: BatchDue, most: Double, interActor: DuesInterActor) {
    val t = rememberTerminology()
    Column(
        Modifier.fillMaxWidth().clickable { interActor.openBatch(b.batchId) }
            .padding(horizontal = 14.dp, vertical = 12.dp),
        verticalArrangement = Arrangement.spacedBy(6.dp)
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // The weight gives the name whatever space is left and keeps it to one line, so the
            // owed amount always keeps its full width.
            Text(
                b.name,
                Modifier.weight(1f),
                LorrizaAppTheme.colors.textColorDark,
                maxLines = 1,
                style = LorrizaAppTheme.textStyles.medium.small
            )
            Text(
                money(b.owed),
                color = LorrizaAppTheme.colors.attendanceStatusAbsent,
                style = LorrizaAppTheme.textStyles.semiBold.small
            )
        }
        // Bar showing this batch's dues relative to the largest batch
        Box(
            Modifier.fillMaxWidth().height(8.dp).clip(RoundedCornerShape(50))
                .background(LorrizaAppTheme.colors.surfaceVariant)
        ) {
            // The bar is this batch's owed divided by most, kept between 2% and 100%. Owed 500 of
            // 20000 gives 0.025, and owed 100 is raised to 0.02 so a small or zero amount still
            // shows a sliver. When most is zero or below, the bar is empty rather than divided by
            // zero.
            Box(
                Modifier.fillMaxWidth(
                    if (most > 0) (b.owed / most).toFloat().coerceIn(0.02f, 1f) else 0f
                ).height(8.dp).clip(RoundedCornerShape(50))
                    .background(LorrizaAppTheme.colors.attendanceStatusAbsent)
            )
        }
        // A null or zero size falls back to the wording without a total. The late part appears
        // only when above zero, joined with " · ".
        Text(
            listOfNotNull(
                b.size?.takeIf { it > 0 }?.let {
                    stringResource(
                        Res.string.rev_batch_owing,
                        b.owing,
                        it,
                        t.students.lowercase()
                    )
                } ?: stringResource(
                    Res.string.rev_batch_owing_n, b.owing, t.students.lowercase()
                ),
                b.late.takeIf { it > 0.0 }
                    ?.let { stringResource(Res.string.rev_batch_late, shownRupees(it)) }
            ).joinToString(" · "),
            color = LorrizaAppTheme.colors.textColorLight,
            style = LorrizaAppTheme.textStyles.normal.extraSmall
        )
    }
}
