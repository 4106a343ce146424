/*
 * Renders a month switcher made of a left arrow, the current month as text and a right arrow. It
 * holds no month state of its own. Each arrow tap reports a step of -1 or +1 through
 * onMonthChange, and the caller must work out the new month and pass it back in as month.
 */
package ui.common

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.resources.painterResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.ic_back
import ui.theme.LorrizaAppTheme
import utils.DateFormat
import utils.changeDateFormat

@Composable
fun MonthButton(modifier: Modifier = Modifier, month: String, onMonthChange: (Int) -> Unit) {

    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Modifier order matters here: clip comes before clickable so the press ripple stays
        // inside the round shape, and padding comes after clickable so the whole 32dp square is
        // tappable while the icon is inset by 4dp.
        Image(
            painter = painterResource(Res.drawable.ic_back),
            contentDescription = null,
            modifier = Modifier
                .size(32.dp)
                .clip(RoundedCornerShape(100))
                .clickable { onMonthChange(-1) }
                .padding(4.dp),
            colorFilter = ColorFilter.tint(LorrizaAppTheme.colors.primary)
        )

        // month is expected in the DateFormat.MM_YYYY_SQL layout, and changeDateFormat rewrites it
        // into the MMM_YYYY_SQL layout for display.
        Text(
            text = month.changeDateFormat(DateFormat.MM_YYYY_SQL, DateFormat.MMM_YYYY_SQL),
            modifier = Modifier.padding(horizontal = 8.dp),
            style = LorrizaAppTheme.textStyles.medium.small
        )

        // Back icon turned around to serve as the "next month" arrow
        Image(
            painter = painterResource(Res.drawable.ic_back),
            contentDescription = null,
            modifier = Modifier
                .size(32.dp)
                .rotate(180f)
                .clip(RoundedCornerShape(100))
                .clickable { onMonthChange(1) }
                .padding(4.dp),
            colorFilter = ColorFilter.tint(LorrizaAppTheme.colors.primary)
        )

    }

}
