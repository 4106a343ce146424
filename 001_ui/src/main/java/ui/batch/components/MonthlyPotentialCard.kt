/*
 * Renders a full-width card with a tinted icon beside a column holding a localized label, the
 * given amount formatted with getCurrencyFormat, and a localized description.
 */
package ui.batch.components

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.ic_fee_category
import lorriza.composeapp.generated.resources.monthly_earning
import lorriza.composeapp.generated.resources.monthly_earning_description
import ui.common.AppCard
import ui.theme.LorrizaAppTheme
import ui.theme.dark
import ui.theme.light
import utils.getCurrencyFormat
import utils.p_e_Sm
import utils.p_t_Es

/**
 * Keeps no state of its own, so what it shows depends only on amount, the theme and the string
 * resources.
 */
@Composable
fun MonthlyPotentialCard(
    modifier: Modifier = Modifier,
    amount: Double,
) {
    // The caller's modifier goes to the card, with fillMaxWidth added, so the card always spans
    // the available width; the inner layouts start from a fresh Modifier so caller settings do not
    // reach them.
    AppCard(modifier = modifier.fillMaxWidth()) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically
        ) {

            // A null contentDescription marks the icon as decorative for accessibility services;
            // the texts carry the meaning.
            Icon(
                painter = painterResource(Res.drawable.ic_fee_category),
                contentDescription = null,
                modifier = Modifier.size(LorrizaAppTheme.dimensions.regularIconSize).p_e_Sm(),
                tint = LorrizaAppTheme.colors.primary
            )

            // In the Row, fillMaxWidth lets the column take the width left after the icon.
            Column(
                modifier = Modifier.fillMaxWidth()
            ) {

                val text = stringResource(Res.string.monthly_earning)

                Text(
                    text = text,
                    style = LorrizaAppTheme.textStyles.normal.small.light
                )

                // The semiBold, large, dark style sets the amount apart from the lighter label and
                // description.
                Text(
                    text = amount.getCurrencyFormat(),
                    style = LorrizaAppTheme.textStyles.semiBold.large.dark
                )

                val description = stringResource(Res.string.monthly_earning_description)

                Text(
                    text = description,
                    style = LorrizaAppTheme.textStyles.normal.extraSmall.light,
                    modifier = Modifier.p_t_Es()
                )
            }

        }

    }
}
