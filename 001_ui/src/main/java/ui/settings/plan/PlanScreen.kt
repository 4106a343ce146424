/*
 * Renders the plan purchase screen entirely from a PlanUiState and sends every user action to a
 * PlanInterActor. The layout is a top bar, a scrolling list of four keyed sections (current
 * status, student-limit picker, price breakdown, collapsible rates) and a pay bar pinned under the
 * list. The shown composables keep no state of their own. Dragging the slider or tapping a chip
 * calls choose or toggleUnlimited, the rates header calls showRates, and the button calls pay, so
 * the screen reflects only what the next uiState carries. Quote amounts become text through
 * PlanPricing.rupees, and dates through the private date helper.
 */
package ui.settings.plan

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.Slider
import androidx.compose.material.SliderDefaults
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.ExpandLess
import androidx.compose.material.icons.outlined.ExpandMore
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import kotlin.math.round
import kotlinx.datetime.LocalDate
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.plan_below
import lorriza.composeapp.generated.resources.plan_choose
import lorriza.composeapp.generated.resources.plan_choose_hint
import lorriza.composeapp.generated.resources.plan_coupon
import lorriza.composeapp.generated.resources.plan_current
import lorriza.composeapp.generated.resources.plan_ended
import lorriza.composeapp.generated.resources.plan_fits
import lorriza.composeapp.generated.resources.plan_months_off
import lorriza.composeapp.generated.resources.plan_paid_for
import lorriza.composeapp.generated.resources.plan_pay
import lorriza.composeapp.generated.resources.plan_pay_hint
import lorriza.composeapp.generated.resources.plan_rate
import lorriza.composeapp.generated.resources.plan_rates
import lorriza.composeapp.generated.resources.plan_still_ends
import lorriza.composeapp.generated.resources.plan_students_n
import lorriza.composeapp.generated.resources.plan_students_now
import lorriza.composeapp.generated.resources.plan_title
import lorriza.composeapp.generated.resources.plan_trial
import lorriza.composeapp.generated.resources.plan_trial_ended
import lorriza.composeapp.generated.resources.plan_unlimited
import lorriza.composeapp.generated.resources.plan_unlimited_chip
import lorriza.composeapp.generated.resources.plan_valid_until
import lorriza.composeapp.generated.resources.plan_year_at
import lorriza.composeapp.generated.resources.plan_you_pay
import ui.common.ScreenLayout
import ui.kit.KitChip
import ui.kit.KitListCard
import ui.kit.KitPrimaryButton
import ui.kit.KitSection
import ui.kit.KitTalkCard
import ui.kit.KitTints
import ui.kit.KitTopBar
import ui.kit.monthShort
import ui.theme.LorrizaAppTheme
import ui.theme.bottomBarBackground
import utils.formatCurrency

/**
 * Pick your students-allowed limit, see the payment upfront, pay.
 */
