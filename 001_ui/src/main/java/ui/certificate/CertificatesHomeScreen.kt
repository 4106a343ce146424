/*
 * Renders the certificates hub from a read-only CertificatesHomeUiState and sends every tap to
 * CertificatesHomeInterActor; the screen keeps no state of its own beyond scroll positions. A
 * fixed top bar sits above one vertically scrolling, width-limited column: a hero card, a
 * two-column grid of purpose chips built by purposes(), then the all-designs button, the favourite
 * designs strip and the issued-history list, each shown only when its list is non-empty. Section
 * draws the uppercase headers between these blocks.
 */
package ui.certificate

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.CalendarMonth
import androidx.compose.material.icons.outlined.EmojiEvents
import androidx.compose.material.icons.outlined.MilitaryTech
import androidx.compose.material.icons.outlined.School
import androidx.compose.material.icons.outlined.SportsMartialArts
import androidx.compose.material.icons.outlined.Star
import androidx.compose.material.icons.outlined.TheaterComedy
import androidx.compose.material.icons.outlined.WavingHand
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import data.domain.model.CertDesign
import data.domain.model.InstituteType

import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.stringResource

import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.cert_students
import lorriza.composeapp.generated.resources.cmh_all_designs
import lorriza.composeapp.generated.resources.cmh_attendance
import lorriza.composeapp.generated.resources.cmh_award
import lorriza.composeapp.generated.resources.cmh_belt
import lorriza.composeapp.generated.resources.cmh_best
import lorriza.composeapp.generated.resources.cmh_completion
import lorriza.composeapp.generated.resources.cmh_hero
import lorriza.composeapp.generated.resources.cmh_hero_hint
import lorriza.composeapp.generated.resources.cmh_level
import lorriza.composeapp.generated.resources.cmh_merit
import lorriza.composeapp.generated.resources.cmh_participation
import lorriza.composeapp.generated.resources.cmh_recent
import lorriza.composeapp.generated.resources.cmh_recent_line
import lorriza.composeapp.generated.resources.cmh_send_again
import lorriza.composeapp.generated.resources.cmh_title
import lorriza.composeapp.generated.resources.cmh_use_again
import lorriza.composeapp.generated.resources.cmh_welcome
import lorriza.composeapp.generated.resources.cmh_what_for

import ui.common.DisposableEffectOnResume
import ui.common.NetworkImage
import ui.common.ScreenLayout
import ui.kit.KitTextButton
import ui.kit.KitTopBar
import ui.kit.pageWidth
import ui.theme.LorrizaAppTheme

/**
 * The certificates hub: purposes grid, all designs, favourite designs and recently issued certificates.
 */
