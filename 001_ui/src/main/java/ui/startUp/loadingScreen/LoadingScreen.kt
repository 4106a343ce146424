/*
 * Renders the startup loading screen from a LoadingUiState: the logo and app name always show, a
 * loading section shows while isLoading is true, and an error section with retry and login actions
 * shows when error is non-empty. The caller owns the state and the two callbacks. This composable
 * only reads uiState and calls onRetry or onNavigateToLogin when a button is tapped. The two
 * sections are checked separately, so both can appear at once.
 */
package ui.startUp.loadingScreen

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import org.jetbrains.compose.resources.stringResource
import platform.Logo
import platform.getAppName
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.auth_try_again
import lorriza.composeapp.generated.resources.misc_go_to_login
import lorriza.composeapp.generated.resources.refresh_data_loading_message
import lorriza.composeapp.generated.resources.uxf_sync_failed
import ui.common.LottieLoader
import ui.common.LorrizaFilledButton
import ui.kit.KitTextButton
import ui.theme.LorrizaAppTheme

/**
 * Both callbacks default to no-ops, so a caller that only shows progress can leave them out.
 */
@Composable
fun LoadingScreen(
    uiState: LoadingUiState,
    onNavigateToLogin: () -> Unit = {},
    onRetry: () -> Unit = {},
) {
    // verticalScroll lets the content scroll on short screens, for example when the loader and the
    // error section are both visible. When everything fits, Arrangement.Center centres it
    // vertically.
    Column(
        modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Logo(modifier = Modifier.size(84.dp))
        Text(
            modifier = Modifier.padding(top = 24.dp),
            text = getAppName(),
            color = LorrizaAppTheme.colors.textColorDark,
            fontSize = 24.sp,
            style = LorrizaAppTheme.textStyles.bold.extraLarge,
        )
        // Animates the loading section in and out as isLoading changes, instead of swapping it
        // instantly.
        AnimatedVisibility(uiState.isLoading) {
            Column(
                modifier = Modifier.fillMaxWidth().padding(top = 16.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                LottieLoader(
                    modifier = Modifier.fillMaxWidth().padding(32.dp).height(72.dp),
                    "generating_docs.json",
                )
                // A non-null syncProgress replaces the generic loading message with detailed
                // progress. When it is null, the fixed refresh_data_loading_message text is shown
                // instead.
                if (uiState.syncProgress != null) {
                    SyncProgressComponent(
                        syncProgress = uiState.syncProgress,
                        modifier = Modifier.fillMaxWidth().widthIn(max = 600.dp),
                    )
                } else {
                    Text(
                        text = stringResource(Res.string.refresh_data_loading_message),
                        modifier = Modifier.fillMaxWidth().widthIn(max = 600.dp).padding(24.dp),
                        textAlign = TextAlign.Center,
                        style = LorrizaAppTheme.textStyles.semiBold.large,
                    )
                }
            }
        }
        // Only the emptiness of error is used. Its content is never displayed; the fixed
        // uxf_sync_failed text is shown for any failure.
        if (uiState.error.isNotEmpty()) {
            Text(
                text = stringResource(Res.string.uxf_sync_failed),
                modifier =
                    Modifier.fillMaxWidth()
                        .widthIn(max = 600.dp)
                        .padding(horizontal = 24.dp, vertical = 16.dp),
                color = LorrizaAppTheme.colors.textColorDark,
                textAlign = TextAlign.Center,
                style = LorrizaAppTheme.textStyles.semiBold.large,
            )
            Spacer(Modifier.height(8.dp))
            // Tapping the button just calls onRetry through a wrapping lambda. Clearing the error
            // or restarting loading is left to the caller, which must update uiState.
            LorrizaFilledButton(
                modifier = Modifier.widthIn(min = 200.dp).padding(horizontal = 24.dp),
                text = stringResource(Res.string.auth_try_again),
                onClick = { onRetry() },
            )
            Spacer(Modifier.height(12.dp))
            // Gives a way out of a failed sync by handing navigation to the caller's
            // onNavigateToLogin.
            KitTextButton(
                text = stringResource(Res.string.misc_go_to_login),
                onClick = onNavigateToLogin,
            )
        }
    }
}
