package ui.chat.newChat

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.admin
import lorriza.composeapp.generated.resources.batch
import lorriza.composeapp.generated.resources.chat_filter_groups
import lorriza.composeapp.generated.resources.chat_group_no_groups
import lorriza.composeapp.generated.resources.chat_loading_contacts
import lorriza.composeapp.generated.resources.chat_new_group
import lorriza.composeapp.generated.resources.chat_no_active_batches
import lorriza.composeapp.generated.resources.chat_no_contacts_hint
import lorriza.composeapp.generated.resources.chat_search_people_hint
import lorriza.composeapp.generated.resources.chat_try_different_name
import lorriza.composeapp.generated.resources.new_chat
import lorriza.composeapp.generated.resources.staff
import lorriza.composeapp.generated.resources.student
import ui.common.ProfileImage
import ui.common.ScreenLayout
import ui.kit.KitBarSearch
import ui.kit.KitChip
import ui.kit.KitPageSearch
import ui.kit.KitPrimaryButton
import ui.kit.KitTopBar
import ui.kit.LocalListColumns
import ui.kit.cardItems
import ui.kit.pageWidth
import ui.settings.components.RefreshingDataDialog
import ui.theme.LorrizaAppTheme

/**
 * Stateless screen that only reads uiState and forwards every user action to interActor. A search
 * field, an optional tab row, one lazy list and a first-load dialog all derive from the same
 * state, so any change to what appears must go through NewChatUiState.
 */
@Composable
fun NewChatScreen(
    uiState: NewChatUiState,
    interActor: NewChatInterActor
) {
    ScreenLayout {
        // The column count is read here from the composition local, outside the lazy list scope,
        // and passed to cardItems below so contact cards are laid out in that many columns.
        val cols = LocalListColumns.current
        Column(modifier = Modifier.fillMaxSize()) {
            // The single value returned by KitBarSearch is handed to both KitTopBar and
            // KitPageSearch, so both are driven by the same query and the same
            // onSearchQueryChanged handler.
            val search = KitBarSearch(
                query = uiState.searchQuery,
                hint = stringResource(Res.string.chat_search_people_hint),
                onQuery = interActor::onSearchQueryChanged
            )
            KitTopBar(
                title = stringResource(Res.string.new_chat),
                onBack = interActor::onBack,
                search = search
            )
            KitPageSearch(
                search = search,
                modifier = Modifier.padding(start = 16.dp, top = 12.dp, end = 16.dp, bottom = 4.dp)
            )

            // The chip row is built only when showTabs is true. Each NewChatTab entry becomes one
            // chip in enum declaration order, and a chip is selected when it equals uiState.tab.
            if (uiState.showTabs) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp, vertical = 8.dp),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.Top
                ) {
                    NewChatTab.entries.forEach { t ->
                        KitChip(
                            text = stringResource(t.label),
                            selected = uiState.tab == t,
                            onClick = { interActor.onTabChange(t) },
                        )
                    }
                }
            }

            // weight(1f) gives this box all the height left below the bars and tabs, so the list
            // scrolls inside it instead of pushing the page taller.
            Box(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxWidth(),
                contentAlignment = Alignment.TopCenter
            ) {
                LazyColumn(
                    modifier = Modifier
                        .pageWidth(720.dp)
                        .fillMaxSize(),
                    contentPadding = PaddingValues(top = 12.dp, bottom = 24.dp),
                ) {
                    // The error is shown only when nothing has been loaded. If contacts already
                    // holds items, a later error is not rendered and the existing list stays
                    // visible.
                    if (uiState.error != null && uiState.contacts.isEmpty()) {
                        item(key = "err") {
                            Text(
                                text = uiState.error,
                                color = LorrizaAppTheme.colors.textColorMedium,
                                style = LorrizaAppTheme.textStyles.normal.small,
                                textAlign = TextAlign.Center,
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(24.dp),
                            )
                        }
                    }

                    // The create-group button appears only on the Groups tab with a blank query. A
                    // query of only spaces counts as blank, so the button still shows.
                    if (uiState.tab == NewChatTab.Groups && uiState.searchQuery.isBlank()) {
                        item(key = "new_group") {
                            Box(
                                modifier = Modifier
                                    .padding(start = 16.dp, end = 16.dp, bottom = 12.dp),
                                contentAlignment = Alignment.TopStart,
                            ) {
                                KitPrimaryButton(
                                    text = stringResource(Res.string.chat_new_group),
                                    onClick = interActor::onNewGroup,
                                )
                            }
                        }
                    }

                    // This repeats the error condition from above so that the error text and the
                    // empty-state text never appear together.
                    val showsError = uiState.error != null && uiState.contacts.isEmpty()
                    // The empty message needs a filtered list with no items and no load in
                    // progress. For example, five loaded contacts with the query "zz" that match
                    // none of them produce this item rather than the loading dialog.
                    if (!showsError && uiState.filteredContacts.isEmpty() && !uiState.isLoading) {
                        item(key = "empty") {
                            // The branch order matters: a non-blank query is checked first, so it
                            // overrides the tab-specific messages. Batches and Groups get their
                            // own text, and any other tab falls back to the generic hint.
                            val emptyMsg = when {
                                uiState.searchQuery.isNotBlank() ->
                                    stringResource(Res.string.chat_try_different_name)
                                uiState.tab == NewChatTab.Batches ->
                                    stringResource(Res.string.chat_no_active_batches)
                                uiState.tab == NewChatTab.Groups ->
                                    stringResource(Res.string.chat_group_no_groups)
                                else ->
                                    stringResource(Res.string.chat_no_contacts_hint)
                            }
                            Text(
                                text = emptyMsg,
                                color = LorrizaAppTheme.colors.textColorMedium,
                                style = LorrizaAppTheme.textStyles.normal.small,
                                textAlign = TextAlign.Center,
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(24.dp),
                            )
                        }
                    }

                    // Each key joins userType and id, for example "student_7" and "staff_7". This
                    // keeps keys unique across user types that share an id, since duplicate keys
                    // in a lazy list throw at runtime.
                    cardItems(
                        items = uiState.filteredContacts,
                        key = { "${it.userType}_${it.id}" },
                        columns = cols,
                    ) { contact ->
                        ContactItem(
                            contact = contact,
                            onClick = { interActor.onContactClick(contact) }
                        )
                    }
                }
            }
        }
    }

    // The dialog shows only while loading with an empty contacts list, so a reload over
    // already-loaded contacts keeps the list on screen without the dialog. It is declared after
    // ScreenLayout, so it is composed after the screen content.
    if (uiState.isLoading && uiState.contacts.isEmpty()) {
        RefreshingDataDialog(
            title = stringResource(Res.string.chat_loading_contacts),
            assetFileName = "loading.json"
        )
    }
}

