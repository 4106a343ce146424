/*
 * Gathers string constants meant as keys for stored list view choices; values must stay distinct,
 * or two settings would share one stored entry.
 */
package ui.kit

object ListViewKey {
    const val DUES_SHOW = "dues_show"
    const val DUES_LAYOUT = "dues_layout"
    const val COLLECTED_PERIOD = "collected_period"
    const val COLLECTED_KIND = "collected_kind"
    const val COLLECTED_LAYOUT = "collected_layout"
    const val EXPENSES_PERIOD = "expenses_period"
    const val BATCHES_SORT = "batches_sort"
    const val ENQUIRIES_VIEW = "enquiries_view"
    const val REVENUE_VIEW = "revenue_view"
    const val REVENUE_MONEY = "revenue_money"
}
