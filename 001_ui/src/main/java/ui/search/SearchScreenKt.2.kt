package ui.search

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Close
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.search_clear
import ui.kit.KitIconButton

// ─── composant réutilisable (top bar) ──────────────────────────────────

/**
 * Bouton « effacer la recherche » de la barre de recherche : n'apparaît qu'une fois du texte
 * saisi.
 */
@Composable
internal fun RowScope.searchBarClearButton(query: String, interActor: SearchInterActor) {
    // With an empty query nothing is emitted, so the button takes no space in the row.
    if (query.isNotEmpty()) {
        // The click reference is remembered per interActor, so recompositions pass the same
        // onClick until the interActor changes.
        KitIconButton(
            icon = Icons.Outlined.Close,
            description = stringResource(Res.string.search_clear),
            onClick = remember(interActor) { interActor::clearQuery })
    }
}
