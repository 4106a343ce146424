/*
 * Draws one profile entry in the settings list and picks one of two layouts for it. ProfileCard
 * sends an owner profile, as judged by isOwner, to OwnerCard and stops there. Any other profile
 * gets a compact row with an avatar, a name and a contact line, dimmed when the profile is
 * unavailable. OwnerCard shows a larger header and a tinted band holding the organisation code and
 * a copy button. All text comes from ProfileUiState, and only the owner layout calls
 * ProfileInterActor.
 */
package ui.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.set_code_copied
import ui.kit.KitListCard
import ui.theme.LorrizaAppTheme

@Composable
fun ProfileCard(profile: ProfileUiState, interActor: ProfileInterActor) {
    if (profile.isOwner()) {
        OwnerCard(profile, interActor)
        // Without this return the compact card would also be drawn under the owner card.
        return
    }
    KitListCard {
        Row(
            Modifier.graphicsLayer { alpha = if (profile.available) Alpha.Default else Alpha.Muted },
            verticalAlignment = Alignment.CenterVertically,
        ) {
            LorrizaAvatar(
                photoUrl = profile.photoUrl,
                seedColor = profile.seedColor,
                size = 40.dp,
            )
            Column {
                Text(
                    profile.name,
                    style = LorrizaAppTheme.textStyles.semiBold.small,
                    color = LorrizaAppTheme.colors.textColor,
                )
                // Falls back to userName when connectedEmail is null, so the second line always
                // has text.
                Text(
                    profile.connectedEmail ?: profile.userName,
                    style = LorrizaAppTheme.textStyles.normal.small,
                    color = LorrizaAppTheme.colors.textColorMedium,
                )
            }
        }
    }
}

@Composable
private fun OwnerCard(profile: ProfileUiState, interActor: ProfileInterActor) {
    val clipboard = LocalClipboardManager.current
    // Resolved here because stringResource is composable and cannot be called inside the click
    // lambda below.
    val copied = stringResource(Res.string.set_code_copied)
    val band = LorrizaAppTheme.colors.primaryContainer
    KitListCard {
        Column {
            Row(Modifier.fillMaxWidth()) {
                LorrizaAvatar(
                    photoUrl = profile.photoUrl,
                    seedColor = profile.seedColor,
                    size = 48.dp,
                )
                // Weight 1f gives the text column all the width left after the 48dp avatar and its
                // 12dp start padding.
                Column(
                    Modifier
                        .padding(start = 12.dp)
                        .weight(1f),
                ) {
                    Text(
                        profile.name,
                        style = LorrizaAppTheme.textStyles.semiBold.normal,
                        color = LorrizaAppTheme.colors.textColor,
                    )
                    Text(
                        profile.adminBadge,
                        style = LorrizaAppTheme.textStyles.semiBold.extraSmall,
                        color = LorrizaAppTheme.colors.primary,
                    )
                    // Prefixes the user name with "@", so "kim" shows as "@kim".
                    Text(
                        "@${profile.userName}",
                        style = LorrizaAppTheme.textStyles.normal.small,
                        color = LorrizaAppTheme.colors.textColorMedium,
                    )
                    Text(
                        profile.orgSlug,
                        style = LorrizaAppTheme.textStyles.normal.extraSmall,
                        color = LorrizaAppTheme.colors.textColorLight,
                    )
                }
            }

            Row(
                Modifier
                    .padding(top = 12.dp)
                    .fillMaxWidth()
                    .background(band.copy(alpha = 0.6f))
                    .padding(horizontal = 12.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Weight 1f makes this column take the free space, which pushes the copy box to
                // the right edge.
                Column(Modifier.weight(1f)) {
                    Text(
                        profile.setCode,
                        style = LorrizaAppTheme.textStyles.normal.extraSmall,
                        color = LorrizaAppTheme.colors.textColorMedium,
                    )
                    Text(
                        profile.orgCode,
                        style = LorrizaAppTheme.textStyles.bold.medium,
                        color = LorrizaAppTheme.colors.primary,
                    )
                }
                // The 32dp clickable box gives a larger tap area than the 24dp icon inside it.
                Box(
                    Modifier
                        .size(32.dp)
                        .clickable {
                            // Copies the label and the code joined by a colon, so a label "Code"
                            // and a code "AB12" become "Code: AB12". The clipboard is written
                            // before the interactor is told about the copy and before the toast is
                            // shown.
                            clipboard.setText(AnnotatedString("${profile.setCode}: ${profile.orgCode}"))
                            interActor.onCopyCode()
                            interActor.onToast(copied)
                        },
                    contentAlignment = Alignment.Center,
                ) {
                    // Only the icon is drawn here, and taps are handled by the surrounding box.
                    Copy(
                        contentDescription = "copy",
                        tint = LorrizaAppTheme.colors.textColorMedium,
                        modifier = Modifier.size(24.dp).padding(0.dp).then(Modifier),
                    )
                }
            }
        }
    }
}

