package ui.revenue

/** A selectable kind: id, display name and an optional icon. */
data class MoneyKind(val id: Int, val name: String, val icon: String? = null)
