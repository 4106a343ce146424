/*
 * Renders two sections of the student insights screen from one StudentInsights value: stay and
 * lifetime figures in StudentsStaySection, and the boys and girls split in StudentsGenderSection.
 * Both only read fields of that value and pass them into SectionCard, StatCard and SplitBar with
 * labels from string resources. Each nullable metric is either formatted or replaced by an en
 * dash, so a missing figure still fills its card.
 */
package ui.insights

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import org.jetbrains.compose.resources.stringResource
import kotlin.math.roundToInt
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.insights_avg_fees_per_student
import lorriza.composeapp.generated.resources.insights_avg_fees_sub
import lorriza.composeapp.generated.resources.insights_avg_stay
import lorriza.composeapp.generated.resources.insights_avg_stay_sub
import lorriza.composeapp.generated.resources.insights_boys
import lorriza.composeapp.generated.resources.insights_boys_girls
import lorriza.composeapp.generated.resources.insights_enrolled_today
import lorriza.composeapp.generated.resources.insights_girls
import lorriza.composeapp.generated.resources.insights_how_long_stay
import lorriza.composeapp.generated.resources.insights_months_count
import lorriza.composeapp.generated.resources.insights_stay_12
import lorriza.composeapp.generated.resources.insights_stay_12_sub
import lorriza.composeapp.generated.resources.insights_stay_6
import lorriza.composeapp.generated.resources.insights_stay_6_sub
import ui.kit.money

// Stay-length and average lifetime cards, laid out as two rows of two.
@Composable
internal fun StudentsStaySection(insights: StudentInsights) {
    SectionCard(
        title = stringResource(Res.string.insights_how_long_stay),
    ) {
        // Both cards take weight 1f, so they split the row's width evenly. The second row below
        // follows the same rule.
        Row(modifier = Modifier.fillMaxWidth()) {
            // A null retention6m shows "–". Otherwise the value is passed to percentLabel for its
            // text.
            StatCard(
                label = stringResource(Res.string.insights_stay_6),
                value = insights.retention6m?.let { percentLabel(it) } ?: "–",
                modifier = Modifier.weight(1f),
                subtitle = stringResource(Res.string.insights_stay_6_sub),
            )
            StatCard(
                label = stringResource(Res.string.insights_stay_12),
                value = insights.retention12m?.let { percentLabel(it) } ?: "–",
                modifier = Modifier.weight(1f),
                subtitle = stringResource(Res.string.insights_stay_12_sub),
            )
        }
        Row(modifier = Modifier.fillMaxWidth()) {
            StatCard(
                label = stringResource(Res.string.insights_avg_stay),
                value = insights.avgLifetimeMonths?.let {
                    // The average is rounded to a whole month before going into the months
                    // template. For example, 7.5 becomes "8" and 3.4 becomes "3".
                    stringResource(Res.string.insights_months_count, it.roundToInt().toString())
                } ?: "–",
                modifier = Modifier.weight(1f),
                subtitle = stringResource(Res.string.insights_avg_stay_sub),
            )
            // A non-null avgLifetimeValue is formatted by money from ui.kit. A null one shows "–".
            StatCard(
                label = stringResource(Res.string.insights_avg_fees_per_student),
                value = insights.avgLifetimeValue?.let { money(it) } ?: "–",
                modifier = Modifier.weight(1f),
                subtitle = stringResource(Res.string.insights_avg_fees_sub),
            )
        }
    }
}

/**
 * Puts the boys and girls figures side by side in one card, with no formatting in this function.
 */
@Composable
internal fun StudentsGenderSection(insights: StudentInsights) {
    SectionCard(
        title = stringResource(Res.string.insights_boys_girls),
        subtitle = stringResource(Res.string.insights_enrolled_today),
    ) {
        // Both counts go to SplitBar exactly as read from insights, so any empty or zero case is
        // left for SplitBar to handle.
        SplitBar(
            leftLabel = stringResource(Res.string.insights_boys),
            leftValue = insights.boys,
            rightLabel = stringResource(Res.string.insights_girls),
            rightValue = insights.girls,
        )
    }
}
