package ui.kit

/** Campo de busca da barra inferior: texto atual, dica e retorno da digitação. */
class KitBarSearch(
    val query: String,
    val hint: String,
    val onQuery: (String) -> Unit,
)
