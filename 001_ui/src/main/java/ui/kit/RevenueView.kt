package ui.kit

/** Which of the two revenue views is showing: the list or the chart. */
enum class RevenueView { List, Chart }
