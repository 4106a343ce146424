/*
 * Renders the admissions and leavers insight cards from a StudentInsights value, each a
 * SectionCard with a localized subtitle of counts above a paired bar chart and a two-entry legend.
 */
package ui.insights

import androidx.compose.runtime.Composable
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.insights_admissions_sub
import lorriza.composeapp.generated.resources.insights_leavers_sub
import lorriza.composeapp.generated.resources.insights_new_admissions
import lorriza.composeapp.generated.resources.insights_students_who_left
import lorriza.composeapp.generated.resources.insights_this_year
import lorriza.composeapp.generated.resources.insights_year_before
import ui.theme.LorrizaAppTheme

@Composable
internal fun studentsAdmissionsCard(
    vm: StudentInsights
) {
    // The subtitle resource is formatted with this year's admissions and the same-period count
    // from last year, both turned into strings first.
    SectionCard(
        title = stringResource(Res.string.insights_new_admissions),
        subtitle = stringResource(
            Res.string.insights_admissions_sub,
            vm.admissionsThisYear.toString(),
            vm.admissionsLastYearSamePeriod.toString()
        )
    ) {
        PairBarChart(vm.admissions)
        // Legend entries pair a label with a color: primary marks this year and overlayDark20 the
        // year before.
        Legend(
            stringResource(Res.string.insights_this_year) to LorrizaAppTheme.colors.primary,
            stringResource(Res.string.insights_year_before) to LorrizaAppTheme.colors.overlayDark20
        )
    }
}

@Composable
internal fun studentsLeaversCard(
    vm: StudentInsights
) {
    // Unlike admissions, the leavers subtitle formats only this year's count, with no prior-year
    // figure.
    SectionCard(
        title = stringResource(Res.string.insights_students_who_left),
        subtitle = stringResource(
            Res.string.insights_leavers_sub,
            vm.leaversThisYear.toString()
        )
    ) {
        // Same chart and legend layout as the admissions card, fed from the leavers series
        // instead.
        PairBarChart(vm.leavers)
        Legend(
            stringResource(Res.string.insights_this_year) to LorrizaAppTheme.colors.primary,
            stringResource(Res.string.insights_year_before) to LorrizaAppTheme.colors.overlayDark20
        )
    }
}
