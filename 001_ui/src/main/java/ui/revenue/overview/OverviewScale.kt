package ui.revenue.overview

/**
 * The unit the period on screen is measured in: days of one month,
 * or months of a rolling year.
 */
enum class OverviewScale { Days, Months }
