package ui.notices.composer

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import org.jetbrains.compose.resources.stringResource
import ui.notices.common.NoticeCategory

/**
 * Eintrag des Typ-Pickers: eine Kachel je Kategorie, der Klick-Handler wird pro Kategorie gemerkt.
 */
fun TypePickerItemContent(
    items: List<Any?>,
    onPick: (NoticeCategory) -> Unit,
): @Composable LazyItemScope.(Int) -> Unit = { index ->
    val c = items[index] as NoticeCategory
    TypeTile(emoji = c.emoji, title = stringResource(c.label), hint = stringResource(c.hint), accent = c.accent, onClick = remember(onPick, c) { { onPick(c) } })
}
