/*
 * Shows a full-size placeholder with a fixed illustration, a title, a description and an optional
 * caller-supplied action, all stacked and centered. The caller's modifier goes only to the outer
 * Box, so sizing or padding passed in applies to the whole block. The inner elements use fixed
 * modifiers.
 */
package ui.common

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.resources.painterResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.ic_empty_state
import ui.theme.LorrizaAppTheme
import utils.p_Md

@Composable
fun EmptyState(
    modifier: Modifier = Modifier,
    title: String,
    description: String,
    action: (@Composable () -> Unit)? = null
) {
    Box(
        modifier = modifier.fillMaxSize(),
        contentAlignment = Alignment.Center
    ) {
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // With no content description, accessibility services treat the illustration as
            // decorative and announce only the two texts.
            Image(
                painter = painterResource(Res.drawable.ic_empty_state),
                contentDescription = null,
                modifier = Modifier.size(120.dp).p_Md()
            )
            Text(
                text = title,
                modifier = Modifier.fillMaxWidth().p_Md(),
                color = LorrizaAppTheme.colors.textColorMedium,
                textAlign = TextAlign.Center,
                style = LorrizaAppTheme.textStyles.semiBold.large,
            )

            // The description uses the same color and style as the title, so the two differ only
            // in their strings.
            Text(
                text = description,
                modifier = Modifier.fillMaxWidth().p_Md(),
                color = LorrizaAppTheme.colors.textColorMedium,
                textAlign = TextAlign.Center,
                style = LorrizaAppTheme.textStyles.semiBold.large,
            )

            // A null action emits no wrapper at all, leaving the column with just the image and
            // two texts.
            if (action != null) {
                // The wrapper fills narrow screens but stops at 320.dp on wider ones. Its content
                // is aligned top-start, so an action narrower than the box sits at its start edge
                // instead of being centered.
                Box(
                    modifier = Modifier.widthIn(max = 320.dp)
                        .fillMaxWidth()
                        .p_Md(),
                    contentAlignment = Alignment.TopStart,
                ) {
                    action()
                }
            }
        }
    }
}
