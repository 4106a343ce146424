/*
 * Shows a student's certificates based on a supplied UI state, and passes user actions to an
 * interactor. The composable reads the loading flag, the failure flag, the item list and the id
 * being opened from the state. From these it picks exactly one body: a spinner, an error with
 * retry, an empty message, or a scrollable list of tappable rows. Taps go back to the interactor
 * as a certificate id. The only state the screen remembers is the scroll position, so row spinners
 * depend entirely on the incoming state.
 */
package ui.certificate

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.WorkspacePremium
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.certg_retry
import lorriza.composeapp.generated.resources.scert_load_failed
import lorriza.composeapp.generated.resources.scert_load_failed_title
import lorriza.composeapp.generated.resources.scert_none
import lorriza.composeapp.generated.resources.scert_none_title
import lorriza.composeapp.generated.resources.scert_open
import lorriza.composeapp.generated.resources.scert_title
import ui.common.EmptyState
import ui.common.ScreenLayout
import ui.kit.KitTextButton
import ui.kit.KitTopBar
import ui.kit.pageWidth
import ui.theme.LorrizaAppTheme

@Composable
fun StudentCertificatesScreen(
    uiState: StudentCertificatesUiState,
    interActor: StudentCertificatesInterActor,
) = ScreenLayout {
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        KitTopBar(title = stringResource(Res.string.scert_title), onBack = interActor::backPress)

        // Branch order matters. Loading is checked before failure, and failure before emptiness. A
        // state that is both loading and failed therefore shows the spinner, and a failed load
        // with no items shows the retry error rather than the empty message.
        when {
            uiState.isLoading -> Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                CircularProgressIndicator(color = LorrizaAppTheme.colors.primary)
            }

            // Retry is offered only in this branch. It hands control to the interactor, which is
            // expected to produce a new state.
            uiState.failed -> EmptyState(
                title = stringResource(Res.string.scert_load_failed_title),
                description = stringResource(Res.string.scert_load_failed),
                action = { KitTextButton(text = stringResource(Res.string.certg_retry), onClick = interActor::retry) },
            )

            // This empty state has no action, so the top bar's back button is the only way out.
            uiState.items.isEmpty() -> EmptyState(
                title = stringResource(Res.string.scert_none_title),
                description = stringResource(Res.string.scert_none),
            )

            else -> Box(Modifier.fillMaxSize(), contentAlignment = Alignment.TopCenter) {
            // The TopCenter box centres this column once pageWidth caps it. Padding comes after
            // verticalScroll, so the 16dp inset scrolls with the content instead of staying fixed
            // at the viewport edges.
            Column(
                modifier = Modifier
                    .pageWidth(720.dp)
                    .fillMaxSize()
                    .verticalScroll(rememberScrollState())
                    .padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(10.dp),
                horizontalAlignment = Alignment.Start,
            ) {
                // Modifier order on each row matters. Clipping comes before background so the fill
                // follows the 14dp corners. Clickable comes before padding so the whole card,
                // padding included, responds to taps.
                uiState.items.forEach { certificate ->
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .clip(RoundedCornerShape(14.dp))
                            .background(LorrizaAppTheme.colors.cardBackgroundColor)
                            .border(1.dp, LorrizaAppTheme.colors.overlayDark10, RoundedCornerShape(14.dp))
                            .clickable { interActor.open(certificate.certificateId) }
                            .padding(14.dp),
                        horizontalArrangement = Arrangement.spacedBy(12.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // The icon is decorative, so contentDescription is null and accessibility
                        // services skip it.
                        Icon(
                            imageVector = Icons.Outlined.WorkspacePremium,
                            contentDescription = null,
                            modifier = Modifier.size(30.dp),
                            tint = LorrizaAppTheme.colors.playAmber,
                        )
                        // Weight 1f lets the text column take the leftover width, which keeps the
                        // trailing label or spinner at the row's end.
                        Column(Modifier.weight(1f), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                            // When forLine is empty or only whitespace, the title field is shown
                            // instead, limited to two lines.
                            Text(
                                text = certificate.forLine.ifBlank { certificate.str("title") },
                                color = LorrizaAppTheme.colors.textColorDark,
                                style = LorrizaAppTheme.textStyles.semiBold.small,
                                maxLines = 2,
                            )
                            // Number and issue date are inserted as they are through string
                            // templates and separated by a middle dot.
                            Text(
                                text = "${certificate.number} · ${certificate.issuedOn}",
                                color = LorrizaAppTheme.colors.textColorLight,
                                style = LorrizaAppTheme.textStyles.normal.extraSmall,
                            )
                        }
                        // Only the row whose id equals the state's opening value swaps its label
                        // for a small spinner. Every other row keeps showing the open text.
                        if (uiState.opening == certificate.certificateId) {
                            CircularProgressIndicator(
                                modifier = Modifier.size(20.dp),
                                color = LorrizaAppTheme.colors.primary,
                                strokeWidth = 2.dp,
                            )
                        } else {
                            Text(
                                text = stringResource(Res.string.scert_open),
                                color = LorrizaAppTheme.colors.primary,
                                style = LorrizaAppTheme.textStyles.semiBold.small,
                            )
                        }
                    }
                }
            }
            }
        }
    }
}
