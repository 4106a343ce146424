/*
 * Draws a screen's top bar: a back button, a title block, optional search and trailing content,
 * with a thin divider underneath. Search is turned on by passing a non-null searchQuery. On
 * desktop the search field is always shown inline. On other screens a search icon switches the
 * title area for a full-width field. The local isSearching flag drives a LaunchedEffect that moves
 * focus and the soft keyboard. The same FocusRequester is shared with BasicSearchView, so the
 * effect can focus the field it draws. The caller owns the query text: it receives every change
 * through updateSearchQuery and passes it back in.
 */
package ui.common

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.LocalTextStyle
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Search
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Alignment.Companion.CenterHorizontally
import androidx.compose.ui.Alignment.Companion.CenterVertically
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.delay
import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.painterResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.ic_back_arrow
import ui.batch.components.BatchIcon
import ui.theme.LocalScreenDimension
import ui.theme.LocalScreenType
import ui.theme.LorrizaAppTheme
import utils.p_Sm
import utils.smallShape
import utils.ScreenType

// -------------------------------------- Toolbar --------------------------------------------

@Composable
fun LorrizaMasterToolbar(
    modifier: Modifier = Modifier,
    title: String,
    subTitle: String = "",
    imageUrl: String? = null,
    batchIcon: Int? = null,
    searchQueryHint: String = "Search",
    searchQuery: String? = null,
    updateSearchQuery: (String) -> Unit = {},
    backPress: () -> Unit,
    content: @Composable RowScope.() -> Unit = {}
) {
    val screenType = LocalScreenType.current
    val screenDimensions = LocalScreenDimension.current
    // Only the non-desktop layout sets this to true; on desktop it stays false. It is kept across
    // recompositions, and it alone decides whether the phone layout shows the title or the search
    // field.
    val isSearching = remember { mutableStateOf(false) }
    val keyboardController = LocalSoftwareKeyboardController.current
    val focusRequester = remember { FocusRequester() }
    val focusManager = LocalFocusManager.current

    // Re-runs whenever isSearching flips. It also runs once on first composition, while the flag
    // is false, so the else branch fires then too. That calls updateSearchQuery(""), hides the
    // keyboard and clears focus before the user has done anything.
    LaunchedEffect(isSearching.value) {
        if (isSearching.value) {
            // On the phone layout the search field enters composition in the same pass that sets
            // the flag. The 200 ms wait lets it attach focusRequester before focus and the
            // keyboard are requested.
            delay(200)
            focusRequester.requestFocus()
            keyboardController?.show()
        } else {
            updateSearchQuery("")
            keyboardController?.hide()
            focusManager.clearFocus()
        }
    }

    // The Column spans the full width and paints the background. CenterHorizontally centres the
    // narrower inner Row on wide windows.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .background(LorrizaAppTheme.colors.bgGradientStart),
        horizontalAlignment = CenterHorizontally
    ) {
        // The row is at least the theme's toolbar height. It is capped at 1200 dp wide, so on
        // large screens the controls stay in a centred band instead of stretching edge to edge.
        Row(
            modifier = Modifier
                .sizeIn(minHeight = screenDimensions.toolbarHeight, maxWidth = 1200.dp)
                .padding(horizontal = screenDimensions.smallPadding),
            verticalAlignment = CenterVertically
        ) {
            // Back Button
            ToolbarIcon(Res.drawable.ic_back_arrow, onClick = backPress)
            // Toolbar Content
            if (searchQuery != null) {
                // On desktop the title block and a 356 dp search box sit side by side permanently.
                // No toggle is involved, so isSearching plays no part in this branch.
                if (screenType == ScreenType.Desktop) {
                    Row(
                        modifier = Modifier.fillMaxWidth().padding(start = screenDimensions.smallPadding),
                        verticalAlignment = CenterVertically
                    ) {
                        ToolbarDetails(
                            title = title,
                            subTitle = subTitle,
                            imageUrl = imageUrl,
                            batchIcon = batchIcon
                        )
                        // Every keystroke goes straight to updateSearchQuery. Closing clears the
                        // query; the flag is already false here, so setting it changes nothing.
                        BasicSearchView(
                            modifier = Modifier.width(356.dp)
                                .padding(vertical = 4.dp, horizontal = 8.dp)
                                .background(
                                    LorrizaAppTheme.colors.overlayDark5,
                                    RoundedCornerShape(screenDimensions.smallPadding)
                                ),
                            hint = searchQueryHint,
                            searchQuery = searchQuery,
                            focusRequester = focusRequester,
                            onSearch = updateSearchQuery,
                            onCloseSearch = {
                                isSearching.value = false
                                updateSearchQuery("")
                            }
                        )
                        content()
                    }
                } else {
                    // Phone or tablet: only one of the two views shows at a time. While
                    // isSearching is false the title and a search icon are shown; once it is true,
                    // the search field replaces both the title and content().
                    if (!isSearching.value) {
                        // Show Search
                        Row(
                            modifier = Modifier.padding(start = screenDimensions.smallPadding),
                            verticalAlignment = CenterVertically
                        ) {
                            ToolbarDetails(
                                title = title,
                                subTitle = subTitle,
                                imageUrl = imageUrl,
                                batchIcon = batchIcon
                            )
                            // Tapping this flips the flag. The LaunchedEffect then focuses the
                            // field and opens the keyboard.
                            ToolbarIcon(Icons.Default.Search, onClick = { isSearching.value = true })
                            content()
                        }
                    } else {
                        // The close action sets the flag back to false, which triggers the
                        // effect's cleanup branch. The query is cleared here and again by the
                        // effect.
                        BasicSearchView(
                            modifier = Modifier.padding(start = screenDimensions.smallPadding),
                            hint = searchQueryHint,
                            searchQuery = searchQuery,
                            focusRequester = focusRequester,
                            onSearch = updateSearchQuery,
                            onCloseSearch = {
                                isSearching.value = false
                                updateSearchQuery("")
                            }
                        )
                    }
                }
            } else {
                // A null searchQuery means no search UI at all: only the title block and the
                // caller's content are drawn.
                Row(verticalAlignment = CenterVertically) {
                    ToolbarDetails(
                        title = title,
                        subTitle = subTitle,
                        imageUrl = imageUrl,
                        batchIcon = batchIcon
                    )
                    content()
                }
            }
        }
        // A 1 dp line spans the whole width below the toolbar row, not just the capped 1200 dp
        // band.
        Divider(
            modifier = Modifier.fillMaxWidth().height(1.dp),
            color = LorrizaAppTheme.colors.overlayDark10
        )
    }
}

