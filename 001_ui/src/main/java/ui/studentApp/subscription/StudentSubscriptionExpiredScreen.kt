/*
 * Renders a centred, scrollable column that tells a student their plan has ended, with a title, a
 * body naming the institute and a green banner. Contact buttons are added only when a phone number
 * is present. Every button just invokes the matching caller-supplied lambda; the screen keeps no
 * state of its own.
 */
package ui.studentApp.subscription

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.log_out
import lorriza.composeapp.generated.resources.st_plan_call
import lorriza.composeapp.generated.resources.st_plan_check_again
import lorriza.composeapp.generated.resources.st_plan_ended_body
import lorriza.composeapp.generated.resources.st_plan_ended_safe
import lorriza.composeapp.generated.resources.st_plan_ended_title
import lorriza.composeapp.generated.resources.st_plan_whatsapp
import ui.kit.KitPrimaryButton
import ui.kit.KitSecondaryButton
import ui.kit.KitTextButton
import ui.kit.KitTints
import ui.theme.LorrizaAppTheme

/**
 * "Your plan has ended" screen shown to a student whose subscription has expired.
 * Call / WhatsApp buttons only appear when the institute has a phone number.
 */
@Composable
fun StudentSubscriptionExpiredScreen(
    instituteName: String,
    institutePhone: String? = null,
    onCall: () -> Unit = {},
    onWhatsApp: () -> Unit = {},
    onRetry: () -> Unit,
    onLogout: () -> Unit,
) {
    val colors = LorrizaAppTheme.colors
    Box(
        modifier = Modifier.fillMaxSize().background(colors.background),
        contentAlignment = Alignment.Center,
    ) {
        // Because widthIn caps the maximum before fillMaxWidth fills, the column is min(available,
        // 460dp) wide: on a 1000dp window it is 460dp, centred by the Box, and on a 360dp phone it
        // is 360dp. Padding comes after verticalScroll, so it is applied inside the scrolled
        // content and scrolls with it.
        Column(
            modifier = Modifier
                .widthIn(max = 460.dp)
                .fillMaxWidth()
                .verticalScroll(rememberScrollState())
                .padding(24.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(14.dp),
        ) {
            // Copying the bold extraLarge style keeps its other attributes and only raises the
            // font size to 52sp for the emoji.
            Text("⏸️", style = LorrizaAppTheme.textStyles.bold.extraLarge.copy(fontSize = 52.sp))
            Text(
                stringResource(Res.string.st_plan_ended_title),
                color = colors.textColorDark,
                textAlign = TextAlign.Center,
                style = LorrizaAppTheme.textStyles.bold.large,
            )
            // The institute name is passed as the format argument, and a blank value such as "" or
            // "   " becomes "—" so the sentence never shows an empty gap.
            Text(
                stringResource(Res.string.st_plan_ended_body, instituteName.ifBlank { "—" }),
                color = colors.textColorMedium,
                textAlign = TextAlign.Center,
                style = LorrizaAppTheme.textStyles.normal.regular,
            )
            // Clipping before background rounds the green tint's corners, and padding after
            // background keeps the 12dp inset inside the tinted area.
            Text(
                stringResource(Res.string.st_plan_ended_safe),
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(12.dp))
                    .background(KitTints.green.soft)
                    .padding(12.dp),
                color = KitTints.green.solid,
                textAlign = TextAlign.Center,
                style = LorrizaAppTheme.textStyles.medium.small,
            )

            // isNullOrBlank treats null, "" and whitespace-only numbers alike, so none of them
            // shows the call or WhatsApp buttons.
            if (!institutePhone.isNullOrBlank()) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(10.dp),
                    verticalAlignment = Alignment.Top,
                ) {
                    // Both boxes use weight(1f), so each gets half the row width after the 10dp
                    // gap: in a 360dp row each is 175dp. Each button sits at the top-start of its
                    // half.
                    Box(modifier = Modifier.weight(1f), contentAlignment = Alignment.TopStart) {
                        KitPrimaryButton(
                            stringResource(Res.string.st_plan_call),
                            onClick = onCall,
                        )
                    }
                    Box(modifier = Modifier.weight(1f), contentAlignment = Alignment.TopStart) {
                        KitSecondaryButton(
                            stringResource(Res.string.st_plan_whatsapp),
                            onClick = onWhatsApp,
                        )
                    }
                }
            }

            // The retry and log-out buttons are shown whether or not a phone number exists, so a
            // student can always recheck the plan or leave.
            KitSecondaryButton(stringResource(Res.string.st_plan_check_again), onClick = onRetry)
            KitTextButton(stringResource(Res.string.log_out), onClick = onLogout)
        }
    }
}
