/*
 * Shows a settings row with a student count and, when a maximum is given, a progress bar that
 * turns amber as the count nears that maximum.
 */
package ui.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.set_students
import lorriza.composeapp.generated.resources.set_students_of
import ui.kit.KitTints
import ui.theme.LorrizaAppTheme

// Students bar: a row with a label and a count line, and, when a maximum is known,
// a proportional fill bar coloured by how full the count is.
@Composable
private fun StudentsBar(active: Int?, max: Int?) {
    // A null count draws nothing at all, so callers need not check for it first.
    if (active == null) return
    // Clamping keeps the bar inside its track: 10 of 40 gives 0.25, while 45 of 40 gives 1.125,
    // which becomes 1.
    val frac = if (max != null) (active.toFloat() / max).coerceIn(0f, 1f) else null
    Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
        Row(verticalAlignment = Alignment.Top) {
            Text(
                stringResource(Res.string.set_students),
                modifier = Modifier.weight(1f),
                style = LorrizaAppTheme.textStyles.normal.small,
                color = LorrizaAppTheme.colors.textColorMedium,
            )
            // With a maximum, the set_students_of resource takes active and max as string
            // arguments; without one, only the bare count is shown.
            Text(
                text = if (max != null) stringResource(
                    Res.string.set_students_of,
                    active.toString(),
                    max.toString()
                )
                else active.toString(),
                style = LorrizaAppTheme.textStyles.medium.small,
                color = LorrizaAppTheme.colors.textColorDark,
            )
        }
        // frac is non-null only when max was given, so the bar appears only alongside a maximum.
        if (frac != null) {
            val tint = when {
                // 36 of 40 gives 0.9 and is amber; 35 of 40 gives 0.875 and stays blue.
                frac >= 0.9f -> KitTints.amber
                else -> KitTints.blue
            }
            // The outer box is the soft-tinted track, and RoundedCornerShape(50) gives it pill
            // ends.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(6.dp)
                    .clip(RoundedCornerShape(50))
                    .background(tint.soft),
            ) {
                // The fill width is a fraction of the track's width, so a frac of 0.25 covers a
                // quarter of it.
                Box(
                    modifier = Modifier
                        .fillMaxWidth(frac)
                        .fillMaxHeight()
                        .clip(RoundedCornerShape(50))
                        .background(tint.solid),
                )
            }
        }
    }
}
