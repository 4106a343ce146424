package ui.kit

import androidx.compose.runtime.Composable

/**
 * Cabeçalho padrão das listas: título, interruptores opcionais de gráfico
 * e de valores, e a faixa de chips.
 */
class KitListHeader(
    val title: String,
    val chart: KitChartSwitch? = null,
    val money: KitMoneySwitch? = null,
    val pills: @Composable () -> Unit,
)
