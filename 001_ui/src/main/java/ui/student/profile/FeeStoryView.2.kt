/*
 * Draws one batch's fee card in Compose from a BatchStory, with no state of its own. An amber
 * notice comes first, but only when the batch is flagged twice. Below it sits a bordered card with
 * the batch name, the amount owed and one FeeBlock per fee. Today's date and the nullable fee
 * actions are passed down to every FeeBlock unchanged.
 */
package ui.student.profile

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.ContentCopy
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import kotlinx.datetime.LocalDate
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.fs_due
import lorriza.composeapp.generated.resources.fs_no_fees
import lorriza.composeapp.generated.resources.fs_twice
import ui.kit.rupees
import ui.theme.LorrizaAppTheme

/**
 * firstName and b.batchName are used only as format arguments for the fs_twice string.
 */
@Composable
internal fun BatchCard(b: BatchStory, firstName: String, today: LocalDate, leftFees: LeftFeeActions?) {
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        // When b.twice is false the outer column holds only the card, so its 8.dp spacing never
        // shows.
        if (b.twice) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(12.dp))
                    .background(amber.soft)
                    .padding(horizontal = 12.dp, vertical = 10.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The null contentDescription leaves the icon out of accessibility; the text
                // beside it carries the meaning.
                Icon(
                    imageVector = Icons.Outlined.ContentCopy, contentDescription = null,
                    tint = amber.solid, modifier = Modifier.size(16.dp)
                )
                Text(
                    stringResource(Res.string.fs_twice, firstName, b.batchName),
                    color = amber.solid, style = LorrizaAppTheme.textStyles.normal.small,
                    modifier = Modifier.padding(start = 8.dp)
                )
            }
        }
        // clip comes before background so the fill takes the rounded 18.dp shape. The border uses
        // the same shape so its edges line up. Padding comes last, so it sits inside the border.
        Column(
            modifier = Modifier.fillMaxWidth()
                .clip(RoundedCornerShape(18.dp))
                .background(LorrizaAppTheme.colors.cardBackgroundColor)
                .border(1.dp, LorrizaAppTheme.colors.overlayDark10, RoundedCornerShape(18.dp))
                .padding(14.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            Row(verticalAlignment = Alignment.Top) {
                // weight(1f) gives the name column all the width the due column leaves over. A
                // long name wraps instead of pushing the amount off the right edge.
                Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(6.dp)) {
                    Text(
                        b.batchName,
                        style = LorrizaAppTheme.textStyles.semiBold.large,
                        color = LorrizaAppTheme.colors.textColorDark
                    )
                }
                Column(horizontalAlignment = Alignment.End, verticalArrangement = Arrangement.Top) {
                    Text(
                        text = stringResource(Res.string.fs_due),
                        color = LorrizaAppTheme.colors.textColorMedium, style = LorrizaAppTheme.textStyles.normal.extraSmall
                    )
                    val dueStyle = LorrizaAppTheme.textStyles.bold.large
                    // An amount owed above zero is red, and zero or below is green. For example,
                    // 1500.0 is red, while 0.0 and -200.0 are green.
                    Text(
                        rupees(b.owed),
                        color = if (b.owed > 0.0) red.solid else green.solid,
                        style = dueStyle
                    )
                }
            }
            // With an empty list only this placeholder appears, and the loop below draws nothing.
            if (b.fees.isEmpty())
                Text(
                    stringResource(Res.string.fs_no_fees),
                    color = LorrizaAppTheme.colors.textColorMedium, style = LorrizaAppTheme.textStyles.normal.small
                )
            // A divider goes only before entries after the first, so n fees get n - 1 dividers
            // between them.
            b.fees.forEachIndexed { index, f ->
                if (index > 0) {
                    Divider(color = LorrizaAppTheme.colors.overlayDark10)
                }
                // leftFees is passed through as-is, including when it is null.
                FeeBlock(f, today, leftFees)
            }
        }
    }
}