@Composable
fun PlanScreen(
    uiState: PlanUiState,
    interActor: PlanInterActor,
) {
    // Short alias for the quote. The price card and the pay button both read payablePaise from
    // this one object, so the breakdown total and the button label show the same amount.
    val q = uiState.quote
    ScreenLayout {
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The back arrow goes straight to the interactor's backPress; this screen does no
            // navigation itself.
            KitTopBar(
                title = stringResource(Res.string.plan_title),
                onBack = interActor::backPress,
            )

            // weight(1f) gives the list whatever height the top bar and the pay bar leave. The
            // list scrolls inside that space while the pay bar stays on screen below it.
            LazyColumn(
                modifier = Modifier.weight(1f).fillMaxWidth(),
                contentPadding = PaddingValues(vertical = 12.dp),
            ) {
                // Where you stand right now.
                item(key = "now") {
                    // The amber tint follows expired alone, not the wording picked by nowLines. An
                    // expired trial or plan turns amber, but a trial with no expiry reads as ended
                    // and still gets no tint.
                    KitTalkCard(
                        lines = nowLines(uiState),
                        modifier = Modifier.padding(
                            horizontal = 16.dp,
                            vertical = 4.dp,
                        ),
                        tint = if (uiState.expired) KitTints.amber else null,
                    )
                }

                // QUESTION 1 — how many students.
                item(key = "pick") {
                    KitSection(stringResource(Res.string.plan_choose))
                    Text(
                        text = stringResource(Res.string.plan_choose_hint),
                        modifier = Modifier.padding(start = 20.dp, end = 20.dp, bottom = 8.dp),
                        color = LorrizaAppTheme.colors.textColorLight,
                        style = LorrizaAppTheme.textStyles.normal.extraSmall,
                    )
                    KitListCard {
                        // Holds the headline row, slider, chips and warning. The slider's 144
                        // steps over 50..1500 give 146 stops spaced (1500 - 50) / 145 = 10 apart,
                        // so dragging lands on multiples of ten like the chips. it.toInt()
                        // truncates any float residue before choose is called.
                        Column(
                            modifier = Modifier.padding(14.dp),
                            verticalArrangement = Arrangement.spacedBy(10.dp),
                        ) {
                            Row(
                                verticalAlignment = Alignment.Bottom,
                                horizontalArrangement = Arrangement.Start,
                            ) {
                                // Shows either Unlimited or the chosen count. weight(1f) pushes
                                // the per-student rate to the right end of the row, and the Bottom
                                // alignment lines up the baselines of the large and small text.
                                Text(
                                    text = if (uiState.isUnlimited) {
                                        stringResource(Res.string.plan_unlimited)
                                    } else {
                                        stringResource(
                                            Res.string.plan_students_n,
                                            formatCurrency(uiState.chosen),
                                        )
                                    },
                                    modifier = Modifier.weight(1f),
                                    color = LorrizaAppTheme.colors.textColorDark,
                                    style = LorrizaAppTheme.textStyles.semiBold.extraLarge,
                                )
                                if (!uiState.isUnlimited) {
                                    // Per-student rate for the chosen count, formatted from
                                    // PlanPricing.effectiveRatePaise. It is hidden for Unlimited,
                                    // where the headline shows no number.
                                    Text(
                                        text = stringResource(
                                            Res.string.plan_rate,
                                            PlanPricing.rupees(
                                                PlanPricing.effectiveRatePaise(uiState.chosen)
                                            ),
                                        ),
                                        color = LorrizaAppTheme.colors.textColorMedium,
                                        style = LorrizaAppTheme.textStyles.medium.small,
                                    )
                                }
                            }
                            // 50..1,500 covers every chip; above 1,500 the
                            // teacher uses Unlimited.
                            Slider(
                                value = uiState.chosen.toFloat(),
                                onValueChange = { interActor.choose(it.toInt()) },
                                enabled = !uiState.unlimited,
                                valueRange = 50f..1500f,
                                steps = 144,
                                colors = SliderDefaults.colors(
                                    thumbColor = LorrizaAppTheme.colors.primary,
                                    activeTrackColor = LorrizaAppTheme.colors.primary,
                                ),
                            )
                            // Chip order is the fits chip (when shown), then each preset in
                            // PRESETS order, then Unlimited. While Unlimited is on, only its chip
                            // is selected, because every count chip also requires !isUnlimited.
                            FlowRow(
                                horizontalArrangement = Arrangement.spacedBy(8.dp),
                                verticalArrangement = Arrangement.spacedBy(8.dp),
                            ) {
                                // Exact-fit chip, rounded up to the next 10;
                                // left out when it matches a preset.
                                uiState.students?.takeIf { it > 0 }?.let { n ->
                                    val fits = (((n + 9) / 10) * 10).coerceIn(50, 1500)
                                    // Worked values: 137 students gives (146 / 10) * 10 = 140, 23
                                    // gives 30 and is raised to 50, and 2000 is capped at 1500. If
                                    // students is null or 0, the takeIf drops the whole chip.
                                    if (fits !in PlanPricing.PRESETS) {
                                        KitChip(
                                            text = stringResource(Res.string.plan_fits, n),
                                            selected = !uiState.isUnlimited && uiState.chosen == fits,
                                            onClick = { interActor.choose(fits) },
                                        )
                                    }
                                }
                                PlanPricing.PRESETS.forEach { n ->
                                    KitChip(
                                        text = n.toString(),
                                        selected = !uiState.isUnlimited && uiState.chosen == n,
                                        onClick = { interActor.choose(n) },
                                    )
                                }
                                // Tapping this chip calls toggleUnlimited rather than choose, so
                                // the chosen count is left as it was. The price in its label is a
                                // fixed amount, not taken from the quote.
                                KitChip(
                                    text = stringResource(
                                        Res.string.plan_unlimited_chip,
                                        PlanPricing.rupees(1_500_000L),
                                    ),
                                    selected = uiState.isUnlimited,
                                    onClick = interActor::toggleUnlimited,
                                )
                            }
                            // Shown when the chosen limit is under the one already held. The same
                            // flag disables the pay button below, so this text is the only
                            // explanation the user gets for that.
                            if (uiState.belowCurrent) {
                                Text(
                                    text = stringResource(
                                        Res.string.plan_below,
                                        formatCurrency(uiState.currentLimit),
                                    ),
                                    color = KitTints.amber.solid,
                                    style = LorrizaAppTheme.textStyles.normal.small,
                                )
                            }
                        }
                    }
                }

                // QUESTION 2 — the price, every line accounted for.
                item(key = "price") {
                    // Price breakdown for the current choice. The list reads every amount from q
                    // and computes none itself except the discount percentage.
                    KitListCard(modifier = Modifier.padding(top = 16.dp)) {
                        Column(
                            modifier = Modifier.padding(14.dp),
                            verticalArrangement = Arrangement.spacedBy(8.dp),
                        ) {
                            // Label for the plan being quoted. It is built the same way as the
                            // picker headline, so both name the limit identically.
                            val lim = if (uiState.isUnlimited) {
                                stringResource(Res.string.plan_unlimited)
                            } else {
                                stringResource(
                                    Res.string.plan_students_n,
                                    formatCurrency(uiState.chosen),
                                )
                            }
                            // The full-year price at the chosen limit. This line is always
                            // present, whether or not the quote is fresh.
                            Line(stringResource(Res.string.plan_year_at, lim), PlanPricing.rupees(q.fullYearPaise))
                            if (!q.fresh) {
                                Line(
                                    stringResource(
                                        Res.string.plan_paid_for,
                                        stringResource(
                                            Res.string.plan_students_n,
                                            formatCurrency(uiState.currentLimit),
                                        ),
                                    ),
                                    "\u2212 " + PlanPricing.rupees(q.alreadyCoveredPaise),
                                )
                                // The line is hidden when discountFraction is zero or below.
                                // Worked values: 0.25 shows "− 25%", and 0.333 becomes round(33.3)
                                // = 33, so "− 33%".
                                if (q.discountFraction > 0) {
                                    Line(
                                        stringResource(
                                            Res.string.plan_months_off,
                                            q.monthsRemaining,
                                        ),
                                        "\u2212 ${round(q.discountFraction * 100).toInt()}%",
                                    )
                                }
                            }
                            // Separates the breakdown lines from the total below.
                            Divider(color = LorrizaAppTheme.colors.overlayDark10)
                            Row(verticalAlignment = Alignment.CenterVertically) {
                                Text(
                                    text = stringResource(Res.string.plan_you_pay),
                                    modifier = Modifier.weight(1f),
                                    color = LorrizaAppTheme.colors.textColorDark,
                                    style = LorrizaAppTheme.textStyles.semiBold.regular,
                                )
                                // The amount due, drawn in the primary colour. The pay button
                                // label uses the same q.payablePaise.
                                Text(
                                    text = PlanPricing.rupees(q.payablePaise),
                                    color = LorrizaAppTheme.colors.primary,
                                    style = LorrizaAppTheme.textStyles.semiBold.extraLarge,
                                )
                            }
                            // End date after payment, worked out by PlanPricing.resultingExpiry
                            // from freshness, the stored expiry and today. The text below then
                            // says either that the plan will be valid until that date (fresh) or
                            // that it still ends then (an upgrade inside the current term).
                            val ends = PlanPricing.resultingExpiry(q.fresh, uiState.expiry, uiState.today)
                            Text(
                                text = if (q.fresh) {
                                    stringResource(Res.string.plan_valid_until, date(ends))
                                } else {
                                    stringResource(Res.string.plan_still_ends, date(ends))
                                },
                                color = LorrizaAppTheme.colors.textColorMedium,
                                style = LorrizaAppTheme.textStyles.normal.small,
                            )
                        }
                    }
                }

                // Rates section; the header row toggles it open and shut.
                item(key = "rates") {
                    // The header passes the negated flag, so the interactor receives the state to
                    // switch to rather than a toggle command. Two quick taps before uiState
                    // updates would both send the same value.
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .clickable { interActor.showRates(!uiState.ratesOpen) }
                            .padding(horizontal = 20.dp, vertical = 14.dp),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Text(
                            text = stringResource(Res.string.plan_rates),
                            modifier = Modifier.weight(1f),
                            color = LorrizaAppTheme.colors.primary,
                            style = LorrizaAppTheme.textStyles.medium.small,
                        )
                        // Shows the chevron pointing up while open and down while shut. It is
                        // decorative and has no content description, because the header text
                        // already labels the row.
                        Icon(
                            imageVector = if (uiState.ratesOpen) {
                                Icons.Outlined.ExpandLess
                            } else {
                                Icons.Outlined.ExpandMore
                            },
                            contentDescription = null,
                            tint = LorrizaAppTheme.colors.primary,
                        )
                    }
                    if (uiState.ratesOpen) {
                        // The rate table's body comes from ComposableSingletons.planRatesContent,
                        // given the receiver of the card's content lambda.
                        KitListCard {
                            ComposableSingletons.planRatesContent(this)
                        }
                    }
                    // The coupon note sits below the rates header and is shown whether the rates
                    // are open or shut.
                    Text(
                        text = stringResource(Res.string.plan_coupon),
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(16.dp),
                        color = LorrizaAppTheme.colors.textColorLight,
                        textAlign = TextAlign.Center,
                        style = LorrizaAppTheme.textStyles.normal.extraSmall,
                    )
                }
            }

            // Sticky pay button; disabled below the current limit or when
            // nothing is due.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .bottomBarBackground(LorrizaAppTheme.colors.cardBackgroundColor),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // Hairline that separates the pinned pay bar from the scrolling list above it.
                Divider(color = LorrizaAppTheme.colors.overlayDark10)
                Column(
                    modifier = Modifier.padding(horizontal = 16.dp, vertical = 10.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    // Enabled only when the choice is not below the current limit and something is
                    // due. Either condition alone disables it: a lower limit disables it even if
                    // an amount is due, and a zero payable disables it even when the choice is
                    // valid.
                    KitPrimaryButton(
                        text = stringResource(
                            Res.string.plan_pay,
                            PlanPricing.rupees(q.payablePaise),
                        ),
                        onClick = interActor::pay,
                        enabled = !uiState.belowCurrent && q.payablePaise > 0,
                    )
                    // Small print under the button, shown in every state of the button.
                    Text(
                        text = stringResource(Res.string.plan_pay_hint),
                        modifier = Modifier.padding(top = 6.dp),
                        color = LorrizaAppTheme.colors.textColorLight,
                        style = LorrizaAppTheme.textStyles.normal.extraSmall,
                    )
                }
            }
        }
    }
}

