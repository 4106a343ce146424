/*
 * Renders a clickable, bordered card that summarizes due fees for one date and an optional batch.
 * A left column holds a label, the batch name and the date, and it takes the remaining width. A
 * right block shows the due-fee count in large error-colored text, followed by the student count
 * in parentheses. The caller supplies every value already formatted as a string and decides what
 * happens on click; the card only lays the values out.
 */
package ui.dueFee.common

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.viewing_summary_for
import ui.theme.LorrizaAppTheme
import ui.theme.medium
import ui.theme.primary
import utils.p_Sm
import utils.p_s_Sm
import utils.p_t_Es
import utils.lorrizaBorder

@Composable
fun DueFeeCard(
    date: String,
    studentCount: String,
    batchName: String?,
    dueFeeCount: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The border is applied before clickable and padding, so the border and the click area both
    // cover the whole card, including the 12 dp inner padding.
    Column(
        modifier = modifier
            .lorrizaBorder()
            .clickable(onClick = onClick)
            .padding(12.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The weight of 1f gives the text column all the width the count block does not use,
            // which keeps the count pinned to the end edge.
            Row(
                modifier = Modifier.weight(1f),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {
                Column(
                    verticalArrangement = Arrangement.Center,
                ) {
                    Text(
                        text = stringResource(Res.string.viewing_summary_for),
                        color = LorrizaAppTheme.colors.textColorMedium,
                        style = LorrizaAppTheme.textStyles.thin.extraSmall.medium
                    )

                    // The batch line is skipped when batchName is null, empty or whitespace only
                    // (for example "  "), and the date then sits directly under the label.
                    if (batchName != null && batchName.isNotBlank()) Text(
                        text = batchName,
                        modifier = Modifier.p_t_Es(),
                        style = LorrizaAppTheme.textStyles.normal.small.primary
                    )

                    Text(
                        text = date,
                        modifier = Modifier.p_t_Es(),
                        style = LorrizaAppTheme.textStyles.normal.small.primary
                    )
                }
            }

            Row(
                modifier = Modifier
                    .p_Sm(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {

                // With dueFeeCount "5" and studentCount "12", the result reads "5 (12)": the "5"
                // is large and error-colored, and "(12)" is small and muted.
                val annotatedText = buildAnnotatedString {
                    withStyle(
                        style = SpanStyle(
                            color = LorrizaAppTheme.colors.error,
                            fontSize = LorrizaAppTheme.dimensions.largeIconSize.value.sp,
                            fontWeight = LorrizaAppTheme.textStyles.medium.extraLarge.fontWeight
                        )
                    ) {
                        append(dueFeeCount)
                    }

                    // The separating space lies outside both styled spans, so it takes the Text's
                    // default style.
                    append(" ")

                    withStyle(
                        style = SpanStyle(
                            color = LorrizaAppTheme.colors.textColorMedium,
                            fontSize = LorrizaAppTheme.textStyles.thin.extraSmall.fontSize,
                            fontWeight = LorrizaAppTheme.textStyles.thin.extraSmall.fontWeight
                        )
                    ) {
                        append("($studentCount)")
                    }
                }

                Text(
                    text = annotatedText,
                    modifier = Modifier
                        .p_s_Sm()
                )
            }
        }
    }
}