/**
 * Lays out the optional avatar, the optional batch icon, and the title with an optional subtitle.
 * It is a RowScope extension so it can use weight.
 */
@Composable
fun RowScope.ToolbarDetails(
    title: String,
    subTitle: String = "",
    imageUrl: String? = null,
    batchIcon: Int? = null
) {
    val screenDimensions = LocalScreenDimension.current
    // weight(1f) makes this block take all the space left over. That pushes the search box, the
    // search icon and content() to the trailing edge.
    Row(modifier = Modifier.weight(1f), verticalAlignment = CenterVertically) {
        if (imageUrl != null) {
            ProfileImage(
                modifier = Modifier
                    .padding(start = screenDimensions.smallPadding)
                    .size(screenDimensions.buttonHeight),
                url = imageUrl
            )
        }
        // If both imageUrl and batchIcon are given, both are drawn, avatar first, each sized to
        // the theme's button height.
        if (batchIcon != null) {
            BatchIcon(
                modifier = Modifier
                    .padding(start = screenDimensions.smallPadding)
                    .size(screenDimensions.buttonHeight),
                image = batchIcon
            )
        }
        Column(
            modifier = Modifier.padding(start = screenDimensions.mediumPadding),
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = title,
                style = LorrizaAppTheme.textStyles.medium.regular,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
            // An empty subtitle draws nothing, leaving the title alone and vertically centred. A
            // non-empty one is allowed two lines before it is ellipsised, while the title gets
            // only one.
            if (subTitle.isNotEmpty()) {
                Text(
                    text = subTitle,
                    style = LorrizaAppTheme.textStyles.normal.small,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2
                )
            }
        }
    }
}