@Composable
fun CertificatesHomeScreen(uiState: CertificatesHomeUiState, interActor: CertificatesHomeInterActor) {
    // The screen only reads uiState and never fetches anything itself, so any refresh when the
    // screen resumes has to come from the interActor.onResume callback passed here.
    DisposableEffectOnResume { interActor.onResume() }

    ScreenLayout {
        Column(modifier = Modifier.fillMaxSize(), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {

            // The subtitle is formatted with the number of ids, so three ids give cert_students
            // filled with 3; with no ids it is null rather than a zero count.
            KitTopBar(
                title = stringResource(Res.string.cmh_title),
                onBack = interActor::backPress,
                subtitle = if (uiState.ids.isNotEmpty()) stringResource(Res.string.cert_students, uiState.ids.size) else null,
            )

            // weight(1f) gives this Box whatever height the top bar leaves, which gives the inner
            // column's verticalScroll a bounded height to scroll within.
            Box(modifier = Modifier.weight(1f).fillMaxWidth(), contentAlignment = Alignment.TopCenter) {
                // verticalScroll comes before the paddings, so the 16dp sides and 24dp bottom
                // scroll with the content. spacedBy(10.dp) puts a gap between every child, Section
                // headers included.
                Column(
                    modifier = Modifier.pageWidth(720.dp).fillMaxSize().verticalScroll(rememberScrollState()).padding(horizontal = 16.dp).padding(top = 8.dp, bottom = 24.dp),
                    verticalArrangement = Arrangement.spacedBy(10.dp),
                    horizontalAlignment = Alignment.Start,
                ) {
                    // Hero card.
                    Column(
                        modifier = Modifier.fillMaxWidth().clip(RoundedCornerShape(18.dp)).background(LorrizaAppTheme.colors.primary).padding(16.dp),
                        verticalArrangement = Arrangement.spacedBy(4.dp),
                        horizontalAlignment = Alignment.Start,
                    ) {
                        Text(stringResource(Res.string.cmh_hero), color = LorrizaAppTheme.colors.onPrimary, style = LorrizaAppTheme.textStyles.semiBold.large)
                        // The hint uses the same onPrimary colour as the title at 0.9 alpha, so it
                        // reads as secondary text on the primary-coloured card.
                        Text(stringResource(Res.string.cmh_hero_hint), color = LorrizaAppTheme.colors.onPrimary.copy(alpha = 0.9f), style = LorrizaAppTheme.textStyles.normal.small)
                    }

                    // What are these for? — a 2-column grid of icon chips.
                    Section(stringResource(Res.string.cmh_what_for))
                    // purposes() always returns eight entries, so chunked(2) gives four full rows;
                    // each chip has weight(1f) and takes half the row less the 8dp gap.
                    purposes(uiState.type).chunked(2).forEach { row ->
                        Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.Top) {
                            // Each chip calls clip before background and clickable, so the ripple
                            // follows the 14dp corners. clickable comes before padding, so the
                            // padded area is also tappable. The interactor receives p.label, the
                            // fixed English key, not the localised text.
                            row.forEach { p ->
                                Row(
                                    modifier = Modifier.weight(1f).clip(RoundedCornerShape(14.dp)).background(LorrizaAppTheme.colors.cardBackgroundColor).border(1.dp, LorrizaAppTheme.colors.overlayDark10, RoundedCornerShape(14.dp)).clickable { interActor.purpose(p.label) }.padding(horizontal = 12.dp, vertical = 14.dp),
                                    verticalAlignment = Alignment.CenterVertically,
                                    horizontalArrangement = Arrangement.spacedBy(10.dp),
                                ) {
                                    // The icon tile uses the chip's own tint at 14% alpha, so each
                                    // purpose's background matches its icon colour.
                                    Box(modifier = Modifier.size(34.dp).clip(RoundedCornerShape(10.dp)).background(p.tint.copy(alpha = 0.14f)), contentAlignment = Alignment.Center) {
                                        // contentDescription is null because the label Text next
                                        // to it already names the purpose.
                                        Icon(p.icon, contentDescription = null, modifier = Modifier.size(20.dp), tint = p.tint)
                                    }
                                    // maxLines = 2 with no overflow setting, so longer localised
                                    // labels are cut off after the second line.
                                    Text(stringResource(p.text), color = LorrizaAppTheme.colors.textColorDark, style = LorrizaAppTheme.textStyles.semiBold.small, maxLines = 2)
                                }
                            }
                        }
                    }

                    // All designs.
                    if (uiState.designs.isNotEmpty()) {
                        // The button label takes the design count as its argument; the button is
                        // omitted entirely when there are no designs.
                        KitTextButton(stringResource(Res.string.cmh_all_designs, uiState.designs.size), interActor::allDesigns)
                    }

                    // Use again — favourite designs.
                    if (uiState.favourites.isNotEmpty()) {
                        Section(stringResource(Res.string.cmh_use_again))
                        // Cards have a fixed 156dp width inside a horizontally scrolling row, so
                        // any number of favourites fits without wrapping.
                        Row(modifier = Modifier.fillMaxWidth().horizontalScroll(rememberScrollState()), horizontalArrangement = Arrangement.spacedBy(10.dp), verticalAlignment = Alignment.Top) {
                            // Tapping a card passes only the design's id to useDesign, not the
                            // whole design object.
                            uiState.favourites.forEach { d ->
                                Column(
                                    modifier = Modifier.width(156.dp).clip(RoundedCornerShape(10.dp)).clickable { interActor.useDesign(d.id) },
                                    verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start,
                                ) {
                                    // aspectRatio treats 1.4143577 as width over height, so a
                                    // 156dp-wide card gets a preview about 110.3dp tall.
                                    Box(modifier = Modifier.fillMaxWidth().aspectRatio(1.4143577f).clip(RoundedCornerShape(8.dp)).background(Color.White).border(1.dp, LorrizaAppTheme.colors.overlayDark10, RoundedCornerShape(8.dp)), contentAlignment = Alignment.TopStart) {
                                        // A blank sampleThumb (empty or whitespace) falls back to
                                        // bgThumb. ContentScale.Fit keeps the whole image visible
                                        // on the white box.
                                        NetworkImage(url = d.sampleThumb.ifBlank { d.bgThumb }, modifier = Modifier.fillMaxSize(), contentScale = ContentScale.Fit)
                                    }
                                    // Long design names are kept to one line and ellipsised to the
                                    // 156dp card width.
                                    Text(d.name, color = LorrizaAppTheme.colors.textColorDark, style = LorrizaAppTheme.textStyles.medium.small, maxLines = 1, overflow = TextOverflow.Ellipsis, modifier = Modifier.padding(top = 4.dp))
                                }
                            }
                        }
                    }

                    // Recently issued certificates.
                    if (uiState.history.isNotEmpty()) {
                        Section(stringResource(Res.string.cmh_recent))
                        // Each row passes the whole history entry h to openHistory, not an id.
                        uiState.history.forEach { h ->
                            Row(modifier = Modifier.fillMaxWidth().clip(RoundedCornerShape(14.dp)).background(LorrizaAppTheme.colors.cardBackgroundColor).border(1.dp, LorrizaAppTheme.colors.overlayDark10, RoundedCornerShape(14.dp)).clickable { interActor.openHistory(h) }.padding(12.dp), verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start) {
                                Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                                    // A blank forLine is shown as a dash, so the row keeps its
                                    // height and layout.
                                    Text(h.forLine.ifBlank { "—" }, color = LorrizaAppTheme.colors.textColorDark, style = LorrizaAppTheme.textStyles.semiBold.small, maxLines = 1, overflow = TextOverflow.Ellipsis)
                                    // cmh_recent_line gets the certificate count and the issue
                                    // date, so an entry with 5 numbers passes 5 along with
                                    // h.issuedOn.
                                    Text(stringResource(Res.string.cmh_recent_line, h.numbers.size, h.issuedOn), color = LorrizaAppTheme.colors.textColorLight, style = LorrizaAppTheme.textStyles.normal.extraSmall)
                                }
                                // This label has no click handler of its own; a tap anywhere on
                                // the row, this label included, goes to openHistory.
                                Text(stringResource(Res.string.cmh_send_again), color = LorrizaAppTheme.colors.primary, style = LorrizaAppTheme.textStyles.semiBold.small)
                            }
                        }
                    }
                }
            }
        }
    }
}

