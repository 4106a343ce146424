package ui.kit

import androidx.compose.ui.graphics.vector.ImageVector

/** Informação resumida: ícone, valor, rótulo e cor. */
data class KitStat(
    val icon: ImageVector,
    val value: String,
    val label: String,
    val tint: KitTint,
)