// ----------------------------------------- Toolbar Components ---------------------------------------

@Composable
fun BasicSearchView(
    modifier: Modifier = Modifier,
    hint: String,
    searchQuery: String,
    focusRequester: FocusRequester,
    onSearch: (String) -> Unit,
    onCloseSearch: () -> Unit
) {
    // Renders the query text it is given and reports edits back; it holds no text state of its
    // own. The caller must feed each change back in through searchQuery, or the field will not
    // update.
    val screenType = LocalScreenType.current
    Row(modifier = modifier, verticalAlignment = CenterVertically) {
        // The leading magnifier appears only on desktop and has an empty click handler. On other
        // screens the toolbar's own search icon has already been replaced by this view.
        if (screenType == ScreenType.Desktop) {
            ToolbarIcon(
                imageVector = Icons.Filled.Search,
                onClick = {}
            )
        }
        // weight(1f) lets the text field fill the space between the optional magnifier and the
        // close icon.
        Box(modifier = Modifier.weight(1f), contentAlignment = Alignment.CenterStart) {
            val style = LocalTextStyle.current
            // The keyboard shows a Search action, but no keyboardActions are set. Results
            // therefore come only from onValueChange, firing on every edit.
            BasicTextField(
                value = searchQuery,
                onValueChange = onSearch,
                modifier = Modifier
                    .fillMaxWidth()
                    .focusRequester(focusRequester),
                textStyle = style.copy(
                    color = if (searchQuery.isEmpty()) Color.Gray
                    else LorrizaAppTheme.colors.textColorMedium
                ),
                keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
                cursorBrush = SolidColor(LorrizaAppTheme.colors.primary),
                decorationBox = { innerTextField ->
                    if (searchQuery.isEmpty()) {
                        // The hint is drawn only while the query is empty. It is laid over the
                        // inner field, which is still composed so the cursor stays visible.
                        Text(
                            modifier = Modifier.align(Alignment.CenterStart),
                            text = hint,
                            color = LorrizaAppTheme.colors.overlayDark30,
                            style = LorrizaAppTheme.textStyles.thin.regular
                        )
                    }
                    innerTextField()
                }
            )
        }
        // The close icon is always shown and just calls onCloseSearch. Whether the query is
        // cleared or the view hidden is up to the caller.
        ToolbarIcon(
            imageVector = Icons.Default.Close,
            onClick = onCloseSearch
        )
    }
}

/**
 * Takes a drawable resource and an optional tint. It applies the small padding, the regular icon
 * size and clips to smallShape before making it clickable, so the ripple follows the clipped
 * shape.
 */
@Composable
fun ToolbarIcon(
    drawableResource: DrawableResource,
    tint: Color = LorrizaAppTheme.colors.textColorMedium,
    onClick: () -> Unit
) {
    Icon(
        painter = painterResource(drawableResource),
        contentDescription = "",
        modifier = Modifier
            .p_Sm()
            .size(LorrizaAppTheme.dimensions.regularIconSize)
            .clip(smallShape)
            .clickable(onClick = onClick),
        tint = tint
    )
}

/**
 * Does the same for a vector image, but the tint is fixed to textColorMedium and cannot be
 * changed.
 */
@Composable
fun ToolbarIcon(
    imageVector: ImageVector,
    onClick: () -> Unit
) {
    Icon(
        imageVector = imageVector,
        contentDescription = "",
        modifier = Modifier
            .p_Sm()
            .size(LorrizaAppTheme.dimensions.regularIconSize)
            .clip(smallShape)
            .clickable(onClick = onClick),
        tint = LorrizaAppTheme.colors.textColorMedium
    )
}