/**
 * Builds the status card lines. The when is order-sensitive: a trial with expiry and not expired
 * gives days left, and any other trial gives trial-ended. Only then is expired with a date
 * checked, then a live plan with a date, and a missing expiry on a non-trial falls back to the
 * trial-ended text.
 */
@Composable
private fun nowLines(s: PlanUiState): List<String> {
    // A local val lets the compiler smart-cast expiry to non-null inside the branches that test
    // it. That is not possible directly on s.expiry, a property of another class.
    val expiry = s.expiry
    val line = when {
        // Active trial with a known end: shows the days left from PlanPricing.daysRemaining
        // against today.
        s.onTrial && !s.expired && expiry != null ->
            stringResource(Res.string.plan_trial, PlanPricing.daysRemaining(expiry, s.today))
        // Reached by any trial that failed the first branch, whether it is expired or has no
        // expiry.
        s.onTrial -> stringResource(Res.string.plan_trial_ended)
        // Paid plan past its end date: shows the date it ended.
        s.expired && expiry != null ->
            stringResource(Res.string.plan_ended, date(expiry))
        // Live paid plan: shows the current limit, the end date and the months left from
        // PlanPricing.monthsRemaining.
        expiry != null -> stringResource(
            Res.string.plan_current,
            if (s.currentLimit >= 10000) {
                // Any current limit of 10000 or more is shown as Unlimited instead of a count.
                stringResource(Res.string.plan_unlimited)
            } else {
                stringResource(Res.string.plan_students_n, formatCurrency(s.currentLimit))
            },
            date(expiry),
            PlanPricing.monthsRemaining(expiry, s.today),
        )
        else -> stringResource(Res.string.plan_trial_ended)
    }
    // The status line always comes first. The student count follows whenever students is non-null,
    // including zero, which the fits chip above ignores.
    return buildList {
        add(line)
        s.students?.let { add(stringResource(Res.string.plan_students_now, it)) }
    }
}

/**
 * One breakdown row: the label takes the remaining width on the left, and the value sits at the
 * right edge in darker, medium-weight text.
 */
@Composable
internal fun Line(label: String, value: String) {
    Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = label,
            modifier = Modifier.weight(1f),
            color = LorrizaAppTheme.colors.textColorMedium,
            style = LorrizaAppTheme.textStyles.normal.small,
        )
        Text(
            text = value,
            color = LorrizaAppTheme.colors.textColorDark,
            style = LorrizaAppTheme.textStyles.medium.small,
        )
    }
}

/**
 * Formats a date as day, short month name and year, separated by spaces, with monthShort supplying
 * the month text. There is no zero padding of the day.
 */
@Composable
private fun date(d: LocalDate): String = "${d.day} ${monthShort(d.month)} ${d.year}"
