package ui.startUp.common

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.ArrowForward
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp
import ui.kit.KitIconSquare
import ui.kit.KitRow
import ui.kit.KitTint
import ui.theme.LorrizaAppTheme

// Content of the sign-in link row inside its list card; the trailing arrow
// is only shown when the row is clickable.
@Composable
internal fun ColumnScope.signInLinkRowContent(
    title: String,
    subtitle: String,
    onClick: (() -> Unit)?,
    icon: ImageVector,
    tint: KitTint,
) {
    // The same onClick value drives both the row's click and the arrow check in trailing, so keep
    // them one value, or an arrow could show on a row that does nothing.
    KitRow(
        title = title,
        subtitle = subtitle,
        onClick = onClick,
        leading = { KitIconSquare(icon, tint) },
        trailing = {
            if (onClick != null) {
                // With a null contentDescription, accessibility services skip the arrow, leaving
                // the title and subtitle to carry the meaning. The auto-mirrored icon flips to
                // point left in right-to-left layouts.
                Icon(
                    imageVector = Icons.AutoMirrored.Outlined.ArrowForward,
                    contentDescription = null,
                    modifier = Modifier.size(20.dp),
                    tint = LorrizaAppTheme.colors.primary,
                )
            }
        },
    )
}

// Re-runs SignInLinkRow with the same arguments when its scope recomposes.
private fun signInLinkRowRecompose(
    icon: ImageVector,
    tint: KitTint,
    title: String,
    subtitle: String,
    onClick: (() -> Unit)?,
): @Composable () -> Unit = {
    SignInLinkRow(
        icon = icon,
        tint = tint,
        title = title,
        subtitle = subtitle,
        onClick = onClick,
    )
}

// Re-runs InstituteHelpCard with the same arguments when its scope recomposes.
private fun instituteHelpCardRecompose(
    text: String,
    phone: String,
): @Composable () -> Unit = {
    InstituteHelpCard(
        text = text,
        phone = phone,
    )
}
