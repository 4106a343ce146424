package ui.kit

/** Interruptor de ocultar valores. */
class KitMoneySwitch(
    val hidden: Boolean,
    val onToggle: () -> Unit,
)
