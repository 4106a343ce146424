/*
 * Holds two composable lambdas that build parts of the kiosk intro screen: a hero band, and a list
 * of what follows setup. Each lambda runs in a ColumnScope supplied by whoever invokes it, so the
 * vertical stacking comes from that caller. Text is looked up through stringResource during
 * composition. Colours come from KitTints and LorrizaAppTheme. Neither lambda keeps state, so they
 * can be composed in any order or more than once.
 */
package ui.settings.kiosk

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.Login
import androidx.compose.material.icons.outlined.Face
import androidx.compose.material.icons.outlined.HowToReg
import androidx.compose.material.icons.outlined.Password
import androidx.compose.material.icons.outlined.QrCode2
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.kiosk_after1
import lorriza.composeapp.generated.resources.kiosk_after1_hint
import lorriza.composeapp.generated.resources.kiosk_after2
import lorriza.composeapp.generated.resources.kiosk_after2_hint
import lorriza.composeapp.generated.resources.kiosk_after3
import lorriza.composeapp.generated.resources.kiosk_after3_hint
import lorriza.composeapp.generated.resources.kiosk_hero_body
import lorriza.composeapp.generated.resources.kiosk_hero_lead
import lorriza.composeapp.generated.resources.kiosk_method_face
import lorriza.composeapp.generated.resources.kiosk_method_password
import lorriza.composeapp.generated.resources.kiosk_method_qr
import ui.kit.KitPill
import ui.kit.KitRowDivider
import ui.kit.KitTints
import ui.theme.LorrizaAppTheme

/**
 * Because the lambdas are vals on an object, each exists once and the same instance is reused
 * every time the screen composes.
 */
object ComposableSingletonsKioskIntroScreenKt {
    // Content of the list card describing what happens after kiosk setup.
    internal val afterSetupListContent: @Composable ColumnScope.() -> Unit = {
        IconRow(
            Icons.AutoMirrored.Outlined.Login, KitTints.Green,
            Res.string.kiosk_after1,
            Res.string.kiosk_after1_hint,
        )
        KitRowDivider()
        IconRow(
            Icons.Outlined.HowToReg, KitTints.Teal,
            Res.string.kiosk_after2,
            Res.string.kiosk_after2_hint,
        )
        KitRowDivider()
        IconRow(
            Icons.Outlined.QrCode2, KitTints.Amber,
            Res.string.kiosk_after3,
            Res.string.kiosk_after3_hint,
        )
    }

    // Content of the hero band: phone illustration, intro text and check-in method pills.
    internal val heroBandContent: @Composable ColumnScope.() -> Unit = {
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(14.dp),
        ) {
            // The phone illustration has no weight, so the Row measures it at its own size first,
            // and the text gets what is left.
            KioskPhone()
            // weight(1f) gives the text the width that remains after the phone and the 14dp gap,
            // and the text wraps inside that width.
            Text(
                text = buildAnnotatedString {
                    // The style applies only to the lead phrase, so the lead is SemiBold in the
                    // dark colour. This span overrides the medium colour that the Text sets for
                    // everything else.
                    withStyle(
                        SpanStyle(
                            color = LorrizaAppTheme.colors.textColorDark,
                            fontWeight = FontWeight.SemiBold,
                        )
                    ) {
                        append(stringResource(Res.string.kiosk_hero_lead))
                    }
                    // The space sits outside the span, so it takes the medium colour; without it,
                    // the lead and body would run together.
                    append(" ")
                    append(stringResource(Res.string.kiosk_hero_body))
                },
                modifier = Modifier.weight(1f),
                color = LorrizaAppTheme.colors.textColorMedium,
                style = LorrizaAppTheme.textStyles.normal.small,
            )
        }
        FlowRow(
            horizontalArrangement = Arrangement.spacedBy(6.dp),
            verticalArrangement = Arrangement.spacedBy(6.dp),
        ) {
            // FlowRow moves pills onto a new line when the width runs out, with 6dp gaps both
            // across and down. Each pill pairs a label with a tint and an icon.
            KitPill(stringResource(Res.string.kiosk_method_face), KitTints.Blue, Icons.Outlined.Face)
            KitPill(stringResource(Res.string.kiosk_method_qr), KitTints.Amber, Icons.Outlined.QrCode2)
            KitPill(stringResource(Res.string.kiosk_method_password), KitTints.Violet, Icons.Outlined.Password)
        }
    }
}
