/*
 * Shows a read-only outlined field holding the current choice and opens a menu of the given
 * strings when tapped; picking an entry reports its index in the original list. When the list has
 * more than eight entries, the menu also gets a search field that filters entries
 * case-insensitively, and focus moves into that field shortly after the menu opens. The open flag,
 * the query and the shown text are local Compose state, and every path that closes the menu also
 * clears the query. A non-empty error message is drawn as a separate line below the box.
 */
package ui.common

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ExposedDropdownMenuBox
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Search
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.PopupProperties
import kotlinx.coroutines.delay
import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.core_show_options
import ui.theme.LorrizaAppTheme
import ui.theme.error
import utils.p_x_Sm
import utils.smallShape

/**
 * onOptionSelected always receives the position in list, never the position in the filtered menu.
 * An initialSelectionIndex outside list shows an empty field.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun LorrizaDropDown(
    list: List<String>,
    label: String = "Select an option",
    error: String = "",
    modifier: Modifier = Modifier,
    leadingIcon: DrawableResource? = null,
    initialSelectionIndex: Int = 0,
    onOptionSelected: (Int) -> Unit,
) {
    var expanded by remember { mutableStateOf(false) }
    var searchQuery by remember { mutableStateOf("") }
    // Keyed on list and initialSelectionIndex, so passing a new list or index resets the shown
    // text, while a user's pick survives ordinary recomposition. For example, a three-item list
    // with index 5 gives an empty field through getOrNull.
    var selectedOptionText by remember(list, initialSelectionIndex) { mutableStateOf(list.getOrNull(initialSelectionIndex) ?: "") }

    // Long lists get a search field inside the menu
    val showSearch = list.size > 8
    // Remembered so that the same requester stays attached to the search field across
    // recompositions.
    val focusRequester = remember { FocusRequester() }

    // Each name is paired with its original index so a click after filtering still reports the
    // right position. For example, with the query "ap", the list [Apple, Banana, Grape] keeps (0,
    // Apple) and (2, Grape). A whitespace-only query counts as blank and shows everything.
    val filteredItems = if (!showSearch || searchQuery.isBlank()) list.mapIndexed { index, name -> index to name } else {
        list.mapIndexedNotNull { index, name -> if (name.contains(searchQuery, ignoreCase = true)) index to name else null }
    }

    // The taller cap leaves room for the search field above the items.
    val menuMaxHeight = if (showSearch) 320.dp else 240.dp

    // Keyed on expanded, so this effect runs on each open and each close but acts only on open.
    // The delay gives the popup time to compose the search field before focus is requested. A
    // request made before the field is attached can throw, so the exception is swallowed.
    LaunchedEffect(expanded) {
        if (expanded && showSearch) {
            delay(100)
            try {
                focusRequester.requestFocus()
            } catch (e: Throwable) {
                // focus failures are ignored
            }
        }
    }

    // The toggle ignores the value passed to the callback and flips the current state instead.
    // Closing through this path clears the query so the next open starts unfiltered.
    ExposedDropdownMenuBox(
        expanded = expanded,
        onExpandedChange = {
            expanded = !expanded
            if (!expanded) searchQuery = ""
        },
        modifier = modifier,
    ) {
        // readOnly together with the empty onValueChange means the text changes only through a
        // menu selection.
        OutlinedTextField(
            value = selectedOptionText,
            onValueChange = {},
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 2.dp),
            readOnly = true,
            textStyle = LorrizaAppTheme.textStyles.semiBold.regular,
            label = {
                Text(
                    text = label,
                    modifier = Modifier
                        .background(Color.Transparent)
                        .padding(start = 4.dp, end = 4.dp),
                    maxLines = 1,
                    style = LorrizaAppTheme.textStyles.normal.extraSmall,
                )
            },
            trailingIcon = {
                Icon(
                    imageVector = Icons.Filled.ArrowDropDown,
                    contentDescription = stringResource(Res.string.core_show_options),
                    modifier = Modifier.rotate(if (expanded) 180f else 0f),
                    tint = LorrizaAppTheme.colors.textColorMedium,
                )
            },
            leadingIcon = if (leadingIcon != null) {
                {
                    // The slot lambda is built only when a resource is given; otherwise null
                    // leaves the field without a leading slot.
                    Icon(
                        painterResource(leadingIcon),
                        contentDescription = null,
                        tint = LorrizaAppTheme.colors.textColorLight,
                    )
                }
            } else null,
            shape = RoundedCornerShape(LorrizaAppTheme.dimensions.mediumPadding),
            colors = TextFieldDefaults.outlinedTextFieldColors(
                unfocusedLabelColor = LorrizaAppTheme.colors.textColorLight,
                focusedBorderColor = LorrizaAppTheme.colors.primary,
                cursorColor = LorrizaAppTheme.colors.primary,
            ),
        )

        // exposedDropdownSize matches the anchor's width, and heightIn caps the height so long
        // lists scroll. A focusable popup lets the search field take keyboard input.
        DropdownMenu(
            expanded = expanded,
            onDismissRequest = {
                expanded = false
                searchQuery = ""
            },
            modifier = Modifier
                .exposedDropdownSize()
                .heightIn(max = menuMaxHeight)
                .clip(smallShape)
                .background(
                    color = LorrizaAppTheme.colors.dialogBackgroundColor,
                    shape = smallShape,
                ),
            properties = PopupProperties(focusable = true),
        ) {
            // The search field is the first child of the menu, so it scrolls together with the
            // items.
            if (showSearch) {
                OutlinedTextField(
                    value = searchQuery,
                    onValueChange = { searchQuery = it },
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 8.dp, vertical = 4.dp)
                        .focusRequester(focusRequester),
                    textStyle = LorrizaAppTheme.textStyles.normal.regular,
                    placeholder = { Text("Search…") },
                    leadingIcon = {
                        Icon(Icons.Filled.Search, contentDescription = null, tint = LorrizaAppTheme.colors.textColorMedium)
                    },
                    trailingIcon = if (searchQuery.isNotEmpty()) {
                        {
                            // Shown only while a query exists; clearing it restores the full list.
                            IconButton(onClick = { searchQuery = "" }) {
                                Icon(Icons.Filled.Close, contentDescription = "Clear")
                            }
                        }
                    } else null,
                    singleLine = true,
                    shape = RoundedCornerShape(LorrizaAppTheme.dimensions.mediumPadding),
                    colors = TextFieldDefaults.outlinedTextFieldColors(
                        focusedBorderColor = LorrizaAppTheme.colors.primary,
                        cursorColor = LorrizaAppTheme.colors.primary,
                    ),
                )
            }

            // The click updates the shown text, closes the menu and clears the query before the
            // callback runs, so the caller sees the closed state.
            filteredItems.forEach { (originalIndex, name) ->
                DropdownMenuItem(
                    onClick = {
                        selectedOptionText = name
                        expanded = false
                        searchQuery = ""
                        onOptionSelected(originalIndex)
                    },
                ) {
                    Text(name)
                }
            }

            // Without search, filteredItems can be empty only when list itself is empty, so this
            // disabled row appears only for a search that matches nothing.
            if (showSearch && filteredItems.isEmpty()) {
                DropdownMenuItem(onClick = {}, enabled = false) {
                    Text("No results", style = LorrizaAppTheme.textStyles.normal.small, color = LorrizaAppTheme.colors.textColorMedium)
                }
            }
        }
    }

    // isNotEmpty lets a whitespace-only message through as a blank line.
    if (error.isNotEmpty()) {
        Text(
            text = error,
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 4.dp)
                .p_x_Sm(),
            style = LorrizaAppTheme.textStyles.normal.extraSmall.error,
        )
    }
}
