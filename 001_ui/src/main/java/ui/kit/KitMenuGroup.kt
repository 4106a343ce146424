package ui.kit

/** Grupo de itens do menu, com título opcional. */
class KitMenuGroup(
    val title: String?,
    val items: List<KitMenuItem>,
)
