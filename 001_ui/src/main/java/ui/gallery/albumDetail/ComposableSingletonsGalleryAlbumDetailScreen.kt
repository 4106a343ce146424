/*
 * Holds ready-made composable lambdas for the album detail screen: labels for the edit and delete
 * album rows, an empty-grid message, an uploading tile, a close icon and a delete-photos body
 * text. Each lambda is created once, when the object is first used. It looks up its string
 * resource and theme colors only when it runs inside a composition, so text and colors follow the
 * current locale and theme. Callers pass these values as content slots, and each receiver type
 * limits where a lambda can go.
 */
package ui.gallery.albumDetail

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.close
import lorriza.composeapp.generated.resources.delete_album
import lorriza.composeapp.generated.resources.edit_album
import lorriza.composeapp.generated.resources.gl_delete_photos_body
import lorriza.composeapp.generated.resources.no_photos
import ui.theme.LorrizaAppTheme

internal object ComposableSingletonsGalleryAlbumDetailScreen {
  /**
   * The RowScope receiver lets this fill a row-shaped content slot; the lambda never uses the
   * scope itself.
   */
  val editAlbumText: @Composable() (RowScope.() -> Unit) = @Composable {
    androidx.compose.material.Text(
      text = stringResource(Res.string.edit_album),
      modifier = androidx.compose.ui.Modifier,
      color = LorrizaAppTheme.colors.textColorDark,
      style = LorrizaAppTheme.textStyles.normal.small
    )
  }

  /**
   * Uses the theme's error color instead of textColorDark, so the delete label looks different
   * from the edit label.
   */
  val deleteAlbumText: @Composable() (RowScope.() -> Unit) = @Composable {
    androidx.compose.material.Text(
      text = stringResource(Res.string.delete_album),
      modifier = androidx.compose.ui.Modifier,
      color = LorrizaAppTheme.colors.error,
      style = LorrizaAppTheme.textStyles.normal.small
    )
  }

  /**
   * fillMaxWidth with TextAlign.Center keeps the empty-album message centered across the whole
   * grid cell.
   */
  val noPhotosItem: @Composable() (LazyGridItemScope.() -> Unit) = @Composable {
    androidx.compose.material.Text(
      text = stringResource(Res.string.no_photos),
      modifier = androidx.compose.ui.Modifier.`fillMaxWidth`().`padding`(24.dp),
      color = LorrizaAppTheme.colors.textColorMedium,
      textAlign = TextAlign.Center,
      style = LorrizaAppTheme.textStyles.normal.small
    )
  }

  /**
   * The Int parameter is ignored, so every uploading tile looks the same; aspectRatio(1f) makes
   * the tile square at full cell width.
   */
  val uploadingPlaceholder: @Composable() (LazyGridItemScope.(Int) -> Unit) = @Composable {
    androidx.compose.foundation.layout.Box(
        modifier = androidx.compose.ui.Modifier.`fillMaxWidth`().`aspectRatio`(1f)
            .`background`(LorrizaAppTheme.colors.overlayDark10),
        contentAlignment = Alignment.Center
    ) {
      androidx.compose.material.CircularProgressIndicator(
        modifier = androidx.compose.ui.Modifier.`size`(22.dp),
        color = LorrizaAppTheme.colors.primary,
        strokeWidth = 2.dp
      )
    }
  }

  /**
   * The tint is always white rather than taken from the theme.
   */
  val closeIcon: @Composable() (() -> Unit) = @Composable {
    androidx.compose.material.Icon(
      imageVector = Icons.Default.Close,
      contentDescription = stringResource(Res.string.close),
      modifier = androidx.compose.ui.Modifier.`size`(24.dp),
      tint = Color.White
    )
  }

  /**
   * Pads 16.dp above and below the text, with no horizontal padding.
   */
  val deletePhotosBody: @Composable() (() -> Unit) = @Composable {
    androidx.compose.material.Text(
      text = stringResource(Res.string.gl_delete_photos_body),
      modifier = androidx.compose.ui.Modifier.`padding`(vertical = 16.dp),
      style = LorrizaAppTheme.textStyles.normal.small
    )
  }
}
