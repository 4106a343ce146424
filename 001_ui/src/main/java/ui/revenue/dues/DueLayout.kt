package ui.revenue.dues

/**
 * How the dues list is laid out: one row per student, or one card per batch.
 */
enum class DueLayout { Students, ByBatch }
