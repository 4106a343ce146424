package ui.kit

import androidx.compose.ui.graphics.vector.ImageVector

/** Item da tela de menu: ícone, cor, título, dica e ação de clique. */
class KitMenuItem(
    val icon: ImageVector,
    val tint: KitTint,
    val title: String,
    val hint: String,
    val onClick: () -> Unit,
)
