package ui.settings.datacheck

import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.ArrowForward
import androidx.compose.material.icons.outlined.CheckCircle
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.dchk_all_good_body
import lorriza.composeapp.generated.resources.dchk_all_good_title
import ui.kit.KitTints
import ui.theme.LorrizaAppTheme

/**
 * Extension on LazyItemScope, so it can only be called inside a lazy list item.
 */
@Composable
fun LazyItemScope.AllGoodCard() {
    // Offers no action: buttonText is null and onButton does nothing.
    CheckCard(
        icon = Icons.Outlined.CheckCircle,
        iconTint = KitTints.green,
        title = stringResource(Res.string.dchk_all_good_title),
        body = stringResource(Res.string.dchk_all_good_body),
        buttonText = null,
        onButton = {},
    )
}

@Composable
fun ArrowIcon() {
    // Auto-mirrored, so the arrow flips in right-to-left layouts; a null contentDescription leaves
    // it unannounced by accessibility services.
    Icon(
        imageVector = Icons.AutoMirrored.Outlined.ArrowForward,
        contentDescription = null,
        modifier = Modifier.size(18.dp),
        tint = LorrizaAppTheme.colors.textColorLight,
    )
}
