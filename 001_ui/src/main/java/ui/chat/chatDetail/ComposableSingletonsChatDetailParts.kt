/*
 * Supplies ready-made composable lambdas for the chat detail parts: the jump-to-latest arrow, the
 * in-chat search icons and match stepping arrows, back, white action icons, and lazy-list rows for
 * empty shared media, a loaded hint and a bottom gap. Each one is a val on a single object, so
 * callers get the same lambda instance every time. Every label is resolved with stringResource
 * only when the lambda runs, which is why none is read when the object is initialized.
 */
package ui.chat.chatDetail

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.FileDownload
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.KeyboardArrowUp
import androidx.compose.material.icons.filled.Search
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.back
import lorriza.composeapp.generated.resources.cancel
import lorriza.composeapp.generated.resources.chat_close_search
import lorriza.composeapp.generated.resources.chat_download
import lorriza.composeapp.generated.resources.chat_info_loaded_hint
import lorriza.composeapp.generated.resources.chat_latest_messages
import lorriza.composeapp.generated.resources.chat_newer_match
import lorriza.composeapp.generated.resources.chat_no_files_shared
import lorriza.composeapp.generated.resources.chat_no_links_shared
import lorriza.composeapp.generated.resources.chat_no_photos_shared
import lorriza.composeapp.generated.resources.chat_older_match
import lorriza.composeapp.generated.resources.chat_remove_this_photo
import lorriza.composeapp.generated.resources.chat_search_in_chat
import lorriza.composeapp.generated.resources.close
import ui.theme.LorrizaAppTheme

/**
 * Holds only immutable function values and no mutable state, so any number of screens can read
 * these members at once.
 */
internal object ComposableSingletonsChatDetailParts {

    /**
     * The icon is enlarged to 26 dp, two more than the Material default of 24 dp, and the Box
     * centers it inside whatever space the caller gives.
     */
    val latestMessagesIcon: @Composable () -> Unit = {
        Box(contentAlignment = Alignment.Center) {
            Icon(
                imageVector = Icons.Filled.KeyboardArrowDown,
                contentDescription = stringResource(Res.string.chat_latest_messages),
                modifier = Modifier.size(26.dp),
                tint = LorrizaAppTheme.colors.textColorMedium,
            )
        }
    }

    /**
     * The search, close-search, match-stepping and back icons all take textColorMedium from
     * LorrizaAppTheme, so they follow the active theme.
     */
    val searchIcon: @Composable () -> Unit = {
        Icon(Icons.Filled.Search, contentDescription = stringResource(Res.string.chat_search_in_chat), tint = LorrizaAppTheme.colors.textColorMedium)
    }

    val closeSearchIcon: @Composable () -> Unit = {
        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = stringResource(Res.string.chat_close_search), tint = LorrizaAppTheme.colors.textColorMedium)
    }

    /**
     * The up arrow means older and the down arrow means newer, matching a list where older
     * messages sit above.
     */
    val olderMatchIcon: @Composable () -> Unit = {
        Icon(Icons.Filled.KeyboardArrowUp, contentDescription = stringResource(Res.string.chat_older_match), tint = LorrizaAppTheme.colors.textColorMedium)
    }

    val newerMatchIcon: @Composable () -> Unit = {
        Icon(Icons.Filled.KeyboardArrowDown, contentDescription = stringResource(Res.string.chat_newer_match), tint = LorrizaAppTheme.colors.textColorMedium)
    }

    /**
     * These four use a fixed Color.White instead of a theme color, so they look the same in every
     * theme and need a background that contrasts with white.
     */
    val cancelIcon: @Composable () -> Unit = {
        Icon(Icons.Filled.Close, contentDescription = stringResource(Res.string.cancel), tint = Color.White)
    }

    val removePhotoIcon: @Composable () -> Unit = {
        Icon(Icons.Filled.Delete, contentDescription = stringResource(Res.string.chat_remove_this_photo), tint = Color.White)
    }

    val downloadIcon: @Composable () -> Unit = {
        Icon(Icons.Filled.FileDownload, contentDescription = stringResource(Res.string.chat_download), tint = Color.White)
    }

    /**
     * This has the same Close glyph as cancelIcon, but screen readers announce a different label.
     */
    val closeIcon: @Composable () -> Unit = {
        Icon(Icons.Filled.Close, contentDescription = stringResource(Res.string.close), tint = Color.White)
    }

    /**
     * The AutoMirrored arrow flips in right-to-left layouts, and it shares its glyph with
     * closeSearchIcon but not its label.
     */
    val backIcon: @Composable () -> Unit = {
        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = stringResource(Res.string.back), tint = LorrizaAppTheme.colors.textColorMedium)
    }

    /**
     * The LazyItemScope receiver means these lambdas can only be passed as lazy-list item content.
     * The three empty rows differ only in the text handed to EmptyShared.
     */
    val emptyPhotosItem: @Composable (LazyItemScope.() -> Unit) = {
        EmptyShared(stringResource(Res.string.chat_no_photos_shared))
    }

    val emptyFilesItem: @Composable (LazyItemScope.() -> Unit) = {
        EmptyShared(stringResource(Res.string.chat_no_files_shared))
    }

    val emptyLinksItem: @Composable (LazyItemScope.() -> Unit) = {
        EmptyShared(stringResource(Res.string.chat_no_links_shared))
    }

    /**
     * The 11 sp size and the light text color keep this hint visually quieter than the list
     * entries around it.
     */
    val infoLoadedHintItem: @Composable (LazyItemScope.() -> Unit) = {
        Text(
            text = stringResource(Res.string.chat_info_loaded_hint),
            modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
            color = LorrizaAppTheme.colors.textColorLight,
            fontSize = 11.sp,
        )
    }

    /**
     * This adds a fixed 24 dp of vertical space and no width, for example as a final gap at the
     * end of a list.
     */
    val spacerItem: @Composable (LazyItemScope.() -> Unit) = {
        Spacer(modifier = Modifier.height(24.dp))
    }
}
