package ui.chatTools.broadcast

import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.batch
import lorriza.composeapp.generated.resources.chat_add_placeholder
import lorriza.composeapp.generated.resources.chat_first_name
import lorriza.composeapp.generated.resources.father
import lorriza.composeapp.generated.resources.student
import ui.common.ScreenLayout
import ui.kit.KitChip

/**
 * Tokens must match those replaced in preview; list order sets chip order.
 */
private val PLACEHOLDERS: List<Pair<String, StringResource>> = listOf(
    "{student}" to Res.string.student,
    "{first_name}" to Res.string.chat_first_name,
    "{father}" to Res.string.father,
    "{batch}" to Res.string.batch,
)

/** Fills the template's placeholders from one student's record; a blank father name falls back to [parentWord]. */
private fun preview(template: String, s: BroadcastStudent?, parentWord: String): String {
    // Without a student, the tokens stay in the text unchanged.
    if (s == null) return template
    // Splits on whitespace runs after trimming, so "  Ana  Maria " gives "Ana"; a blank name gives
    // an empty first name.
    val first = s.name.trim().split(Regex("\\s+")).firstOrNull().orEmpty()
    // Matching ignores case, so "{Student}" is filled as well as "{student}".
    return template
        .replace("{student}", s.name, ignoreCase = true)
        .replace("{first_name}", first, ignoreCase = true)
        .replace("{father}", s.father?.takeIf { it.isNotBlank() } ?: parentWord, ignoreCase = true)
        .replace("{batch}", s.batchName, ignoreCase = true)
}

@Composable
fun BroadcastMessageScreen(uiState: BroadcastMessageUiState, interActor: BroadcastMessageInterActor) {
    val visible = uiState.visibleStudents
    // Counts only selected students in the visible list, so selections hidden by the current
    // filter are left out of the count.
    val selectedCount = visible.count { it.studentId in uiState.selectedIds }
    ScreenLayout {
        BroadcastMessageScreenLambda1(interActor, uiState, selectedCount, visible)
    }
}

@Composable
private fun FlowRowScope.BroadcastPlaceholderChips(interActor: BroadcastMessageInterActor) {
    PLACEHOLDERS.forEach { (token, label) ->
        val onClick = remember(interActor, token) { { interActor.insertPlaceholder(token) } }
        KitChip(stringResource(Res.string.chat_add_placeholder, stringResource(label)), false, onClick = onClick)
    }
}
