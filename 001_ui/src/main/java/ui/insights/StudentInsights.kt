/*
 * Groups monthly admission and leaver series with yearly counts, retention, lifetime, batch and
 * gender figures.
 */
package ui.insights

/**
 * Retention and lifetime averages are nullable, while every count is a non-null Int.
 */
data class StudentInsights(
    val admissions: List<MonthPair>,
    val leavers: List<MonthPair>,
    val admissionsThisYear: Int,
    val admissionsLastYearSamePeriod: Int,
    val leaversThisYear: Int,
    val retention6m: Double?,
    val retention12m: Double?,
    val avgLifetimeMonths: Double?,
    val avgLifetimeValue: Double?,
    val batchSizes: List<NamedValue>,
    val boys: Int, val girls: Int,
    val enquiries12m: Int, val admissions12m: Int,
)
