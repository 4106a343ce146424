package ui.kit

import androidx.compose.ui.graphics.vector.ImageVector

/** Item da barra inferior (ícone + rótulo). */
data class KitBarItem(
    val key: String,
    val icon: ImageVector,
    val label: String,
    val move: TapMove = TapMove.Pop,
)
