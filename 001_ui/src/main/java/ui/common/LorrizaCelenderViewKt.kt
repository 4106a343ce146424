/*
 * A stateless stepper control: it keeps no count of its own, so the caller must add each reported
 * step to its value and pass the new label back in.
 */
package ui.common

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import org.jetbrains.compose.resources.painterResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.ic_backword
import ui.theme.LocalScreenDimension
import ui.theme.LorrizaAppTheme
import ui.theme.medium
import utils.mediumShape
import utils.p_Sm

// A row with a left icon, a label and a right icon; the left icon calls onClick with -1,
// the right one (the same icon turned by 180 degrees) with 1.
@Composable
fun PlusMinusButton(
    modifier: Modifier = Modifier,
    label: String,
    onClick: (Int) -> Unit
) {
    // Children are packed from the start and centred vertically, so the icons line up with the
    // text whatever its height.
    Row(
        modifier = modifier, horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // contentDescription is null, so accessibility services skip both icons and only the label
        // is read.
        Icon(
            painter = painterResource(Res.drawable.ic_backword),
            contentDescription = null,
            modifier = Modifier.p_Sm().size(LocalScreenDimension.current.smallIconSize).clip(mediumShape).clickable {
                onClick(-1)
            },
            tint = LorrizaAppTheme.colors.textColorDark
        )

        Text(text = label, style = LorrizaAppTheme.textStyles.medium.small.medium)

        Icon(
            painter = painterResource(Res.drawable.ic_backword),
            contentDescription = null,
            modifier = Modifier.rotate(180f)
                .p_Sm()
                .size(LorrizaAppTheme.dimensions.smallIconSize)
                .clip(mediumShape)
                .clickable {
                    onClick(1)
                },
            tint = LorrizaAppTheme.colors.textColorDark
        )
    }
}
