/*
 * Holds a single composable lambda that lays out the plan rate table: a padded column of four
 * label/value rows, three per-student price bands followed by the flat unlimited price.
 */
package ui.settings.plan

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.plan_each
import lorriza.composeapp.generated.resources.plan_flat
import lorriza.composeapp.generated.resources.plan_rate_band
import lorriza.composeapp.generated.resources.plan_rate_unlimited

internal object ComposableSingletons {
    @JvmField
    val planRatesContent: @Composable (ColumnScope.() -> Unit) = {
        Column(
            modifier = Modifier.padding(14.dp),
            verticalArrangement = Arrangement.spacedBy(6.dp)
        ) {
            // The band bounds and rupee amounts are string literals rather than values read from
            // PlanPricing, so they must be edited alongside its BANDS and break-even.
            Line(
                label = stringResource(Res.string.plan_rate_band,"50","250"),
                value = stringResource(Res.string.plan_each,"₹13"),
            )
            Line(
                label = stringResource(Res.string.plan_rate_band,"251","499"),
                value = stringResource(Res.string.plan_each,"₹12"),
            )
            Line(
                label = stringResource(Res.string.plan_rate_band,"500","1,499"),
                value = stringResource(Res.string.plan_each,"₹10"),
            )
            // Only this row derives its figure: rupees(1_500_000) rounds to 15000 whole rupees
            // before formatting.
            Line(
                label = stringResource(Res.string.plan_rate_unlimited),
                value = stringResource(Res.string.plan_flat, PlanPricing.rupees(PlanPricing.UNLIMITED_PRICE_PAISE)),
            )
        }
    }
}
