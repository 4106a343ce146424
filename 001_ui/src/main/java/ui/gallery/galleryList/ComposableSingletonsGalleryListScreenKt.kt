/*
 * Holds one shared composable lambda that shows the localized delete-album confirmation text in
 * the theme's small normal style, padded vertically.
 */
package ui.gallery.galleryList

import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.are_you_sure_you_want_to_delete_this_album
import ui.theme.LorrizaAppTheme

object ComposableSingletonsGalleryListScreenKt {
    /**
     * Stored once in the object, so every use gets the same lambda instance.
     */
    internal val deleteAlbumConfirmationText: @Composable () -> Unit = {
        val s = stringResource(Res.string.are_you_sure_you_want_to_delete_this_album)
        val normalSmall = LorrizaAppTheme.textStyles.normal.small
        Text(
            text = s,
            modifier = Modifier.padding(vertical = 16.dp),
            style = normalSmall,
        )
    }
}
