/*
 * Builds the rows of a lazy list for one feature request's detail view. The first row holds the
 * request header, an optional lock note for bugs and an optional description. An optional
 * merged-into row, an optional admin-response row and a comment section follow. `addTopItems`
 * reads the request DTO and UI state and sends vote and open-request actions to the interactor,
 * while `addCommentItems` reads only `uiState.comments`. The `run` helpers apply these builder
 * lambdas to a given `LazyListScope`, and `runAllItems` puts the comments after the request
 * content.
 */
package ui.featureRequest.detail

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import data.network.dto.FeatureRequestDto
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.bug_report_private
import lorriza.composeapp.generated.resources.comments_count
import ui.kit.KitSection
import ui.kit.cardItems
import ui.theme.LorrizaAppTheme
import ui.theme.bottomBarBackground

/**
 * Emits up to three items with the fixed keys "header", "merged" and "answer". Compose requires
 * item keys to be unique within one list, so new items here need distinct keys.
 */
internal fun LazyListScope.addTopItems(
    req: FeatureRequestDto,
    uiState: FeatureRequestDetailUiState,
    interActor: FeatureRequestDetailInterActor,
) {
    // The outer `Column` lets the card-styled block and its divider scroll together as a single
    // list item.
    item(key = "header") {
        Column(modifier = Modifier.fillMaxWidth()) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .bottomBarBackground(LorrizaAppTheme.colors.cardBackgroundColor)
                .padding(bottom = 8.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Passes `uiState.isVoting` to `Header` and wires the vote action to
            // `interActor.toggleVote`.
            Header(
                req = req,
                isVoting = uiState.isVoting,
                onVote = interActor::toggleVote,
            )

            // Private bug reports are marked with a lock note.
            if (req.isBug) {
                Text(
                    text = "🔒 " + stringResource(Res.string.bug_report_private),
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp),
                    color = LorrizaAppTheme.colors.textColorLight,
                    style = LorrizaAppTheme.textStyles.normal.extraSmall,
                )
            }

            // Description block.
            val description = req.description
            // `isNullOrBlank` skips null, empty and whitespace-only descriptions, so no padded
            // blank row is drawn.
            if (!description.isNullOrBlank()) {
                Text(
                    text = description,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp, vertical = 8.dp),
                    color = LorrizaAppTheme.colors.textColorDark,
                    style = LorrizaAppTheme.textStyles.normal.small,
                )
            }
        }
        Divider(color = LorrizaAppTheme.colors.overlayDark10)
        }
    }

    // Merged-into banner goes above the admin response.
    if (req.status == "duplicate" && req.mergedIntoId != null) {
        // The banner needs both the "duplicate" status and a non-null target. A duplicate without
        // `mergedIntoId` gets no banner, and a non-null target under any other status is ignored.
        item(key = "merged") {
            val mergedIntoId = req.mergedIntoId
            MergedInto(
                title = req.mergedIntoTitle,
                onClick = { interActor.openRequest(mergedIntoId) },
            )
        }
    }

    // Admin response block.
    val adminResponse = req.adminResponse
    if (!adminResponse.isNullOrBlank()) {
        item(key = "answer") {
            // This passes `req.adminResponse`, which the check above has already found to be
            // non-blank.
            AdminResponse(status = req.status, text = req.adminResponse)
        }
    }
}

internal fun LazyListScope.addCommentItems(
    uiState: FeatureRequestDetailUiState,
) {
    // The heading is always emitted, so with no comments it still appears with the count "0".
    item(key = "comments_h") {
        KitSection(stringResource(Res.string.comments_count, uiState.comments.size.toString()))
    }

    // Comment cards are only added when there are comments.
    if (uiState.comments.isNotEmpty()) {
        // The "c_" prefix keeps comment keys apart from the top items' keys. For example, comment
        // id 5 gets the key "c_5".
        cardItems(
            items = uiState.comments,
            key = { "c_${it.featureCommentId}" },
        ) { c ->
            CommentRow(c)
        }
    }
}

// LazyColumn content builders that apply the item builders to the list scope.
internal fun runTopItems(
    topItems: LazyListScope.() -> Unit,
    lazyColumn: LazyListScope,
) {
    lazyColumn.topItems()
}

internal fun runCommentItems(
    commentItems: LazyListScope.() -> Unit,
    lazyColumn: LazyListScope,
) {
    lazyColumn.commentItems()
}

internal fun runAllItems(
    topItems: LazyListScope.() -> Unit,
    commentItems: LazyListScope.() -> Unit,
    lazyColumn: LazyListScope,
) {
    // Top items are added before comments, so the list shows the request content above the comment
    // section.
    lazyColumn.topItems()
    lazyColumn.commentItems()
}
