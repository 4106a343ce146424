/*
 * Renders the assistant chat screen from an AssistantUiState snapshot and sends user actions to an
 * AssistantInterActor. Data flows one way: state flags choose which central view appears and the
 * input text fills the composer, while back, retry, typing and sending go out through interActor
 * callbacks. The LazyListState comes from the caller, who therefore owns the list's scroll
 * position and can drive it.
 */
package ui.assistant

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.assistant_error
import lorriza.composeapp.generated.resources.assistant_retry
import lorriza.composeapp.generated.resources.assistant_title
import ui.kit.KitSecondaryButton
import ui.kit.KitTopBar
import ui.theme.LorrizaAppTheme

// The screen's body: the top bar, then the loading, failure or message view, and the input row.
@Composable
internal fun AssistantScreenContent(
    uiState: AssistantUiState,
    interActor: AssistantInterActor,
    list: LazyListState
) {
    // imePadding on the outer column lifts the whole layout above the soft keyboard, so the
    // composer at the bottom stays visible while typing.
    Column(
        modifier = Modifier.fillMaxSize().imePadding()
    ) {
        KitTopBar(
            title = stringResource(Res.string.assistant_title),
            onBack = interActor::backPress
        )
        // weight(1f) gives this area all height left after the top bar and composer, which keeps
        // the composer pinned to the bottom edge.
        Box(
            modifier = Modifier.weight(1f).fillMaxWidth()
        ) {
            // Branch order decides conflicts: loading is checked before loadFailed, so if both are
            // true the spinner shows; the message list appears only when neither flag is set.
            when {
                uiState.loading -> CircularProgressIndicator(
                    modifier = Modifier.align(Alignment.Center),
                    color = LorrizaAppTheme.colors.primary
                )
                uiState.loadFailed -> Column(
                    modifier = Modifier.align(Alignment.Center).padding(24.dp),
                    verticalArrangement = Arrangement.spacedBy(12.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Text(
                        text = stringResource(Res.string.assistant_error),
                        color = LorrizaAppTheme.colors.textColorMedium,
                        style = LorrizaAppTheme.textStyles.normal.regular
                    )
                    // Retry only calls reload; this error view stays until the state clears
                    // loadFailed.
                    KitSecondaryButton(
                        text = stringResource(Res.string.assistant_retry),
                        onClick = interActor::reload
                    )
                }
                else -> LazyColumn(
                    modifier = Modifier.fillMaxSize(),
                    state = list,
                    contentPadding = PaddingValues(
                        horizontal = 12.dp,
                        vertical = 12.dp
                    ),
                    verticalArrangement = Arrangement.spacedBy(10.dp)
                ) { lazyColumnContent(uiState, interActor) }
            }
        }
        // The input row is disabled while preparing or loading, so preparing=true with
        // loading=false gives enabled=false. The row does not check loadFailed, so it stays
        // enabled on the error view.
        Composer(
            text = uiState.input,
            enabled = !uiState.preparing && !uiState.loading,
            onText = interActor::onInput,
            onSend = { interActor.send() }
        )
    }
}
