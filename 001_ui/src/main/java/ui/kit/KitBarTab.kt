package ui.kit

/** Aba da barra inferior: rótulo e quantidade pendente. */
class KitBarTab(
    val label: String,
    val waiting: Int = 0,
)
