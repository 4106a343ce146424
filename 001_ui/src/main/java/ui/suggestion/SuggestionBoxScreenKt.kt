/*
 * Draws the suggestion box: a filter tab row, a card list or empty-state message, and a reply
 * dialog for one chosen suggestion. Every composable reads a shared SuggestionBoxUiState and sends
 * user actions only through SuggestionBoxInterActor callbacks, without changing state itself.
 * Non-student cards call openReply, and the dialog then calls updateReply, sendReply,
 * toggleResolved, confirmDelete and dismissReply. The dialog text comes from the target
 * suggestion, while the editable reply and the busy flag come from uiState.
 */
package ui.suggestion

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import data.network.dto.SuggestionDto
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.suggestion_category_facilities
import lorriza.composeapp.generated.resources.suggestion_category_management
import lorriza.composeapp.generated.resources.suggestion_category_other
import lorriza.composeapp.generated.resources.suggestion_category_teaching
import lorriza.composeapp.generated.resources.suggestion_empty_admin_desc
import lorriza.composeapp.generated.resources.suggestion_empty_student_desc
import lorriza.composeapp.generated.resources.suggestion_mark_resolved
import lorriza.composeapp.generated.resources.suggestion_reopen
import lorriza.composeapp.generated.resources.suggestion_send_reply
import ui.common.DialogButtonOption
import ui.common.DialogButtonType
import ui.common.DialogView
import ui.kit.KitBarTab
import ui.kit.KitBarTabs
import ui.kit.cardItems
import ui.theme.LorrizaAppTheme
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.Alignment
import androidx.compose.ui.draw.clip
import lorriza.composeapp.generated.resources.delete
import lorriza.composeapp.generated.resources.suggestion_anonymous
import lorriza.composeapp.generated.resources.suggestion_reply_hint
import ui.common.LorrizaInputField
import ui.theme.dark
import ui.theme.light
import utils.p_Md
import utils.p_y_Sm

@Composable
internal fun ReplyDialog(
    target: SuggestionDto,
    uiState: SuggestionBoxUiState,
    interActor: SuggestionBoxInterActor
) {
    // Only the exact status string "resolved" counts as resolved; any other value, including an
    // unknown one, shows the mark-resolved label instead of reopen.
    val resolved = target.status == "resolved"
    // Both buttons turn off while isUpdating is true, so no second toggle or send can start until
    // it clears. Replies are compared after trimming: with a stored reply "Thanks", typing "
    // Thanks " trims to "Thanks" and sending stays disabled, and a null stored reply is compared
    // as an empty string.
    DialogView(
        title = categoryLabel(SuggestionCategory.from(target.category)),
        buttons = listOf(
            DialogButtonOption(
                type = DialogButtonType.Secondary,
                text = stringResource(
                    if (resolved) Res.string.suggestion_reopen
                    else Res.string.suggestion_mark_resolved
                ),
                enabled = !uiState.isUpdating,
                onClick = { interActor.toggleResolved() }
            ),
            DialogButtonOption(
                type = DialogButtonType.Primary,
                text = stringResource(Res.string.suggestion_send_reply),
                // Sending is only possible for a non-blank reply that differs from the stored one.
                enabled = !uiState.isUpdating &&
                        uiState.replyText.isNotBlank() &&
                        uiState.replyText.trim() != (target.reply ?: ""),
                onClick = { interActor.sendReply() }
            )
        ),
        onDismiss = { interActor.dismissReply() },
        content = { ReplyDialogContent(target, uiState, interActor) }
    )
}

/**
 * The when has no else branch and is used as a value, so it must cover every SuggestionCategory
 * value for the code to compile; each category maps to its own string resource.
 */
@Composable
internal fun categoryLabel(category: SuggestionCategory) = stringResource(
    when (category) {
        SuggestionCategory.Teaching -> Res.string.suggestion_category_teaching
        SuggestionCategory.Management -> Res.string.suggestion_category_management
        SuggestionCategory.Facilities -> Res.string.suggestion_category_facilities
        SuggestionCategory.Other -> Res.string.suggestion_category_other
    }
)

