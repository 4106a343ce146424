/*
 * Shows the confirmation screen after a piece of work is saved: a green check badge, a headline
 * and a sub-line built from the SavedWork, then three actions. It holds no state of its own, and
 * every tap is forwarded to the GiveWorkInterActor, whose giveAnother, openList and backPress
 * decide what happens next. Homework versus classwork is decided once from the saved kind, and
 * that choice picks the headline, the sub-line and the list button label.
 */
package ui.work

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.CheckCircle
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import data.domain.model.rememberTerminology
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.uxf_work_saved_app
import lorriza.composeapp.generated.resources.work_done
import lorriza.composeapp.generated.resources.work_give_another
import lorriza.composeapp.generated.resources.work_saved_classwork
import lorriza.composeapp.generated.resources.work_saved_due
import lorriza.composeapp.generated.resources.work_saved_homework
import lorriza.composeapp.generated.resources.work_saved_no_due
import lorriza.composeapp.generated.resources.work_see_all_classwork
import lorriza.composeapp.generated.resources.work_see_all_homework
import ui.kit.KitPrimaryButton
import ui.kit.KitSecondaryButton
import ui.kit.dayLabel
import ui.theme.LorrizaAppTheme

/** Success + next steps after saving. */
@Composable
internal fun SavedView(saved: SavedWork, interActor: GiveWorkInterActor) {
    val t = rememberTerminology()
    // Any kind other than Homework is treated as classwork in every branch below.
    val isHomework = saved.kind == WorkKind.Homework
    Column(
        Modifier.fillMaxSize().padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Together with the weighted spacer lower down, this fixed gap keeps the badge off the top
        // edge while the buttons sit at the bottom.
        Spacer(Modifier.height(24.dp))
        Box(
            modifier = Modifier.size(88.dp).clip(CircleShape).background(LorrizaAppTheme.colors.playGreenContainer),
            contentAlignment = Alignment.Center,
        ) {
            // The icon is decorative only, so contentDescription is null and screen readers skip
            // it; the headline carries the meaning.
            Icon(
                imageVector = Icons.Outlined.CheckCircle,
                contentDescription = null,
                modifier = Modifier.size(52.dp),
                tint = LorrizaAppTheme.colors.playGreen,
            )
        }
        // The arguments fill the resource's placeholders in this order: batch names, student
        // count, then the terminology word for students in lower case, e.g. "pupils" rather than
        // "Pupils".
        Text(
            stringResource(
                if (isHomework) Res.string.work_saved_homework else Res.string.work_saved_classwork,
                saved.batchNames.names(),
                saved.students,
                t.students.lowercase(),
            ),
            color = LorrizaAppTheme.colors.textColorDark,
            style = LorrizaAppTheme.textStyles.semiBold.large,
            textAlign = TextAlign.Center,
        )
        Text(
            when {
                // Classwork always gets this line, even when a due date is set; the due date is
                // only shown for homework.
                !isHomework -> stringResource(Res.string.uxf_work_saved_app)
                // Homework with a due date shows it through dayLabel, while homework without one
                // falls through to the no-due message.
                saved.due != null ->
                    stringResource(Res.string.work_saved_due, dayLabel(saved.due))

                else -> stringResource(Res.string.work_saved_no_due)
            },
            color = LorrizaAppTheme.colors.textColorMedium,
            style = LorrizaAppTheme.textStyles.normal.small,
            textAlign = TextAlign.Center,
        )
        // This spacer takes all remaining height in the Column, pushing the buttons and the Done
        // link to the bottom.
        Spacer(Modifier.weight(1f))
        KitPrimaryButton(
            stringResource(Res.string.work_give_another),
            onClick = interActor::giveAnother,
        )
        KitSecondaryButton(
            stringResource(
                if (isHomework) Res.string.work_see_all_homework else Res.string.work_see_all_classwork
            ),
            onClick = interActor::openList,
        )
        // Modifier order matters here: clipping before clickable rounds the press ripple, and
        // padding after clickable makes the padded area part of the tap target.
        Text(
            text = stringResource(Res.string.work_done),
            color = LorrizaAppTheme.colors.textColorMedium,
            style = LorrizaAppTheme.textStyles.medium.regular,
            modifier =
                Modifier.clip(RoundedCornerShape(10.dp))
                    .clickable(onClick = interActor::backPress)
                    .padding(horizontal = 24.dp, vertical = 10.dp),
        )
    }
}
