/*
 * Builds the detail page for one feature request or bug report from a FeatureRequestDetailUiState
 * and sends every user action to the interActor. Which body appears depends on the request and
 * loading flag together. The same two item builders, addTopItems and addCommentItems, feed either
 * a side-by-side layout or one stacked list. A docked comment composer sits under whichever list
 * is shown.
 */
package ui.featureRequest.detail

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.add_a_comment
import lorriza.composeapp.generated.resources.bug_report
import lorriza.composeapp.generated.resources.feature_request
import lorriza.composeapp.generated.resources.post
import lorriza.composeapp.generated.resources.request_not_found
import ui.common.LoadingSkeleton
import ui.common.SkeletonKind
import ui.common.LorrizaInputField
import ui.kit.KitRowButton
import ui.kit.KitTopBar
import ui.kit.LocalListColumns
import ui.kit.pageWidth
import ui.theme.LorrizaAppTheme
import ui.theme.bottomBarBackground

// Detail page body: top bar, then a loading skeleton, a not-found message, or the request
// with its comments and the comment input bar.
@Composable
internal fun FeatureRequestDetailContent(
    uiState: FeatureRequestDetailUiState,
    interActor: FeatureRequestDetailInterActor
) {
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Read once so the title, the branch choice and the item builders all see the same
        // request; the null-safe isBug check makes the title fall back to feature_request while
        // loading or when nothing was found.
        val req = uiState.request
        KitTopBar(
            title = stringResource(
                if (req?.isBug == true) Res.string.bug_report else Res.string.feature_request,
            ),
            onBack = remember(interActor) {
                { interActor.backPress() }
            },
        )

        when {
            // The loading check comes first and also needs req to be null, so a reload with a
            // request already present falls through to the content branch instead of blanking the
            // page with the skeleton.
            uiState.isLoading && req == null -> {
                LoadingSkeleton(kind = SkeletonKind.List, count = 4)
            }
            // Reached only when not loading and no request exists.
            req == null -> {
                Text(
                    text = stringResource(Res.string.request_not_found),
                    style = LorrizaAppTheme.textStyles.normal.small,
                    color = LorrizaAppTheme.colors.textColorMedium,
                    textAlign = TextAlign.Center,
                    modifier = Modifier.fillMaxWidth().padding(24.dp),
                )
            }
            else -> {
                // req is smart-cast to non-null here; because uiState is one of the keys, this
                // builder is recreated on every state change, not just when the request changes.
                val top: LazyListScope.() -> Unit = remember(req, uiState, interActor) {
                    { addTopItems(req, uiState, interActor) }
                }
                // Comment items depend only on uiState, so this builder is rebuilt whenever the
                // state object changes.
                val bottom: LazyListScope.() -> Unit = remember(uiState) {
                    { addCommentItems(uiState) }
                }
                // A value of 2 selects the two-column row and 1 selects the stacked list; in both
                // cases weight(1f) makes the lists take the leftover height so the composer stays
                // pinned at the bottom.
                if (LocalListColumns.current > 1) {
                    // Two column: request body on the left, comments on the right
                    Row(modifier = Modifier.weight(1f).fillMaxWidth()) {
                        // Both columns use weight(1f), so they split the width left after the 1dp
                        // separator equally.
                        LazyColumn(
                            modifier = Modifier.weight(1f).fillMaxHeight(),
                            contentPadding = PaddingValues(bottom = 16.dp),
                            content = top,
                        )
                        // Thin vertical separator between the two columns.
                        Box(
                            modifier = Modifier
                                .width(1.dp)
                                .fillMaxHeight()
                                .background(LorrizaAppTheme.colors.overlayDark10),
                        )
                        LazyColumn(
                            modifier = Modifier.weight(1f).fillMaxHeight(),
                            contentPadding = PaddingValues(bottom = 16.dp),
                            content = bottom,
                        )
                    }
                } else {
                    // TopCenter alignment centres the list when pageWidth makes it narrower than
                    // the screen.
                    Box(
                        modifier = Modifier.weight(1f).fillMaxWidth(),
                        contentAlignment = Alignment.TopCenter,
                    ) {
                        // Request items come first, then comments, all in one list so they scroll
                        // together.
                        LazyColumn(
                            modifier = Modifier.pageWidth().fillMaxSize(),
                            contentPadding = PaddingValues(bottom = 16.dp),
                            content = {
                                top()
                                bottom()
                            },
                        )
                    }
                }

                // Comment composer (docked)
                Divider(color = LorrizaAppTheme.colors.overlayDark10)
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .bottomBarBackground(LorrizaAppTheme.colors.cardBackgroundColor)
                        .padding(horizontal = 16.dp, vertical = 8.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // The field shows uiState.commentText and sends each edit to
                    // updateCommentText, so typed text appears only once the state is updated;
                    // maxLines 4 limits how tall the composer can grow.
                    LorrizaInputField(
                        modifier = Modifier.weight(1f),
                        label = stringResource(Res.string.add_a_comment),
                        value = uiState.commentText,
                        maxLines = 4,
                        onValueChange = remember(interActor) {
                            { it: String ->
                                interActor.updateCommentText(it)
                            }
                        },
                    )
                    Spacer(modifier = Modifier.width(8.dp))
                    // The button is left out rather than disabled: text such as "   " is blank, so
                    // no button appears, and it also disappears while a post is in flight, which
                    // blocks a second postComment until isPostingComment clears.
                    if (uiState.commentText.isNotBlank() && !uiState.isPostingComment) {
                        KitRowButton(
                            text = stringResource(Res.string.post),
                            onClick = remember(interActor) {
                                { interActor.postComment() }
                            },
                        )
                    }
                }
            }
        }
    }
}
