/*
 * Renders one tappable card summarising an exam result from an ExamHighlight: a header row with a
 * trend icon, a label and the topic, a right-hand column with marks and percentage, and a green
 * pill shown only for a personal best. The card keeps no state of its own and reports taps only
 * through onClick.
 */
package ui.studentApp.home

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.TrendingUp
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.sh_latest_test
import lorriza.composeapp.generated.resources.sh_marks_of
import lorriza.composeapp.generated.resources.sh_personal_best
import lorriza.composeapp.generated.resources.sh_up_by
import ui.kit.KitIconSquare
import ui.kit.KitPill
import ui.kit.KitTints
import ui.theme.LorrizaAppTheme
import utils.lorrizaBorder

@Composable
internal fun ExamCard(exam: ExamHighlight, onClick: () -> Unit, modifier: Modifier = Modifier) {
    // Modifier order matters: clickable comes before padding, so the 14dp inset lies inside the
    // touch target and ripple, and the border wraps the whole tappable box.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .lorrizaBorder(LorrizaAppTheme.colors.overlayDark10)
            .clickable(onClick = onClick)
            .padding(14.dp),
        verticalArrangement = Arrangement.spacedBy(6.dp)
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            KitIconSquare(Icons.AutoMirrored.Outlined.TrendingUp, KitTints.blue)
            // weight(1f) gives this column whatever width the icon and score column leave, so a
            // long topic wraps here instead of pushing the score off the card.
            Column(modifier = Modifier.weight(1f).padding(horizontal = 12.dp)) {
                Text(
                    stringResource(Res.string.sh_latest_test),
                    color = LorrizaAppTheme.colors.textColorLight,
                    style = LorrizaAppTheme.textStyles.normal.extraSmall
                )
                // Capping the topic at two lines with an ellipsis keeps the card height bounded.
                Text(
                    exam.topic,
                    color = LorrizaAppTheme.colors.textColorDark,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2,
                    style = LorrizaAppTheme.textStyles.semiBold.regular
                )
            }
            // Score and percentage, right-aligned
            Column(horizontalAlignment = Alignment.End) {
                // Both marks go through marksText and are passed as the two format arguments of
                // sh_marks_of, obtained marks first and maximum second.
                Text(
                    stringResource(Res.string.sh_marks_of, marksText(exam.marks), marksText(exam.maxMarks)),
                    color = LorrizaAppTheme.colors.textColorDark,
                    style = LorrizaAppTheme.textStyles.bold.large.copy(fontSize = 20.sp)
                )
                // percent is printed through string interpolation with a percent sign appended, so
                // no rounding or formatting happens here.
                Text(
                    "${exam.percent}%",
                    color = LorrizaAppTheme.colors.textColorLight,
                    style = LorrizaAppTheme.textStyles.normal.extraSmall
                )
            }
        }
        if (exam.personalBest) {
            // The pill text is two localized strings joined by a middle dot, with upByPercent
            // filling the argument of sh_up_by.
            KitPill(
                stringResource(Res.string.sh_personal_best) + " \u00b7 " + stringResource(Res.string.sh_up_by, exam.upByPercent),
                KitTints.green
            )
        }
    }
}
