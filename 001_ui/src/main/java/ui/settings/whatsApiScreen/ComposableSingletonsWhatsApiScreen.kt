package ui.settings.whatsApiScreen

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.settings_link_copied
import lorriza.composeapp.generated.resources.settings_open_link_on_computer
import ui.kit.KitLinkBox
import ui.theme.LorrizaAppTheme

/**
 * Holds the composable lambda that the [WhatsApiScreen] passes as a `@Composable`
 * parameter.
 */
internal object ComposableSingletonsWhatsApiScreen {

    // Body lambda for the link box: open-instruction text + clipboard link box.
    val linkLambda: @Composable () -> Unit = {
        Text(
            stringResource(Res.string.settings_open_link_on_computer),
            color = LorrizaAppTheme.colors.textColorMedium,
            style = LorrizaAppTheme.textStyles.normal.small
        )
        KitLinkBox(
            "https://app-vendor.example/whatsapp-tool",
            stringResource(Res.string.settings_link_copied)
        )
    }
}
