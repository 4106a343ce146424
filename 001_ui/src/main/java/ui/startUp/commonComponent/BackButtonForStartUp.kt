/*
 * Draws a full-width row of toolbar height for start-up screens, with a back-arrow icon followed
 * by a localized "back" label. Only the icon reacts to taps, and each tap calls the supplied
 * backPress callback. Colors, sizes and text style come from LorrizaAppTheme.
 */
package ui.startUp.commonComponent

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.back
import lorriza.composeapp.generated.resources.ic_back_arrow
import ui.theme.LorrizaAppTheme
import utils.p_Md
import utils.p_Sm

/**
 * Keeps no state; backPress runs once for each tap on the icon.
 */
@Composable
public fun BackButtonForStartUpScreen(backPress: () -> Unit) {
  Row(modifier = Modifier.fillMaxWidth().height(height =
      LorrizaAppTheme.dimensions.toolbarHeight), horizontalArrangement = Arrangement.Start, verticalAlignment =
      Alignment.CenterVertically) {
    // Modifiers apply in order, so clickable covers only the area left after size and p_Sm, not
    // the space added by p_Md. The null contentDescription gives screen readers no label.
    Icon(painter = painterResource(resource = Res.drawable.ic_back_arrow), contentDescription =
        null, modifier = Modifier.p_Md().size(size =
        LorrizaAppTheme.dimensions.regularIconSize).p_Sm().clickable(onClick = {
          backPress()
        }), tint = LorrizaAppTheme.colors.textColorMedium)
    // The label is not clickable, so tapping the text does nothing.
    Text(text = stringResource(resource = Res.string.back), style =
        LorrizaAppTheme.textStyles.semiBold.regular)
  }
}
