/*
 * Provides two fixed composables for the student album detail screen: an 80 dp blank spacer and a
 * 24 dp white close icon whose content description is the localized close string.
 */
package ui.studentApp.gallery

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.close

/**
 * As an extension on LazyGridItemScope it can only be called inside a lazy grid item.
 */
@Composable
internal fun LazyGridItemScope.StudentGalleryAlbumDetailSpacer() {
    Spacer(Modifier.height(80.dp))
}

@Composable
internal fun StudentGalleryAlbumDetailCloseIcon() {
    Icon(
        Icons.Default.Close,
        stringResource(Res.string.close),
        Modifier.size(24.dp),
        Color.White
    )
}
