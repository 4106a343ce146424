/*
 * Builds the settings page that explains the ways of sending WhatsApp messages. It shows three
 * cards in a scrollable, width-limited flow beneath a top bar. WhatsApiScreen reads only
 * whatsAppType from the given state and sends every user action back out: back navigation and type
 * changes go to the interActor, and the download button opens an external link through the
 * platform URI handler. Each card is drawn by the private WayCard helper, which lays out a fixed
 * header and description and then the extra content the caller supplies.
 */
package ui.settings.whatsApiScreen

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Android
import androidx.compose.material.icons.outlined.Computer
import androidx.compose.material.icons.outlined.PhoneAndroid
import androidx.compose.material.icons.outlined.WarningAmber
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.resources.stringResource
import platform.isAndroid
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.send_using
import lorriza.composeapp.generated.resources.set_wa_business
import lorriza.composeapp.generated.resources.set_whatsapp
import lorriza.composeapp.generated.resources.settings_get_textautomater
import lorriza.composeapp.generated.resources.settings_manual_messaging_desc
import lorriza.composeapp.generated.resources.textautomater
import lorriza.composeapp.generated.resources.wa_desktop
import lorriza.composeapp.generated.resources.wa_desktop_desc
import lorriza.composeapp.generated.resources.wa_intro
import lorriza.composeapp.generated.resources.wa_manual
import lorriza.composeapp.generated.resources.wa_tag_android
import lorriza.composeapp.generated.resources.wa_tag_bulk
import lorriza.composeapp.generated.resources.wa_tag_simple
import lorriza.composeapp.generated.resources.wa_ta_desc
import lorriza.composeapp.generated.resources.wa_ta_warning
import lorriza.composeapp.generated.resources.whatsapp
import ui.common.ScreenLayout
import ui.kit.KitIconSquare
import ui.kit.KitListCard
import ui.kit.KitSecondaryButton
import ui.kit.KitSegmented
import ui.kit.KitTint
import ui.kit.KitTints
import ui.kit.KitTopBar
import ui.kit.KitWideFlow
import ui.kit.LocalListColumns
import ui.kit.pageWidth
import ui.kit.wideSpan
import ui.theme.LorrizaAppTheme
import utils.mediumShape

/**
 * The selected type only changes on screen once the caller passes in an updated uiState, because
 * this function keeps no state of its own.
 */
