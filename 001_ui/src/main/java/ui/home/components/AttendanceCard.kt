/*
 * Draws one attendance summary card inside a horizontal row. The top line holds a tinted icon
 * beside a title of up to two lines and a fixed caption. The middle line shows the percentage on
 * the left and the count on the right. The same progress value drives both the percentage text and
 * the bar at the bottom, so the two always match.
 */
package ui.home.components

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.marking_attendance
import ui.common.AppCard
import ui.common.RectangleProgressbar
import ui.theme.LorrizaAppTheme
import ui.theme.primary
import utils.p_s_Sm
import utils.p_t_Md
import utils.p_t_Sm

/**
 * It is declared on RowScope because Modifier.weight below exists only inside a Row. onClick is
 * handed straight to AppCard.
 */
@Composable
fun RowScope.AttendanceCard(
    title: String,
    progress: Int,
    attendanceCount: String,
    icon: DrawableResource,
    onClick: () -> Unit
) {
    // With weight(1f), cards placed side by side in one Row split its width equally.
    AppCard(modifier = Modifier.weight(1f), onClick = onClick) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Icon(
                painter = painterResource(resource = icon),
                contentDescription = "",
                modifier = Modifier.size(20.dp),
                tint = LorrizaAppTheme.colors.primary,
            )
            // Weighting the column lets the text take the width left after the 20dp icon, so a
            // long title wraps within the card.
            Column(modifier = Modifier.weight(1f)) {
                Text(
                    text = title,
                    style = LorrizaAppTheme.textStyles.medium.small,
                    modifier = Modifier.p_s_Sm(),
                    maxLines = 2
                )
                Text(
                    text = stringResource(resource = Res.string.marking_attendance),
                    style = LorrizaAppTheme.textStyles.light.extraSmall,
                    modifier = Modifier.p_s_Sm()
                )
            }
        }
        Row(modifier = Modifier.p_t_Sm(), verticalAlignment = Alignment.Top) {
            // The progress is shown as given, with no clamping, so 75 displays as "75%".
            Text(
                text = "$progress%",
                style = LorrizaAppTheme.textStyles.medium.small.primary
            )
            // The weighted spacer absorbs the free width, pushing the count to the right edge.
            Spacer(modifier = Modifier.weight(1f))
            Text(
                text = attendanceCount,
                style = LorrizaAppTheme.textStyles.medium.small.primary
            )
        }
        RectangleProgressbar(
            progress = progress, modifier = Modifier
                .p_t_Md()
                .height(20.dp)
                .fillMaxWidth()
        )
    }
}
