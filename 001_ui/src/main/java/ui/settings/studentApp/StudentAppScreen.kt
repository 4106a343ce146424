/*
 * Renders a settings page that presents a branded-app offer: a price card, three icon lists, a
 * chip list of example apps, and a contact button pinned below a scrolling area. StudentAppScreen
 * builds the page from shared kit components plus the PriceCard and IconRow helpers below. Back
 * and, off desktop, contact go to the passed StudentAppInterActor, while example-app chips and
 * desktop contact open links through the platform URI handler. The only local state is a
 * remembered showAll flag that widens the example list from the first eight entries of exampleApps
 * to all of them. Labels come from generated string resources, but app names and plan prices are
 * literal text.
 */
package ui.settings.studentApp

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.MenuBook
import androidx.compose.material.icons.outlined.AllInclusive
import androidx.compose.material.icons.outlined.AutoAwesome
import androidx.compose.material.icons.outlined.DataSaverOff
import androidx.compose.material.icons.outlined.Dns
import androidx.compose.material.icons.outlined.Groups
import androidx.compose.material.icons.outlined.Notifications
import androidx.compose.material.icons.outlined.Palette
import androidx.compose.material.icons.outlined.PhoneAndroid
import androidx.compose.material.icons.outlined.Share
import androidx.compose.material.icons.outlined.Storefront
import androidx.compose.material.icons.outlined.Tune
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.resources.stringResource
import platform.isDesktop
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.ba_examples
import lorriza.composeapp.generated.resources.ba_examples_hint
import lorriza.composeapp.generated.resources.ba_get_1
import lorriza.composeapp.generated.resources.ba_get_2
import lorriza.composeapp.generated.resources.ba_get_3
import lorriza.composeapp.generated.resources.ba_how_it_works
import lorriza.composeapp.generated.resources.ba_item_1
import lorriza.composeapp.generated.resources.ba_item_2
import lorriza.composeapp.generated.resources.ba_item_3
import lorriza.composeapp.generated.resources.ba_item_4
import lorriza.composeapp.generated.resources.ba_item_5
import lorriza.composeapp.generated.resources.ba_onetime
import lorriza.composeapp.generated.resources.ba_plan_android
import lorriza.composeapp.generated.resources.ba_plan_both
import lorriza.composeapp.generated.resources.ba_see_all
import lorriza.composeapp.generated.resources.ba_step_1
import lorriza.composeapp.generated.resources.ba_step_2
import lorriza.composeapp.generated.resources.ba_step_3
import lorriza.composeapp.generated.resources.ba_sub
import lorriza.composeapp.generated.resources.ba_title
import lorriza.composeapp.generated.resources.ba_what_you_get
import lorriza.composeapp.generated.resources.ba_whats_included
import lorriza.composeapp.generated.resources.branded_app
import lorriza.composeapp.generated.resources.settings_contact_now
import ui.common.ScreenLayout
import ui.kit.KitChip
import ui.kit.KitIconSquare
import ui.kit.KitPrimaryButton
import ui.kit.KitSection
import ui.kit.KitTint
import ui.kit.KitTints
import ui.kit.KitTopBar
import ui.kit.KitWideFlow
import ui.kit.KitWideGroup
import ui.kit.pageWidth
import ui.kit.wideSpan
import ui.theme.LorrizaAppTheme
import ui.theme.bottomBarBackground
import utils.mediumShape

