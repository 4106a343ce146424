/*
 * Provides building blocks for a sign-in screen: a primary button that shows a loading label, a
 * failure card with a retry chip, and a tappable link row. Each composable hands its rendering to
 * kit components and passes its callbacks through unchanged, so the caller owns the loading flag,
 * the failure message and the retry logic.
 */
package ui.startUp.common

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Check
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.auth_failed_kept
import lorriza.composeapp.generated.resources.auth_sign_in
import lorriza.composeapp.generated.resources.auth_signing_in
import lorriza.composeapp.generated.resources.auth_try_again
import ui.kit.KitIconChip
import ui.kit.KitListCard
import ui.kit.KitPrimaryButton
import ui.kit.KitTalkCard
import ui.kit.KitTint
import ui.kit.KitTints

// While loading, the button shows the "signing in" label and is disabled.
@Composable
fun SignInButton(
    loading: Boolean,
    text: String? = stringResource(Res.string.auth_sign_in),
    onClick: () -> Unit,
) {
    // An explicit null text gives an empty label when not loading; the default sign-in
    // label applies only when the argument is omitted.
    val label = if (loading) stringResource(Res.string.auth_signing_in) else text
    // Disabling the button while loading stops repeat taps from calling onClick again during an
    // ongoing sign-in.
    KitPrimaryButton(text = label.orEmpty(), enabled = !loading, onClick = onClick)
}

@Composable
fun SignInFailedCard(message: String, onRetry: () -> Unit) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        // Lines show in list order: the caller's message comes first, then the fixed resource
        // notice, both in red.
        KitTalkCard(
            lines = listOf(message, stringResource(Res.string.auth_failed_kept)),
            tint = KitTints.red,
        )
        // The chip uses selected = false and acts only as a retry trigger, calling onRetry on each
        // tap.
        KitIconChip(
            icon = Icons.Outlined.Check,
            text = stringResource(Res.string.auth_try_again),
            selected = false,
            onClick = onRetry,
        )
    }
}

@Composable
fun SignInLinkRow(
    icon: ImageVector,
    tint: KitTint,
    title: String,
    subtitle: String,
    onClick: (() -> Unit)?,
) {
    KitListCard {
        // A null onClick is passed on unchanged, so signInLinkRowContent decides how a row without
        // a handler behaves.
        signInLinkRowContent(
            title = title,
            subtitle = subtitle,
            onClick = onClick,
            icon = icon,
            tint = tint,
        )
    }
}