@Composable
fun WhatsApiScreen(
    uiState: WhatsApiUiState,
    interActor: WhatsApiInterActor,
) {
    // Read at the top so that the button callback below can capture the current composition's URI
    // handler.
    val uriHandler = LocalUriHandler.current
    ScreenLayout {
        Column(Modifier.fillMaxSize()) {
            // The back lambda is remembered with interActor as its key, so recompositions give
            // KitTopBar the same callback instance unless the interActor changes.
            KitTopBar(
                stringResource(Res.string.set_whatsapp),
                onBack = remember(interActor) { { interActor.backPress() } },
            )
            // weight(1f) gives this box the height left below the top bar, and TopCenter keeps the
            // narrower page column centred horizontally.
            Box(Modifier.weight(1f).fillMaxWidth(), contentAlignment = Alignment.TopCenter) {
                // Modifier order matters here: the padding comes after verticalScroll, so the 16
                // dp gaps at the top and bottom scroll with the content instead of staying fixed.
                Column(
                    Modifier.pageWidth(720.dp).fillMaxSize().verticalScroll(rememberScrollState())
                        .padding(vertical = 16.dp),
                ) {
                    // The column count comes from LocalListColumns, so the cards are arranged
                    // according to whatever value the surrounding composition provides.
                    KitWideFlow(modifier = Modifier.fillMaxWidth(), columns = LocalListColumns.current, spacing = 16.dp) {
                        // Only the intro text is wrapped with wideSpan, so it is placed
                        // differently in the flow from the three cards.
                        Box(Modifier.wideSpan()) {
                            Text(
                                stringResource(Res.string.wa_intro),
                                style = LorrizaAppTheme.textStyles.normal.small,
                                color = LorrizaAppTheme.colors.textColorMedium,
                                modifier = Modifier.padding(horizontal = 20.dp),
                            )
                        }

                        WayCard(
                            icon = Icons.Outlined.PhoneAndroid,
                            tint = KitTints.teal,
                            title = stringResource(Res.string.wa_manual),
                            tag = stringResource(Res.string.wa_tag_simple),
                            description = stringResource(Res.string.settings_manual_messaging_desc),
                        ) {
                            // The type picker appears only on Android; on other platforms this
                            // card ends after its description.
                            if (isAndroid()) {
                                Text(
                                    stringResource(Res.string.send_using),
                                    style = LorrizaAppTheme.textStyles.medium.small,
                                    color = LorrizaAppTheme.colors.textColorMedium,
                                )
                                // Each option pairs a fixed key with a localized label. Selection
                                // is matched against uiState.whatsAppType, and the chosen value is
                                // passed straight to updateWhatsAppType through a lambda that is
                                // remembered for each interActor, like the back handler.
                                KitSegmented(
                                    options = listOf(
                                        "Personal" to stringResource(Res.string.whatsapp),
                                        "Business" to stringResource(Res.string.set_wa_business),
                                    ),
                                    selected = uiState.whatsAppType,
                                    onSelect = remember(interActor) {
                                        { it: String ->
                                            interActor.updateWhatsAppType(it)
                                        }
                                    },
                                )
                            }
                        }

                        // This is the only card with highlight set, so its tag is drawn in the
                        // green accent. The empty content lambda adds nothing below the
                        // description.
                        WayCard(
                            icon = Icons.Outlined.Computer,
                            tint = KitTints.green,
                            title = stringResource(Res.string.wa_desktop),
                            tag = stringResource(Res.string.wa_tag_bulk),
                            description = stringResource(Res.string.wa_desktop_desc),
                            highlight = true,
                        ) {}

                        // substringAfter returns the whole string when ". " is missing, so a value
                        // like "2. Name" becomes "Name", while a value without that separator is
                        // shown unchanged.
                        WayCard(
                            icon = Icons.Outlined.Android,
                            tint = KitTints.amber,
                            // Only the text after the first ". " is shown as the title
                            title = stringResource(Res.string.textautomater).substringAfter(". "),
                            tag = stringResource(Res.string.wa_tag_android),
                            description = stringResource(Res.string.wa_ta_desc),
                        ) {
                            // clip comes before background, so the amber fill follows the rounded
                            // corners of mediumShape, and the 12 dp padding falls inside the
                            // filled area.
                            Row(
                                Modifier.fillMaxWidth()
                                    .clip(mediumShape)
                                    .background(LorrizaAppTheme.colors.playAmberContainer)
                                    .padding(12.dp),
                                horizontalArrangement = Arrangement.spacedBy(8.dp),
                            ) {
                                // The icon is decorative; the warning text beside it carries the
                                // meaning for accessibility.
                                Icon(
                                    Icons.Outlined.WarningAmber,
                                    contentDescription = null,
                                    modifier = Modifier.size(18.dp),
                                    tint = LorrizaAppTheme.colors.playAmber,
                                )
                                Text(
                                    stringResource(Res.string.wa_ta_warning),
                                    style = LorrizaAppTheme.textStyles.normal.small,
                                    color = LorrizaAppTheme.colors.textColorDark,
                                )
                            }
                            // The click lambda is remembered with uriHandler as its key and opens
                            // a fixed external address; nothing is reported back to interActor.
                            KitSecondaryButton(
                                text = stringResource(Res.string.settings_get_textautomater),
                                onClick = remember(uriHandler) {
                                    {
                                        uriHandler.openUri(
                                            "https://code.example/textautomater"
                                        )
                                    }
                                },
                            )
                        }
                    }
                }
            }
        }
    }
}

/**
 * Gives every card the same layout: a header row with icon, title and tag, then the description,
 * then the caller's content, spaced 12 dp apart inside a column with 16 dp padding.
 */
@Composable
private fun WayCard(
    icon: ImageVector,
    tint: KitTint,
    title: String,
    tag: String,
    description: String,
    highlight: Boolean = false,
    content: @Composable () -> Unit,
) {
    KitListCard {
        Column(Modifier.fillMaxWidth().padding(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                KitIconSquare(icon, tint)
                // weight(1f) lets the text column take the row width left after the icon square,
                // so long titles wrap instead of widening the row.
                Column(Modifier.weight(1f).padding(start = 12.dp)) {
                    Text(
                        title,
                        style = LorrizaAppTheme.textStyles.semiBold.regular,
                        color = LorrizaAppTheme.colors.textColorDark,
                    )
                    // highlight changes only the tag colour, from the light text colour to the
                    // green accent.
                    Text(
                        tag,
                        style = LorrizaAppTheme.textStyles.medium.extraSmall,
                        color = if (highlight) LorrizaAppTheme.colors.playGreen else LorrizaAppTheme.colors.textColorLight,
                    )
                }
            }
            Text(
                description,
                style = LorrizaAppTheme.textStyles.normal.small,
                color = LorrizaAppTheme.colors.textColorDark,
            )
            // Caller content is placed last in the spaced column, so the manual card's picker and
            // the warning banner both appear below their descriptions.
            content()
        }
    }
}