/** Example apps shown as chips: display name to store link. */
public val exampleApps: List<Pair<String, String>> = listOf(
    "Demo Client 01" to "https://play.google.com/store/apps/details?id=com.example.democlient01",
    "Demo Client 02" to "https://play.google.com/store/apps/details?id=com.example.democlient02",
    "Demo Client 03" to "https://play.google.com/store/apps/details?id=com.example.democlient03",
    "Demo Client 04" to "https://play.google.com/store/apps/details?id=com.example.democlient04",
    "Demo Client 05" to "https://play.google.com/store/apps/details?id=com.example.democlient05",
    "Demo Client 06" to "https://play.google.com/store/apps/details?id=com.example.democlient06",
    "Demo Client 07" to "https://play.google.com/store/apps/details?id=com.example.democlient07",
    "Demo Client 08" to "https://play.google.com/store/apps/details?id=com.example.democlient08",
    "Demo Client 09" to "https://play.google.com/store/apps/details?id=com.example.democlient09",
    "Demo Client 10" to "https://play.google.com/store/apps/details?id=com.example.democlient10",
    "Demo Client 11" to "https://play.google.com/store/apps/details?id=com.example.democlient11",
    "Demo Client 12" to "https://play.google.com/store/apps/details?id=com.example.democlient12",
    "Demo Client 13" to "https://play.google.com/store/apps/details?id=com.example.democlient13",
    "Demo Client 14" to "https://play.google.com/store/apps/details?id=com.example.democlient14",
    "Demo Client 15" to "https://play.google.com/store/apps/details?id=com.example.democlient15",
    "Demo Client 16" to "https://play.google.com/store/apps/details?id=com.example.democlient16",
    "Demo Client 17" to "https://play.google.com/store/apps/details?id=com.example.democlient17",
    "Demo Client 18" to "https://play.google.com/store/apps/details?id=com.example.democlient18",
    "Demo Client 19" to "https://play.google.com/store/apps/details?id=com.example.democlient19",
    "Demo Client 20" to "https://play.google.com/store/apps/details?id=com.example.democlient20",
    "Demo Client 21" to "https://play.google.com/store/apps/details?id=com.example.democlient21",
    "Demo Client 22" to "https://play.google.com/store/apps/details?id=com.example.democlient22",
    "Demo Client 23" to "https://play.google.com/store/apps/details?id=com.example.democlient23",
    "Demo Client 24" to "https://play.google.com/store/apps/details?id=com.example.democlient24",
    "Demo Client 25" to "https://play.google.com/store/apps/details?id=com.example.democlient25",
    "Demo Client 26" to "https://play.google.com/store/apps/details?id=com.example.democlient26",
    "Demo Client 27" to "https://play.google.com/store/apps/details?id=com.example.democlient27",
    "Demo Client 28" to "https://play.google.com/store/apps/details?id=com.example.democlient28",
    "Demo Client 29" to "https://play.google.com/store/apps/details?id=com.example.democlient29",
    "Demo Client 30" to "https://play.google.com/store/apps/details?id=com.example.democlient30",
    "Demo Client 31" to "https://play.google.com/store/apps/details?id=com.example.democlient31",
    "Demo Client 32" to "https://play.google.com/store/apps/details?id=com.example.democlient32",
    "Demo Client 33" to "https://play.google.com/store/apps/details?id=com.example.democlient33",
    "Demo Client 34" to "https://play.google.com/store/apps/details?id=com.example.democlient34",
    "Demo Client 35" to "https://play.google.com/store/apps/details?id=com.example.democlient35",
    "Demo Client 36" to "https://play.google.com/store/apps/details?id=com.example.democlient36",
    "Demo Client 37" to "https://play.google.com/store/apps/details?id=com.example.democlient37",
    "Demo Client 38" to "https://play.google.com/store/apps/details?id=com.example.democlient38",
    "Demo Client 39" to "https://play.google.com/store/apps/details?id=com.example.democlient39",
    "Demo Client 40" to "https://play.google.com/store/apps/details?id=com.example.democlient40",
    "Demo Client 41" to "https://play.google.com/store/apps/details?id=com.example.democlient41",
    "Demo Client 42" to "https://play.google.com/store/apps/details?id=com.example.democlient42",
    "Demo Client 43" to "https://play.google.com/store/apps/details?id=com.example.democlient43",
    "Demo Client 44" to "https://play.google.com/store/apps/details?id=com.example.democlient44",
    "Demo Client 45" to "https://play.google.com/store/apps/details?id=com.example.democlient45",
    "Demo Client 46" to "https://play.google.com/store/apps/details?id=com.example.democlient46",
    "Demo Client 47" to "https://play.google.com/store/apps/details?id=com.example.democlient47",
    "Demo Client 48" to "https://play.google.com/store/apps/details?id=com.example.democlient48",
    "Demo Client 49" to "https://play.google.com/store/apps/details?id=com.example.democlient49",
    "Demo Client 50" to "https://play.google.com/store/apps/details?id=com.example.democlient50",
    "Demo Client 51" to "https://play.google.com/store/apps/details?id=com.example.democlient51",
    "Demo Client 52" to "https://play.google.com/store/apps/details?id=com.example.democlient52",
    "Demo Client 53" to "https://play.google.com/store/apps/details?id=com.example.democlient53",
    "Demo Client 54" to "https://play.google.com/store/apps/details?id=com.example.democlient54",
    "Demo Client 55" to "https://play.google.com/store/apps/details?id=com.example.democlient55",
    "Demo Client 56" to "https://play.google.com/store/apps/details?id=com.example.democlient56",
    "Demo Client 57" to "https://play.google.com/store/apps/details?id=com.example.democlient57",
    "Demo Client 58" to "https://play.google.com/store/apps/details?id=com.example.democlient58",
    "Demo Client 59" to "https://play.google.com/store/apps/details?id=com.example.democlient59"
)

