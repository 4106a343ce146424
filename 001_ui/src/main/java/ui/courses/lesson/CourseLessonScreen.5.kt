/*
 * Shows a lesson card on desktop that takes its state from CourseLessonUiState and sends its one
 * action to CourseLessonInterActor. Only isWorking is read from the state, and it only sets
 * whether the button is enabled. A tap calls interActor.openInBrowser through a method reference,
 * so all handling happens in the interactor.
 */
package ui.courses.lesson

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Computer
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.courses_open_in_browser
import ui.kit.KitPrimaryButton
import ui.theme.LorrizaAppTheme
import utils.p_Md
import utils.p_t_Md

// Desktop placeholder card: a computer icon and a button that opens the lesson in the browser.
@Composable
internal fun DesktopCard(
    uiState: CourseLessonUiState,
    interActor: CourseLessonInterActor,
) {
    // fillMaxWidth comes before aspectRatio so the height follows the width. For example, a
    // 360dp-wide card is 202.5dp tall (360 × 9 / 16).
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .aspectRatio(16f / 9f)
            .background(LorrizaAppTheme.colors.overlayDark10),
        contentAlignment = Alignment.Center,
    ) {
        // The box centers the column as one block, and Arrangement.Top stacks the icon above the
        // button.
        Column(
            modifier = Modifier.p_Md(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // A null contentDescription makes the icon decorative for accessibility, so the button
            // text is what screen readers announce.
            Icon(
                imageVector = Icons.Filled.Computer,
                contentDescription = null,
                modifier = Modifier.size(LorrizaAppTheme.dimensions.largeIconSize),
                tint = LorrizaAppTheme.colors.primary,
            )
            // widthIn caps this wrapper at 280dp on wide cards but lets it shrink on narrower
            // ones.
            Box(
                modifier = Modifier.p_t_Md().widthIn(max = 280.dp),
                contentAlignment = Alignment.TopStart,
            ) {
                // The button is disabled while uiState.isWorking is true, so taps do nothing
                // until that work ends.
                KitPrimaryButton(
                    text = stringResource(Res.string.courses_open_in_browser),
                    enabled = !uiState.isWorking,
                    onClick = interActor::openInBrowser,
                )
            }
        }
    }
}
