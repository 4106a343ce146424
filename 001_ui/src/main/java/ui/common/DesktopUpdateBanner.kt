/*
 * Renders a desktop update card driven by the shared DesktopUpdates state and a local dismissed
 * flag. Each recomposition reads the current update, shows the card when there is one and the user
 * has not dismissed it, then branches on the variant to draw either a download progress row or a
 * ready row with two actions. Only the Later button changes local state, while the restart button
 * hands control to DesktopUpdates.restartAndInstall.
 */
package ui.common

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Download
import androidx.compose.material.icons.outlined.RocketLaunch
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.resources.stringResource
import platform.DesktopUpdate
import platform.DesktopUpdates
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.desktop_update_downloading
import lorriza.composeapp.generated.resources.desktop_update_downloading_hint
import lorriza.composeapp.generated.resources.desktop_update_ready
import lorriza.composeapp.generated.resources.desktop_update_restart
import lorriza.composeapp.generated.resources.later
import ui.kit.KitIconSquare
import ui.kit.KitProgressBar
import ui.kit.KitRowButton
import ui.kit.KitTextButton
import ui.kit.KitTints
import ui.theme.LorrizaAppTheme
import utils.lorrizaBorder

/**
 * Non-blocking update banner for desktop.
 *
 * Shows once [DesktopUpdates] has something to report: a progress bar while
 * a newer version downloads, or a restart prompt once it is ready.
 */
@Composable
fun DesktopUpdateBanner(
    modifier: Modifier = Modifier,
) {
    // Collecting as Compose state recomposes the banner whenever DesktopUpdates publishes a new
    // value, such as a new download percent.
    val update by DesktopUpdates.state.collectAsState()
    // The flag lives only as long as this composition, so leaving and re-entering composition
    // shows the banner again; once set, it hides the card regardless of later update values.
    var dismissed by remember { mutableStateOf(false) }

    // The card is visible only when there is a real update and Later was not pressed; a
    // Downloading state has no dismiss control, so it stays visible until the state changes.
    val visible = update != DesktopUpdate.None && !dismissed

    // Both enter and exit slide by half the content height, so the card moves a short distance
    // while fading rather than travelling its full height.
    AnimatedVisibility(
        visible = visible,
        modifier = modifier,
        enter = fadeIn() + slideInVertically { it / 2 },
        exit = fadeOut() + slideOutVertically { it / 2 },
    ) {
        // Padding order matters here: the outer 16dp horizontal padding sits outside the border
        // and the inner 12dp inside it, while widthIn caps the filled width at 420dp on wide
        // windows.
        Column(
            modifier = Modifier
                .widthIn(max = 420.dp)
                .fillMaxWidth()
                .padding(horizontal = 16.dp)
                .lorrizaBorder()
                .padding(12.dp),
        ) {
            // Binding the value to a local val lets the branches smart-cast it, which the
            // delegated update property cannot do, and gives access to version and percent.
            when (val current = update) {
                is DesktopUpdate.Downloading -> {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        KitIconSquare(
                            icon = Icons.Outlined.Download,
                            tint = KitTints.blue,
                            size = 36.dp,
                        )
                        // The weight makes this text column take the leftover width, which pushes
                        // the percent label to the row's end.
                        Column(
                            modifier = Modifier
                                .weight(1f)
                                .padding(horizontal = 12.dp),
                        ) {
                            Text(
                                text = stringResource(
                                    Res.string.desktop_update_downloading,
                                    current.version,
                                ),
                                color = LorrizaAppTheme.colors.textColorDark,
                                style = LorrizaAppTheme.textStyles.medium.small,
                            )
                            Text(
                                text = stringResource(Res.string.desktop_update_downloading_hint),
                                color = LorrizaAppTheme.colors.textColorLight,
                                style = LorrizaAppTheme.textStyles.normal.extraSmall,
                            )
                        }
                        Text(
                            text = "${current.percent}%",
                            color = LorrizaAppTheme.colors.primary,
                            style = LorrizaAppTheme.textStyles.medium.small,
                        )
                    }
                    // Progress maps the percent onto a 0 to 1 fraction, so 42 becomes 0.42 of the
                    // bar.
                    KitProgressBar(
                        progress = current.percent / 100f,
                        color = LorrizaAppTheme.colors.primary,
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(top = 10.dp),
                        height = 6.dp,
                    )
                }

                is DesktopUpdate.Ready -> {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        KitIconSquare(
                            icon = Icons.Outlined.RocketLaunch,
                            tint = KitTints.green,
                            size = 36.dp,
                        )
                        // As in the downloading row, the weight makes the text take the free space
                        // and keeps the two buttons at the end.
                        Text(
                            text = stringResource(
                                Res.string.desktop_update_ready,
                                current.version,
                            ),
                            modifier = Modifier
                                .weight(1f)
                                .padding(horizontal = 12.dp),
                            color = LorrizaAppTheme.colors.textColorDark,
                            style = LorrizaAppTheme.textStyles.medium.small,
                        )
                        KitTextButton(
                            text = stringResource(Res.string.later),
                            onClick = { dismissed = true },
                        )
                        Spacer(modifier = Modifier.width(4.dp))
                        KitRowButton(
                            text = stringResource(Res.string.desktop_update_restart),
                            onClick = { DesktopUpdates.restartAndInstall() },
                        )
                    }
                }

                // The None case keeps the when exhaustive and draws nothing inside the bordered
                // column.
                DesktopUpdate.None -> Unit
            }
        }
    }
}
