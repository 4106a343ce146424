package ui.kit

/** Interruptor do gráfico: estado atual e ação de alternar. */
class KitChartSwitch(
    val on: Boolean,
    val onToggle: () -> Unit,
)
