/*
 * Renders the certificate-sharing screen from a CertificateShareUiState and sends user actions to
 * a CertificateShareInterActor. A column puts a top bar over a weighted box whose body shows one
 * state by priority: loading, no marks, done, or else Relay. While a snack message exists and
 * sharing is not done, an overlay at the box bottom shows it with an undo button wired to
 * interActor.undo. The private composables below pass their arguments unchanged to
 * CertificateShareScreen, Relay, CardThumb and Done, and one helper returns a ShareStudent's name.
 */
package ui.certificate

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.cs_none
import lorriza.composeapp.generated.resources.cs_title
import lorriza.composeapp.generated.resources.rs_undo
import ui.exam.resultCard.ShareStudent
import ui.kit.KitTopBar
import ui.kit.pageWidth
import ui.theme.LorrizaAppTheme

// Screen content: top bar, then the loading, empty, done or relay state, with a snack bar on top.
@Composable
internal fun CertificateShareScreenContent(
    uiState: CertificateShareUiState,
    interActor: CertificateShareInterActor,
) {
    Column(modifier = Modifier.fillMaxSize()) {
        // The subtitle joins only the non-blank seriesName and title with " · ", so seriesName
        // "Spring" with a blank title gives "Spring", and two blanks give an empty string.
        // remember(interActor) keeps one back-press reference across recompositions until
        // interActor changes.
        KitTopBar(
            stringResource(Res.string.cs_title),
            remember(interActor) { interActor::backPress },
            listOf(uiState.seriesName, uiState.title).filter { it.isNotBlank() }.joinToString(" · "),
        )
        // weight(1f) gives this box all the height left under the top bar, so the snack overlay is
        // anchored to the bottom of the screen.
        Box(
            modifier = Modifier.weight(1f).fillMaxWidth(),
            contentAlignment = Alignment.TopCenter,
        ) {
            // Branch order sets priority: isLoading wins even when noMarks or done is also true,
            // and Relay appears only when none of the three flags is set.
            when {
                uiState.isLoading -> CircularProgressIndicator(
                    modifier = Modifier.padding(32.dp),
                    color = LorrizaAppTheme.colors.primary,
                )
                uiState.noMarks -> Text(
                    text = stringResource(Res.string.cs_none),
                    color = LorrizaAppTheme.colors.textColorMedium,
                    style = LorrizaAppTheme.textStyles.normal.regular,
                    textAlign = TextAlign.Center,
                    modifier = Modifier.padding(32.dp),
                )
                uiState.done -> Done(uiState, interActor)
                else -> Relay(uiState, interActor)
            }
            // Snack bar with an undo action, shown at the bottom until sharing is done.
            uiState.snack?.takeIf { !uiState.done }?.let { msg ->
                Box(
                    modifier = Modifier.fillMaxSize().padding(16.dp),
                    contentAlignment = Alignment.BottomCenter,
                ) {
                    // The end padding is only 4dp because the undo button adds its own 12dp
                    // padding around its label.
                    Row(
                        modifier = Modifier.pageWidth(560.dp)
                            .fillMaxWidth()
                            .clip(RoundedCornerShape(12.dp))
                            .background(LorrizaAppTheme.colors.onSurface)
                            .padding(start = 14.dp, end = 4.dp, top = 2.dp, bottom = 2.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // weight(1f) gives the message all the row width not used by the undo
                        // button, so the button stays at the end.
                        Text(
                            text = msg,
                            color = LorrizaAppTheme.colors.surface,
                            style = LorrizaAppTheme.textStyles.normal.small,
                            modifier = Modifier.weight(1f),
                        )
                        // Clipping before clickable keeps the press ripple inside the rounded
                        // shape, and padding after clickable makes the 12dp margin part of the
                        // touch area.
                        Box(
                            modifier = Modifier.clip(RoundedCornerShape(8.dp))
                                .clickable(onClick = remember(interActor) { interActor::undo })
                                .padding(horizontal = 12.dp, vertical = 12.dp),
                        ) {
                            Text(
                                text = stringResource(Res.string.rs_undo),
                                color = LorrizaAppTheme.colors.primaryContainer,
                                style = LorrizaAppTheme.textStyles.semiBold.small,
                            )
                        }
                    }
                }
            }
        }
    }
}

// Recomposition restart entries for the screen's composables.
@Composable
private fun CertificateShareScreenRestart(uiState: CertificateShareUiState, interActor: CertificateShareInterActor) {
    // Passes the state and the interactor unchanged to CertificateShareScreen.
    CertificateShareScreen(uiState, interActor)
}

/**
 * This wrapper and the next one are identical, each calling Relay with its arguments unchanged.
 */
@Composable
private fun RelayRestartOne(uiState: CertificateShareUiState, interActor: CertificateShareInterActor) {
    Relay(uiState, interActor)
}

@Composable
private fun RelayRestartTwo(uiState: CertificateShareUiState, interActor: CertificateShareInterActor) {
    Relay(uiState, interActor)
}

@Composable
private fun CardThumbRestart(bytes: ByteArray, failed: Boolean, onRetry: () -> Unit) {
    // Forwards the image bytes, the failure flag and the retry callback to CardThumb as given.
    CardThumb(bytes, failed, onRetry)
}

/**
 * Returns the student's name typed as a CharSequence.
 */
private fun DoneStudentName(it: ShareStudent): CharSequence = it.name

@Composable
private fun DoneRestart(uiState: CertificateShareUiState, interActor: CertificateShareInterActor) {
    // Passes the state and the interactor unchanged to Done.
    Done(uiState, interActor)
}
