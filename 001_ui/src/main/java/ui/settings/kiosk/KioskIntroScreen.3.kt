/*
 * Builds the two private bodies of the kiosk intro screen. Pitch takes no state and shows a
 * promotional hero band with four benefit rows, followed by a green note. InUse reads
 * instituteName, monthCount, todayCount and weekCount from KioskIntroUiState and shows them as a
 * month chip and two count tiles, followed by a talk card. Both pass their inner content to
 * HeroBand through its card lambda. That lambda runs in a ColumnScope, since InUse calls align
 * with a horizontal alignment inside it. Every string is resolved from the generated compose
 * resources during composition.
 */
package ui.settings.kiosk

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.CardGiftcard
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.kiosk_benefit_1_desc
import lorriza.composeapp.generated.resources.kiosk_benefit_2_desc
import lorriza.composeapp.generated.resources.kiosk_benefit_3_desc
import lorriza.composeapp.generated.resources.kiosk_benefit_4_desc
import lorriza.composeapp.generated.resources.kiosk_enroll_note
import lorriza.composeapp.generated.resources.kiosk_hero_label
import lorriza.composeapp.generated.resources.kiosk_hero_title
import lorriza.composeapp.generated.resources.kiosk_in_use_at
import lorriza.composeapp.generated.resources.kiosk_included_body
import lorriza.composeapp.generated.resources.kiosk_included_lead
import lorriza.composeapp.generated.resources.kiosk_this_month
import lorriza.composeapp.generated.resources.kiosk_this_week
import lorriza.composeapp.generated.resources.kiosk_today
import lorriza.composeapp.generated.resources.kiosk_today_title
import ui.kit.KitBenefitRow
import ui.kit.KitTalkCard
import ui.kit.KitTints
import ui.theme.LorrizaAppTheme
import utils.mediumShape

/**
 * Takes no parameters, so everything it shows comes from string resources and theme values.
 */
@Composable
private fun Pitch() {
    // Each pair joins a one-character glyph with its description resource, and listOf fixes the
    // display order from benefit 1 to benefit 4.
    HeroBand(
        label = stringResource(Res.string.kiosk_hero_label),
        title = stringResource(Res.string.kiosk_hero_title),
        card = {
            val list = listOf(
                Pair("~", stringResource(Res.string.kiosk_benefit_1_desc)),
                Pair("=", stringResource(Res.string.kiosk_benefit_2_desc)),
                Pair("*", stringResource(Res.string.kiosk_benefit_3_desc)),
                Pair("!", stringResource(Res.string.kiosk_benefit_4_desc)),
            )
            Column(
                verticalArrangement = Arrangement.spacedBy(16.dp),
                modifier = Modifier.fillMaxWidth().padding(16.dp)
            ) {
                val list1: List<Pair<String, String>> = list
                // withIndex supplies an index that the body never reads. Each pair produces
                // exactly one KitBenefitRow, so the four entries give four rows spaced 16dp apart.
                for ((index, value) in list1.withIndex()) {
                    val annotation = value.first
                    val description = value.second
                    // The icon slot holds a text glyph rather than an image, tinted with the solid
                    // green used by the rest of the screen.
                    KitBenefitRow(
                        icon = {
                            Text(
                                text = annotation,
                                style = LorrizaAppTheme.textStyles.strong.c400.normal,
                                color = KitTints.green.solid
                            )
                        },
                        title = description,
                    )
                }
            }
        })
    // Modifier order matters here. The outer padding comes before clip and background, so the 16dp
    // side margins stay outside the rounded green fill. The final 14dp padding then insets the
    // icon and text inside that fill.
    Row(
        horizontalArrangement = Arrangement.spacedBy(10.dp),
        verticalAlignment = Alignment.Top,
        modifier = Modifier.padding(start = 16.dp, top = 12.dp, end = 16.dp, bottom = 0.dp)
            .fillMaxWidth().clip(mediumShape).background(KitTints.green.soft).padding(14.dp)
    ) {
        // contentDescription is null, so accessibility services skip the icon and announce only
        // the text beside it.
        Icon(
            imageVector = Icons.Outlined.CardGiftcard,
            contentDescription = null,
            modifier = Modifier.size(20.dp),
            tint = KitTints.green.solid,
        )
        // The lead resource is drawn in Medium weight, then a plain space, then the body resource,
        // so the two strings read as one sentence with an emphasized opening.
        Text(
            text = buildAnnotatedString {
                withStyle(SpanStyle(fontWeight = FontWeight.Medium)) {
                    append(stringResource(Res.string.kiosk_included_lead))
                }
                append(' ')
                append(stringResource(Res.string.kiosk_included_body))
            },
            style = LorrizaAppTheme.textStyles.normal.small,
            color = KitTints.green.solid,
        )
    }
}

@Composable
private fun InUse(uiState: KioskIntroUiState) {
    // The label resource takes instituteName as its format argument. The month chip is a plain
    // concatenation, so a monthCount of 42 shows as "42 " followed by the this-month string.
    HeroBand(
        label = stringResource(Res.string.kiosk_in_use_at, uiState.instituteName),
        title = stringResource(Res.string.kiosk_today_title),
        card = {
            val value = uiState.monthCount
            val month = stringResource(Res.string.kiosk_this_month)
            Text(
                text = "$value $month",
                style = LorrizaAppTheme.textStyles.caption.semibold,
                color = KitTints.green.solid,
                modifier = Modifier.align(Alignment.CenterHorizontally)
                    .padding(top = 16.dp, bottom = 12.dp).clip(mediumShape)
                    .background(KitTints.green.soft).padding(horizontal = 12.dp, vertical = 6.dp),
            )
            val list = listOf(
                Pair(uiState.todayCount, stringResource(Res.string.kiosk_today)),
                Pair(uiState.weekCount, stringResource(Res.string.kiosk_this_week)),
            )
            Row(
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                modifier = Modifier.fillMaxWidth().padding(start = 16.dp, end = 16.dp, bottom = 4.dp)
            ) {
                // Exactly two tiles are built, today and this week. Each uses weight(1f), so they
                // split the row width equally after the 8dp gap.
                val list1: List<Pair<Int, String>> = list
                for (element in list1) {
                    val number = element.first
                    val label = element.second
                    Column(
                        verticalArrangement = Arrangement.spacedBy(4.dp),
                        horizontalAlignment = Alignment.CenterHorizontally,
                        modifier = Modifier.weight(1f).clip(mediumShape)
                            .background(LorrizaAppTheme.colors.bgCanvas.soft).padding(vertical = 12.dp)
                    ) {
                        // The count is printed with toString and no grouping, so 1200 appears as
                        // "1200".
                        Text(
                            text = number.toString(),
                            style = LorrizaAppTheme.textStyles.title.medium,
                            color = KitTints.green.solid
                        )
                        // The label below the count uses the weak text colour, so the number stays
                        // the dominant element of the tile.
                        Text(
                            text = label,
                            style = LorrizaAppTheme.textStyles.fine.small,
                            color = LorrizaAppTheme.colors.text.textWeakColor
                        )
                    }
                }
            }
        })
    // The enroll note is passed as a one-item list. Its padding matches the note in Pitch: 16dp
    // sides, a 12dp top gap and no bottom padding.
    KitTalkCard(
        items = listOf(
            stringResource(Res.string.kiosk_enroll_note)
        ),
        modifier = Modifier.padding(start = 16.dp, top = 12.dp, end = 16.dp, bottom = 0.dp)
    )
}