/**
 * Lays out a fixed top bar, a weighted scrolling middle and a bottom call-to-action. The caller
 * owns navigation and contact handling through interActor, so this composable holds no state
 * beyond the example-list toggle.
 */
@Composable
public fun StudentAppScreen(interActor: StudentAppInterActor) {
    // Read once per composition and used as a key below, so click lambdas are rebuilt if the
    // handler instance changes rather than keeping an old one.
    val uriHandler = LocalUriHandler.current
    // Uses plain remember, not a saveable variant, so the expanded list falls back to collapsed
    // whenever this screen leaves composition and is composed again.
    var showAll by remember { mutableStateOf(false) }
    ScreenLayout() {
        // The outer column stacks top bar, scroll box and bottom bar. Because the scroll box has
        // weight(1f), it gets only the height left after the bottom bar is measured, which keeps
        // the contact button visible however long the content is.
        Column(modifier = Modifier.fillMaxSize()) {
            // The back callback is remembered with interActor as key: recompositions reuse one
            // lambda instance, and a new interActor yields a new lambda that calls the new one.
            KitTopBar(
                stringResource(Res.string.branded_app),
                remember(interActor) { { interActor.onBackPress() } }
            )
            // Everything scrolls as one column (full width inside the cap)…
            Box(
                modifier = Modifier.weight(1f).fillMaxWidth(),
                contentAlignment = Alignment.TopCenter
            ) {
                // Modifier order matters here: padding comes after verticalScroll, so the 16dp
                // bottom gap is part of the scrolled content and appears only after scrolling to
                // the end, not as a fixed band over the bottom bar.
                Column(
                    modifier = Modifier
                        .pageWidth(720.dp)
                        .fillMaxSize()
                        .verticalScroll(rememberScrollState())
                        .padding(bottom = 16.dp)
                ) {
                    // Spacing is set to 0.dp, so the groups and the price card supply their own
                    // padding and the flow adds no extra gaps between them.
                    KitWideFlow(modifier = Modifier.fillMaxWidth(), spacing = 0.dp) {
                        // The price card alone is wrapped in a Box carrying wideSpan, which sets
                        // it apart from the KitWideGroup sections that follow.
                        Box(modifier = Modifier.wideSpan()) { PriceCard() }
                        KitWideGroup {
                            // Each group starts with a KitSection header followed by IconRow
                            // entries; tints are chosen per row and repeat across groups, so they
                            // carry no meaning tied to a particular item.
                            KitSection(stringResource(Res.string.ba_whats_included))
                            IconRow(Icons.Outlined.Palette, KitTints.violet, stringResource(Res.string.ba_item_1))
                            IconRow(Icons.AutoMirrored.Outlined.MenuBook, KitTints.blue, stringResource(Res.string.ba_item_2))
                            IconRow(Icons.Outlined.DataSaverOff, KitTints.green, stringResource(Res.string.ba_item_3))
                            IconRow(Icons.Outlined.Notifications, KitTints.amber, stringResource(Res.string.ba_item_4))
                            IconRow(Icons.Outlined.Dns, KitTints.violet, stringResource(Res.string.ba_item_5))
                        }
                        // The steps group lists three IconRows in display order; the step strings
                        // are read as separate resources, so adding a step means adding both a
                        // resource and a row here.
                        KitWideGroup {
                            KitSection(stringResource(Res.string.ba_how_it_works))
                            IconRow(Icons.Outlined.Share, KitTints.violet, stringResource(Res.string.ba_step_1))
                            IconRow(Icons.Outlined.Tune, KitTints.blue, stringResource(Res.string.ba_step_2))
                            IconRow(Icons.Outlined.Storefront, KitTints.green, stringResource(Res.string.ba_step_3))
                        }
                        KitWideGroup {
                            KitSection(stringResource(Res.string.ba_what_you_get))
                            IconRow(Icons.Outlined.AllInclusive, KitTints.violet, stringResource(Res.string.ba_get_1))
                            IconRow(Icons.Outlined.AutoAwesome, KitTints.green, stringResource(Res.string.ba_get_2))
                            IconRow(Icons.Outlined.Groups, KitTints.amber, stringResource(Res.string.ba_get_3))
                        }
                        KitWideGroup {
                            // The example-section title gets exampleApps.size as a format
                            // argument, so with the 59 entries above the header reports 59 even
                            // while only eight chips are visible.
                            KitSection(stringResource(Res.string.ba_examples, exampleApps.size))
                            // The hint sits inside the group with 20dp side padding, slightly
                            // wider than the 16dp used by the chip row below.
                            Text(
                                stringResource(Res.string.ba_examples_hint),
                                style = LorrizaAppTheme.textStyles.normal.extraSmall,
                                color = LorrizaAppTheme.colors.textColorLight,
                                modifier = Modifier.padding(start = 20.dp, end = 20.dp, bottom = 10.dp)
                            )
                            // FlowRow wraps chips onto new lines as width runs out; 8dp spacing
                            // applies both between chips in a line and between lines.
                            FlowRow(
                                modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp),
                                horizontalArrangement = Arrangement.spacedBy(8.dp),
                                verticalArrangement = Arrangement.spacedBy(8.dp)
                            ) {
                                // Collapsed, take(8) keeps the first eight pairs in list order; on
                                // a list of eight or fewer it returns everything, so nothing is
                                // lost for short lists.
                                val shown = if (showAll) exampleApps else exampleApps.take(8)
                                // Each chip remembers its click lambda keyed by uriHandler and
                                // url. Since remember inside forEach is tied to the item's
                                // position, including url in the keys makes a slot rebuild its
                                // lambda if a different app lands in that position.
                                shown.forEach { (name, url) ->
                                    KitChip(
                                        text = name,
                                        selected = false,
                                        onClick = remember(uriHandler, url) { { uriHandler.openUri(url) } }
                                    )
                                }
                                // The extra chip appears only while collapsed and only when
                                // entries are hidden. With 59 entries: collapsed shows eight app
                                // chips plus this one; after the tap showAll is true, all 59 chips
                                // show and this chip disappears, with no way back to the collapsed
                                // view on this screen.
                                if (!showAll && exampleApps.size > 8) {
                                    // The label takes the full count as a format argument, so it
                                    // reads 59, not the 51 hidden entries.
                                    KitChip(
                                        text = stringResource(Res.string.ba_see_all, exampleApps.size),
                                        selected = false,
                                        onClick = remember { { showAll = true } }
                                    )
                                }
                            }
                        }
                    }
                }
            }

            // …and the CTA sticks to the bottom edge of the phone.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .bottomBarBackground(LorrizaAppTheme.colors.cardBackgroundColor)
                    .padding(16.dp)
            ) {
                // Keyed on both uriHandler and interActor, since the lambda may call either
                // depending on platform.
                KitPrimaryButton(
                    text = stringResource(Res.string.settings_contact_now),
                    onClick = remember(uriHandler, interActor) {
                        {
                            // isDesktop() is checked at click time, not while composing. On
                            // desktop a support web page opens in the browser; on every other
                            // platform the action goes to interActor.contactDeveloper(), whose
                            // behaviour lies with the caller.
                            if (isDesktop()) uriHandler.openUri("https://vendor.example/#support")
                            else interActor.contactDeveloper()
                        }
                    }
                )
            }
        }
    }
}