/**
 * A single clickable row shows a 40dp avatar, the name truncated to one line, and a type label
 * below it. The whole row, including its padding, is the tap target.
 */
@Composable
private fun ContactItem(
    contact: ContactItem,
    onClick: () -> Unit
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(horizontal = 12.dp, vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        ProfileImage(
            modifier = Modifier.size(40.dp),
            url = contact.photoUrl
        )

        // weight(1f) limits the text column to the width left after the avatar, which is what lets
        // maxLines and the ellipsis truncate long names.
        Column(
            modifier = Modifier
                .weight(1f)
                .padding(start = 12.dp)
        ) {
            Text(
                text = contact.name,
                color = LorrizaAppTheme.colors.textColorDark,
                style = LorrizaAppTheme.textStyles.medium.small,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
            // Five known userType strings map to localized labels, and the match is exact and
            // case-sensitive. Any other value is shown as-is with its first character uppercased,
            // so "parent" becomes "Parent" and "Student" stays unlocalized. An empty string stays
            // empty.
            val userTypeLabel = when (contact.userType) {
                "student" -> stringResource(Res.string.student)
                "staff" -> stringResource(Res.string.staff)
                "batch" -> stringResource(Res.string.batch)
                "group" -> stringResource(Res.string.chat_filter_groups)
                "admin" -> stringResource(Res.string.admin)
                else -> contact.userType.replaceFirstChar { it.uppercaseChar() }
            }
            Text(
                text = userTypeLabel,
                color = LorrizaAppTheme.colors.textColorLight,
                style = LorrizaAppTheme.textStyles.normal.extraSmall
            )
        }
    }
}
