/*
 * Draws the splash screen from a SplashUiState: a logo and the app name centred in a column, then
 * a loader while loading and an error-coloured message when error text is set. It keeps no state
 * of its own; the view model decides what shows.
 */
package ui.startUp.splashScreen

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import platform.Logo
import platform.getAppName
import ui.theme.LorrizaAppTheme

@Composable
fun SplashScreen(uiState: SplashUiState) {
    // The column scrolls so a long error message stays reachable on short screens, while
    // Arrangement.Center centres everything when it fits.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Logo(
            modifier = Modifier.size(84.dp)
        )

        Text(
            text = getAppName(),
            modifier = Modifier.padding(top = 24.dp),
            color = LorrizaAppTheme.colors.textColorDark,
            fontSize = 24.sp,
            style = LorrizaAppTheme.textStyles.bold.extraLarge,
        )

        // The loader animates in and out as isLoading changes instead of popping.
        AnimatedVisibility(uiState.isLoading) {
            LoaderBox(size = 30.dp)
        }
        // An empty string means no error, so the default SplashUiState shows none; any non-empty
        // text is centred across the full width.
        if (uiState.error.isNotEmpty()) {
            Text(
                uiState.error,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(24.dp),
                color = LorrizaAppTheme.colors.error,
                style = LorrizaAppTheme.textStyles.bold.extraLarge,
                textAlign = TextAlign.Center,
            )
        }
    }
}