/**
 * label is the key sent to interActor.purpose, text is the resource that is displayed, and tint
 * colours both the icon and its tile.
 */
private data class Purpose(val label: String, val text: StringResource, val icon: ImageVector, val tint: Color)

/**
 * Builds a new list of eight purposes on every call. Only the fifth entry depends on type:
 * MARTIAL_ARTS gets Belt, while any other type, including null, gets Level/Grade. Both variants
 * share the same icon and tint.
 */
private fun purposes(type: InstituteType?): List<Purpose> = listOf(
    Purpose(label = "Award", text = Res.string.cmh_award, icon = Icons.Outlined.EmojiEvents, tint = Color(0xFFF2A900)),
    Purpose(label = "Merit", text = Res.string.cmh_merit, icon = Icons.Outlined.MilitaryTech, tint = Color(0xFF2F5BEA)),
    Purpose(label = "Completion", text = Res.string.cmh_completion, icon = Icons.Outlined.School, tint = Color(0xFF7C4DFF)),
    Purpose(label = "Participation", text = Res.string.cmh_participation, icon = Icons.Outlined.TheaterComedy, tint = Color(0xFFE0679A)),
    if (type == InstituteType.MARTIAL_ARTS) Purpose(label = "Belt", text = Res.string.cmh_belt, icon = Icons.Outlined.SportsMartialArts, tint = Color(0xFFD84315))
    else Purpose(label = "Level/Grade", text = Res.string.cmh_level, icon = Icons.Outlined.SportsMartialArts, tint = Color(0xFFD84315)),
    Purpose(label = "Attendance", text = Res.string.cmh_attendance, icon = Icons.Outlined.CalendarMonth, tint = Color(0xFF1FAA59)),
    Purpose(label = "Best student", text = Res.string.cmh_best, icon = Icons.Outlined.Star, tint = Color(0xFFF57C00)),
    Purpose(label = "Welcome/Admission", text = Res.string.cmh_welcome, icon = Icons.Outlined.WavingHand, tint = Color(0xFF00897B)),
)

@Composable
private fun Section(text: String) {
    /**
     * Kotlin's uppercase() ignores the device locale, so header casing is the same everywhere. The
     * 8dp top padding adds to the parent's 10dp spacing.
     */
    Text(
        text = text.uppercase(),
        color = LorrizaAppTheme.colors.textColorMedium,
        style = LorrizaAppTheme.textStyles.semiBold.extraSmall,
        modifier = Modifier.padding(start = 2.dp, top = 8.dp),
    )
}
