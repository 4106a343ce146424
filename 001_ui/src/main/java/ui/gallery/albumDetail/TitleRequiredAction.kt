/*
 * Sets editTitleError to the localized "title required" text and changes nothing else.
 */
package ui.gallery.albumDetail

import kotlinx.coroutines.flow.update
import org.jetbrains.compose.resources.getString
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.misc_title_required

class TitleRequiredAction(
    private val viewModel: AlbumDetailViewModel
) {
    suspend operator fun invoke() {
        // The string is resolved first because getString suspends and the update lambda cannot.
        val msg = getString(Res.string.misc_title_required)
        viewModel._uiState.update { it.copy(editTitleError = msg) }
    }
}