/**
 * Tab positions must follow SuggestionFilter.entries order, because the selected index is
 * filter.ordinal and a tap maps the index back with entries[it]. Tapping tab 1 selects entries[1],
 * and a tabs list longer than entries would index past its end.
 */
@Composable
internal fun suggestionBoxPortraitTabs(
    tabs: List<KitBarTab>,
    uiState: SuggestionBoxUiState,
    interActor: SuggestionBoxInterActor
) {
    KitBarTabs(
        tabs = tabs,
        selected = uiState.filter.ordinal,
        onSelect = { interActor.selectFilter(SuggestionFilter.entries[it]) }
    )
}

internal fun LazyListScope.suggestionBoxCardList(
    uiState: SuggestionBoxUiState,
    cols: Int,
    interActor: SuggestionBoxInterActor
) {
    // The empty message is added as its own item with the fixed key "empty", and its wording
    // depends on whether the viewer is a student.
    if (uiState.suggestions.isEmpty()) {
        item(key = "empty") {
            Text(
                text = stringResource(
                    if (uiState.isStudent) Res.string.suggestion_empty_student_desc
                    else Res.string.suggestion_empty_admin_desc
                ),
                style = LorrizaAppTheme.textStyles.normal.small,
                color = LorrizaAppTheme.colors.textColorMedium,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(24.dp),
                textAlign = TextAlign.Center
            )
        }
    }
    // cardItems is still called when the list is empty. The "s_" prefix keeps card keys apart from
    // the "empty" key, and cols is passed through as the column count.
    cardItems(
        items = uiState.suggestions,
        key = { "s_${it.suggestionId}" },
        columns = cols
    ) { suggestion ->
        SuggestionCard(
            suggestion = suggestion,
            isStudent = uiState.isStudent,
            // Only non-students can open the reply dialog; students get no click action.
            onClick = if (uiState.isStudent) null else ({ interActor.openReply(suggestion) })
        )
    }
}

/**
 * Builds the dialog body from top to bottom: a header row with the author and a delete action,
 * then the suggestion message, then the reply input.
 */
@Composable
private fun ReplyDialogContent(
    target: SuggestionDto,
    uiState: SuggestionBoxUiState,
    interActor: SuggestionBoxInterActor
) {
    Column(
        modifier = Modifier.fillMaxWidth().p_Md(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The author label also falls back to the anonymous text when studentName is null, even if
        // the suggestion is not anonymous.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Anonymous suggestions never show the student's name
            Text(
                text = target.studentName?.takeIf { !target.isAnonymous }
                    ?: stringResource(Res.string.suggestion_anonymous),
                modifier = Modifier.weight(1f),
                style = LorrizaAppTheme.textStyles.normal.extraSmall.light
            )

            // Tapping delete only calls confirmDelete with the target and removes nothing here.
            // Clipping comes before clickable so the touch feedback keeps the pill shape, and
            // padding comes after it so the padded area can also be tapped.
            Text(
                text = stringResource(Res.string.delete),
                modifier = Modifier
                    .clip(RoundedCornerShape(50))
                    .clickable { interActor.confirmDelete(target) }
                    .padding(horizontal = 8.dp, vertical = 4.dp),
                style = LorrizaAppTheme.textStyles.semiBold.extraSmall,
                color = LorrizaAppTheme.colors.error
            )
        }

        Text(
            text = target.message,
            style = LorrizaAppTheme.textStyles.normal.small.dark,
            modifier = Modifier.fillMaxWidth().p_y_Sm()
        )

        // The field is controlled: it shows uiState.replyText and sends each edit to updateReply,
        // so the text on screen changes only after the state holding it is updated.
        LorrizaInputField(
            modifier = Modifier.fillMaxWidth().p_y_Sm(),
            label = stringResource(Res.string.suggestion_reply_hint),
            value = uiState.replyText,
            maxLines = 5
        ) { newText ->
            interActor.updateReply(newText)
        }
    }
}
