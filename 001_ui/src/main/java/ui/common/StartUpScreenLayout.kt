/*
 * Lays out a start-up screen as one row filling the screen. The caller's content sits in a
 * weighted column on the left. On desktop the intro view is added as a second column beside it,
 * and on other screen types the content stands alone.
 */
package ui.common

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import ui.startUp.introScreen.IntroView
import ui.theme.LocalScreenType
import utils.ScreenType

@Composable
fun StartUpScreenLayout(
    mainContent: @Composable () -> Unit = { }
) {
    // The screen type is read from a composition local, so the layout follows whatever type an
    // enclosing provider sets.
    val screenType = LocalScreenType.current

    Row(
        modifier = Modifier.fillMaxSize(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The caller's content is centred horizontally and stacked from the top.
            mainContent()
        }

        // On Desktop the two equal weights split the row in half; elsewhere the single weighted
        // column takes the whole width.
        if (screenType == ScreenType.Desktop) {
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The intro column is left-aligned, not centred like the content column.
                IntroView()
            }
        }
    }
}
