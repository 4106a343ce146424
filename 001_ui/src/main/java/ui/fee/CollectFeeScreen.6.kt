/*
 * Renders the bottom summary strip of a fee collection screen from a CollectFeeUiState, plus a
 * small icon-and-title header row. Totals reads the state to choose between a save error, a
 * remaining-due note, the primary button label and a parent notice, and it passes button taps to
 * the interactor's save. Nothing here changes the state itself; every value shown is worked out
 * again from the state on each recomposition.
 */
package ui.fee

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.foundation.layout.size
import org.jetbrains.compose.resources.painterResource
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.fee_collect_btn
import lorriza.composeapp.generated.resources.fee_collect_nothing
import lorriza.composeapp.generated.resources.fee_failed
import lorriza.composeapp.generated.resources.fee_left_after
import lorriza.composeapp.generated.resources.fee_parent_told
import lorriza.composeapp.generated.resources.fee_save
import lorriza.composeapp.generated.resources.fee_saving
import lorriza.composeapp.generated.resources.fee_try_again
import ui.kit.KitPrimaryButton
import ui.kit.isWidePage
import ui.kit.rupees
import ui.theme.LorrizaAppTheme
import ui.theme.bottomBarBackground

/**
 * Emits nothing at all when canCollect is false, so the divider and button disappear together
 * rather than showing in a disabled form.
 */
@Composable
internal fun Totals(s: CollectFeeUiState, interActor: CollectFeeInterActor) {

    if (s.canCollect) {
        Column(
            modifier = Modifier.fillMaxWidth().bottomBarBackground(
                LorrizaAppTheme.colors.cardBackgroundColor
            )
        ) {
            Divider(color = LorrizaAppTheme.colors.overlayDark10)
            Column(
                modifier = Modifier.fillMaxWidth().padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                // The error value is passed as the format argument of the failure string, so
                // whatever saveError holds appears verbatim in the message.
                s.saveError?.let { error ->
                    Text(
                        text = stringResource(Res.string.fee_failed, error),
                        color = LorrizaAppTheme.colors.error,
                        style = LorrizaAppTheme.textStyles.medium.small
                    )
                }
                // A non-empty list is not enough: if every entry adds up to a total of 0 with no
                // discount, hasEntries is false and the button is disabled with the "nothing"
                // label.
                val hasEntries = s.all.isNotEmpty() && (s.total > 0.0 || s.totalDiscount > 0.0)
                // Branch order sets priority: saving outranks no entries, which outranks a save
                // error, which outranks an existing receipt. So an error while a receipt exists
                // still shows the retry label.
                val buttonText = when {
                    s.isSaving -> stringResource(Res.string.fee_saving)
                    !hasEntries -> stringResource(Res.string.fee_collect_nothing)
                    s.saveError != null -> stringResource(Res.string.fee_try_again)
                    s.receiptId != null -> "${stringResource(Res.string.fee_save)} · ${rupees(s.total)} · ${modeLabel(s.paymentMode)}"
                    else -> stringResource(
                        Res.string.fee_collect_btn,
                        rupees(s.total),
                        modeLabel(s.paymentMode)
                    )
                }
                // Show what stays due after this collection.
                val leftover = s.due - s.total - s.totalDiscount
                // Example: due 1000, total 600 and discount 300 give a leftover of 100, which is
                // shown. Due 1000 with a total of 999.5 leaves 0.5, and the 1.0 threshold hides
                // it. The note is also hidden once receiptId is set.
                if (hasEntries && s.receiptId == null && s.due > 0.0 && leftover >= 1.0) {
                    Text(
                        text = stringResource(
                            Res.string.fee_left_after,
                            rupees(leftover)
                        ),
                        modifier = Modifier.fillMaxWidth(),
                        color = LorrizaAppTheme.colors.attendanceStatusAbsent,
                        textAlign = if (isWidePage()) TextAlign.End else TextAlign.Start,
                        style = LorrizaAppTheme.textStyles.medium.small
                    )
                }
                // Disabled while saving, so repeated taps cannot start a second save during the
                // first one.
                KitPrimaryButton(
                    text = buttonText,
                    enabled = hasEntries && !s.isSaving,
                    onClick = interActor::save
                )
                // The parent notice shows only before a receipt exists, matching the condition on
                // the leftover note minus its amount checks.
                if (hasEntries && s.receiptId == null) {
                    Text(
                        text = stringResource(Res.string.fee_parent_told),
                        modifier = Modifier.fillMaxWidth(),
                        color = LorrizaAppTheme.colors.textColorLight,
                        textAlign = TextAlign.Center,
                        style = LorrizaAppTheme.textStyles.normal.extraSmall
                    )
                }
            }
        }
    }
}

/**
 * Draws a 16dp icon tinted with the primary colour, then an 8dp gap and the title. The icon has a
 * null content description, so only the title text is exposed to accessibility. The caller's
 * modifier is applied before the full-width and padding modifiers.
 */
@Composable
private fun SectionHeader(
    modifier: Modifier = Modifier,
    title: String,
    iconResId: DrawableResource
) {
    Row(
        modifier = modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        Icon(
            painter = painterResource(iconResId),
            contentDescription = null,
            modifier = Modifier.size(16.dp),
            tint = LorrizaAppTheme.colors.primary
        )
        Spacer(Modifier.width(8.dp))
        Text(
            text = title,
            color = LorrizaAppTheme.colors.textColorMedium,
            style = LorrizaAppTheme.textStyles.semiBold.extraSmall
        )
    }
}
