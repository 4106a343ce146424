package ui.insights

/** One person or group with the figure shown beside it. */
data class NamedValue(val name: String, val value: String)