/** Hero "your-brand" app price. */
@Composable
private fun PriceCard() {
    // The first 16dp padding sits outside the clip and background, giving the card a margin; the
    // second sits inside, insetting the content from the coloured shape. Swapping their order
    // would remove the margin or push text to the edge of the colour.
    Column(
        modifier = Modifier
            .padding(16.dp)
            .fillMaxWidth()
            .clip(mediumShape)
            .background(LorrizaAppTheme.colors.primaryContainer)
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(6.dp)
    ) {
        // A null contentDescription marks the phone icon as decorative, so accessibility services
        // skip it and read the title text instead.
        Icon(
            imageVector = Icons.Outlined.PhoneAndroid,
            contentDescription = null,
            tint = LorrizaAppTheme.colors.onPrimaryContainer,
            modifier = Modifier.size(28.dp)
        )
        // The title, subtitle, prices and note all use onPrimaryContainer, the colour paired with
        // the primaryContainer background set on this card.
        Text(
            stringResource(Res.string.ba_title),
            style = LorrizaAppTheme.textStyles.semiBold.large,
            color = LorrizaAppTheme.colors.onPrimaryContainer
        )
        Text(
            stringResource(Res.string.ba_sub),
            style = LorrizaAppTheme.textStyles.normal.small,
            color = LorrizaAppTheme.colors.onPrimaryContainer
        )
        // This spacer adds to the column's 6dp arrangement on both sides, so the gap between
        // subtitle and first price row is 6 + 6 + 6 = 18dp, three times the gap between other
        // rows.
        Spacer(Modifier.height(6.dp))
        // Each pair holds a string-resource label and a fixed price string. The prices are not
        // resources, so they show the same text in every locale, and changing a price means
        // editing this list.
        listOf(
            Res.string.ba_plan_android to "₹5,000",
            Res.string.ba_plan_both to "₹10,000"
        ).forEach { (label, price) ->
            Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                // weight(1f) gives the label all width the price does not use, so the price keeps
                // its natural width at the right edge and a long label wraps instead of pushing
                // it; the 12dp end padding keeps the two apart.
                Text(
                    stringResource(label),
                    style = LorrizaAppTheme.textStyles.medium.small,
                    color = LorrizaAppTheme.colors.onPrimaryContainer,
                    modifier = Modifier.weight(1f).padding(end = 12.dp)
                )
                // The price uses the same semiBold.large style as the card title, making it larger
                // than the medium.small label beside it.
                Text(
                    price,
                    style = LorrizaAppTheme.textStyles.semiBold.large,
                    color = LorrizaAppTheme.colors.onPrimaryContainer
                )
            }
        }
        // The closing note uses the smallest style in the card and follows the price rows with
        // only the column's 6dp spacing.
        Text(
            stringResource(Res.string.ba_onetime),
            style = LorrizaAppTheme.textStyles.normal.extraSmall,
            color = LorrizaAppTheme.colors.onPrimaryContainer
        )
    }
}

/**
 * Builds one list row of a tinted icon square and a label. It is internal, so other screens in the
 * module can reuse it for the same row style.
 */
@Composable
internal fun IconRow(icon: ImageVector, tint: KitTint, text: String) {
    // The 12dp padding applies on all four sides of the row; the full-width row lets the label
    // take the remaining width and wrap when long.
    Row(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // KitIconSquare gets the tint passed through unchanged, so any KitTint, not only the
        // KitTints presets used here, can be supplied by a caller.
        KitIconSquare(icon, tint = tint)
        // The 12dp start padding is the only gap between icon and text, since the Row has no
        // horizontal arrangement of its own.
        Text(
            text,
            style = LorrizaAppTheme.textStyles.medium.small,
            color = LorrizaAppTheme.colors.textColorDark,
            modifier = Modifier.padding(start = 12.dp)
        )
    }
}
