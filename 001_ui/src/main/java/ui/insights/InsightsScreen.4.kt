/*
 * Composable section cards for the insights screen: four read fee figures from a MoneyInsights
 * value and one reads an AppUse value. Each card passes its content to SectionCard and builds it
 * from HorizontalBarRow bars, NameValueRow rows and currency text from getCurrencyFormat. Only the
 * app-use card takes an InsightsInterActor, and it calls inviteNotOnApp when the invite button is
 * pressed. The cards share no state, and each one draws only from the value it is given.
 */
package ui.insights

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.insights_app_all
import lorriza.composeapp.generated.resources.insights_app_invite
import lorriza.composeapp.generated.resources.insights_app_invite_hint
import lorriza.composeapp.generated.resources.insights_app_sub
import lorriza.composeapp.generated.resources.insights_app_title
import lorriza.composeapp.generated.resources.insights_app_using
import lorriza.composeapp.generated.resources.insights_coming_up
import lorriza.composeapp.generated.resources.insights_discounts_12m
import lorriza.composeapp.generated.resources.insights_due_age_sub
import lorriza.composeapp.generated.resources.insights_due_age_title
import lorriza.composeapp.generated.resources.insights_expected_next_3
import lorriza.composeapp.generated.resources.insights_highest_pending
import lorriza.composeapp.generated.resources.insights_label_students
import lorriza.composeapp.generated.resources.insights_late_fee_twice
import lorriza.composeapp.generated.resources.insights_late_fees_12m
import lorriza.composeapp.generated.resources.insights_repeated_late_payers
import ui.common.LorrizaFilledButton
import ui.theme.LorrizaAppTheme
import utils.getCurrencyFormat

@Composable
internal fun feesDueAgeingCard(m: MoneyInsights) =
    SectionCard(
        title = stringResource(Res.string.insights_due_age_title),
        subtitle = stringResource(Res.string.insights_due_age_sub),
    ) {
        // Bars are scaled against the largest bucket; 1.0 avoids dividing by zero or a negative value
        val maxValue = m.dueAgeing.maxOfOrNull { it.amount }?.takeIf { it > 0 } ?: 1.0
        // Buckets are drawn in list order, and each bar is the bucket's share of the largest: with
        // a largest bucket of 5000, a bucket of 2500 gets fraction 0.5. Buckets at index 0 and 1
        // use the orange color.
        m.dueAgeing.forEachIndexed { index, b ->
            HorizontalBarRow(
                label = stringResource(Res.string.insights_label_students, b.label, "${b.students}"),
                value = getCurrencyFormat(b.amount),
                fraction = b.amount / maxValue,
                // From the third bucket on, dues are shown in the error color
                color = if (index >= 2) LorrizaAppTheme.colors.error else LorrizaAppTheme.colors.playOrange,
            )
        }
    }

@Composable
internal fun feesHighestPendingCard(m: MoneyInsights) =
    SectionCard(title = stringResource(Res.string.insights_highest_pending)) {
        // Rows follow the order of topDues, and each value is passed as it is, without
        // getCurrencyFormat.
        m.topDues.forEach { NameValueRow(it.name, it.value) }
    }

@Composable
internal fun feesRepeatedLatePayersCard(m: MoneyInsights) =
    SectionCard(
        title = stringResource(Res.string.insights_repeated_late_payers),
        subtitle = stringResource(Res.string.insights_late_fee_twice),
    ) {
        // Rows follow the order of latePayers, with name and value shown unchanged.
        m.latePayers.forEach { NameValueRow(it.name, it.value) }
    }

@Composable
internal fun feesComingUpCard(m: MoneyInsights) =
    SectionCard(title = stringResource(Res.string.insights_coming_up)) {
        NameValueRow(stringResource(Res.string.insights_expected_next_3), getCurrencyFormat(m.scheduledNext3Months))
        NameValueRow(stringResource(Res.string.insights_discounts_12m), getCurrencyFormat(m.discountsThisYear))
        // The late-fee row appears only for an amount above zero, so a zero amount adds no row.
        if (m.lateFeeThisYear > 0) NameValueRow(stringResource(Res.string.insights_late_fees_12m), getCurrencyFormat(m.lateFeeThisYear))
    }

@Composable
internal fun studentsAppUseCard(
    appUse: AppUse,
    interActor: InsightsInterActor,
) = SectionCard(
    title = stringResource(Res.string.insights_app_title),
    subtitle = stringResource(Res.string.insights_app_sub, appUse.onApp, appUse.total),
) {
    // The share of students on the app sets the bar length, and the label computes the percentage
    // from the same counts: 30 of 40 gives fraction 0.75 and percentLabel(75.0).
    val fraction = appUse.onApp.toDouble() / appUse.total
    HorizontalBarRow(
        label = stringResource(Res.string.insights_app_using),
        value = percentLabel(appUse.onApp * 100.0 / appUse.total),
        fraction = fraction,
        color = LorrizaAppTheme.colors.attendanceStatusPresent,
    )
    // With everyone on the app, a note replaces both the invite button and its hint.
    if (appUse.notOnApp.isEmpty()) {
        EmptyNote(stringResource(Res.string.insights_app_all))
    } else {
        // Keying remember on interActor keeps the same onClick reference across recompositions
        // until a different interactor is passed in.
        val inviteAction = remember(interActor) { interActor::inviteNotOnApp }
        // The button text includes the number of students in notOnApp.
        LorrizaFilledButton(
            modifier = Modifier.fillMaxWidth().padding(top = 12.dp),
            text = stringResource(Res.string.insights_app_invite, appUse.notOnApp.size),
            onClick = inviteAction,
        )
        Text(
            text = stringResource(Res.string.insights_app_invite_hint),
            style = LorrizaAppTheme.textStyles.normal.extraSmall,
            color = LorrizaAppTheme.colors.textColorLight,
            modifier = Modifier.padding(top = 6.dp),
        )
    }
}
