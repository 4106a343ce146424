package ui.settings.plan

import kotlin.math.max
import kotlin.math.round
import kotlinx.datetime.DatePeriod
import kotlinx.datetime.LocalDate
import kotlinx.datetime.daysUntil
import kotlinx.datetime.number
import kotlinx.datetime.plus
import utils.formatCurrency

/**
 * Plan pricing in paise (1 rupee = 100 paise). All money math stays in integer paise until
 * [rupees] renders a display string.
 *
 * Per-student yearly rates by band, capped at a flat unlimited price.
 */
object PlanPricing {
    /**
     * This is the smallest billed plan. Pricing raises smaller counts to it, and hasPaidPlan
     * treats any smaller limit as the free default.
     */
    const val MIN_STUDENTS = 50

    /** Student count standing for the unlimited plan. */
    const val UNLIMITED_STUDENTS = 10_000

    /** Flat yearly price for the unlimited plan (₹15,000). */
    const val UNLIMITED_PRICE_PAISE = 1_500_000L

    /** At/above this student count the price is the unlimited price. */
    const val UNLIMITED_BREAKEVEN = 1_500

    /** Step between student counts. */
    const val STEP = 10
    val PRESETS = listOf(50, 100, 250, 500)

    /** A plan covers one year. */
    const val PLAN_MONTHS = 12

    /**
     * A band's rate runs from [from] up to the next band's start. The first band starts at 0, so
     * every non-negative count finds a band.
     */
    private class Band(
        val from: Int,
        val ratePaise: Long
    )

    // Per-student yearly rate (₹13 ≤250 · ₹12 251–499 · ₹10 ≥500 — whole rupees). Ordered ascending.
    private val BANDS = listOf(
        Band(0, 1300),
        Band(251, 1200),
        Band(500, 1000)
    )

    fun hasPaidPlan(currentLimit: Int): Boolean = currentLimit >= MIN_STUDENTS

    /**
     * What a current entitlement has already covered, for pro-rating on an upgrade. Nothing was paid
     * for the free default, so it covers ₹0 (a free user upgrading is charged the full year).
     */
    fun coveredPricePaise(currentLimit: Int): Long =
        if (hasPaidPlan(currentLimit)) pricePaiseFor(currentLimit) else 0L

    /** The yearly rate for [students] at its band (whole paise). */
    fun ratePaiseFor(students: Int): Long = BANDS.last { students >= it.from }.ratePaise

    /** Exact year-by-band price, uncapped (can sit above the unlimited price past the break-even). */
    private fun rawPricePaise(students: Int): Long = students * ratePaiseFor(students)

    /**
     * The year's price in paise: the cheapest of the band price, the unlimited price and the price
     * at every band start above the student count.
     */
    fun pricePaiseFor(students: Int): Long {
        // Counts below MIN_STUDENTS are priced as 50. The break-even is 1,500 because 1,500 × ₹10
        // equals the ₹15,000 flat price.
        val k = max(MIN_STUDENTS, students)
        // From the break-even up the unlimited price applies.
        if (k >= UNLIMITED_BREAKEVEN) return UNLIMITED_PRICE_PAISE
        val candidates = mutableListOf(rawPricePaise(k), UNLIMITED_PRICE_PAISE)
        // A bigger count can cost less when it starts a cheaper band. 499 × ₹12 = ₹5,988 but 500 ×
        // ₹10 = ₹5,000, so 499 costs ₹5,000. Price never falls as the count grows.
        BANDS.filter { it.from > k }.forEach { candidates += rawPricePaise(it.from) }
        return candidates.min()
    }

    /** The blended per-student rate for [students], rounded to whole paise. */
    fun effectiveRatePaise(students: Int): Long {
        val k = max(MIN_STUDENTS, students)
        // kotlin.math.round sends ties to the even number. For example, 250 students: 301,200 /
        // 250 = 1,204.8, which rounds to 1,205 paise.
        return round(pricePaiseFor(k).toDouble() / k).toLong()
    }

    /**
     * Whole calendar months between [today] and [expiry], capped at a year. A month whose day of
     * month hasn't been reached yet doesn't count.
     */
    fun monthsRemaining(expiry: LocalDate, today: LocalDate): Int {
        if (expiry <= today) return 0
        // A partly used month is dropped. From the 15th to the 10th three months later counts as
        // 2.
        val months = (expiry.year - today.year) * 12 +
                (expiry.month.number - today.month.number) +
                (if (expiry.day >= today.day) 0 else -1)
        return months.coerceIn(0, 12)
    }

    /** Whole days remaining until [expiry]. */
    fun daysRemaining(expiry: LocalDate, today: LocalDate): Int = maxOf(0, today.daysUntil(expiry))

    /**
     * A purchase quote. Fresh purchases (no paid plan, no months left, or no increase) charge the
     * full year; upgrades of a running paid plan charge the difference to the current tier's price,
     * pro-rated by the months remaining.
     */
    data class Quote(
        val fresh: Boolean,
        val fullYearPaise: Long,
        val alreadyCoveredPaise: Long,
        val differencePaise: Long,
        val payablePaise: Long,
        val monthsRemaining: Int,
        /** Fraction of the plan year already elapsed (0 for fresh purchases). */
        val discountFraction: Double,
    )

    fun quote(currentLimit: Int, newLimit: Int, expiry: LocalDate?, today: LocalDate): Quote {
        val months = if (expiry != null) monthsRemaining(expiry, today) else 0
        // Any purchase other than an upgrade of a paid plan with a whole month left is charged a
        // fresh full year. That includes downgrades, same-size renewals and expired plans.
        val isRunningPlan = months > 0 && hasPaidPlan(currentLimit) && newLimit > currentLimit
        if (!isRunningPlan) {
            val full = pricePaiseFor(newLimit)
            return Quote(
                fresh = true, fullYearPaise = full, alreadyCoveredPaise = 0L,
                differencePaise = full, payablePaise = full,
                monthsRemaining = months, discountFraction = 0.0,
            )
        }
        val full = pricePaiseFor(newLimit)
        val covered = coveredPricePaise(currentLimit)
        // Never produce a negative payment.
        val difference = maxOf(0L, full - covered)
        // With 6 months left, going from 100 to 500 students costs (500,000 − 130,000) × 6 / 12 =
        // 185,000 paise. Multiplying first means only the final result is rounded.
        val payable = round(difference * months / PLAN_MONTHS.toDouble()).toLong()
        return Quote(
            fresh = false, fullYearPaise = full, alreadyCoveredPaise = covered,
            differencePaise = difference, payablePaise = payable,
            monthsRemaining = months, discountFraction = 1 - months / PLAN_MONTHS.toDouble(),
        )
    }

    /** The entitlement expiry a purchase results in, given today and the pre-purchase expiry. */
    fun resultingExpiry(fresh: Boolean, currentExpiry: LocalDate?, today: LocalDate): LocalDate =
        if (fresh || currentExpiry == null) maxOf(today, currentExpiry ?: today).plus(DatePeriod(months = 12)) else currentExpiry

    /** Format a paise figure as a rupee string, rounded to whole rupees, via the app's currency formatter. */
    fun rupees(paise: Long): String {
        // Ties go to the even number, so 50 paise shows as ₹0 and 150 paise as ₹2.
        val rupees = round(paise / 100.0).toLong()
        return "₹" + formatCurrency(rupees)
    }
}
