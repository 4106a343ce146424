package ui.chatTools.broadcast

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material.Checkbox
import androidx.compose.material.CheckboxDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import ui.kit.cardItems
import ui.theme.LorrizaAppTheme

// Header item followed by one selectable card row per visible student.
private fun LazyListScope.broadcastListContent(
    visible: List<BroadcastStudent>,
    uiState: BroadcastMessageUiState,
    selectedCount: Int,
    interActor: BroadcastMessageInterActor,
) {
    item(key = "compose") {
        headerItemContent(
            uiState = uiState,
            selectedCount = selectedCount,
            visible = visible,
            interActor = interActor,
        )
    }

    // The "s_" prefix keeps student keys apart from the "compose" header key. Lazy lists reject
    // duplicate keys, so studentIds must be unique.
    cardItems(
        items = visible,
        key = { st -> "s_${st.studentId}" },
    ) { st ->
        val on = st.studentId in uiState.selectedIds
        // Keyed on interActor and the student, so the click lambdas stay the same across
        // recompositions until either of them changes.
        val onRowClick = remember(interActor, st) { { interActor.toggleStudent(st.studentId) } }
        // The Boolean from the checkbox is ignored; both the row and the checkbox call the same
        // toggle, so a tap on either flips the selection once.
        val onCheckedChange = remember(interActor, st) { { _: Boolean -> interActor.toggleStudent(st.studentId) } }
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clickable(onClick = onRowClick)
                .padding(horizontal = 4.dp, vertical = 2.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Checkbox(
                checked = on,
                onCheckedChange = onCheckedChange,
                colors = CheckboxDefaults.colors(
                    checkedColor = LorrizaAppTheme.colors.primary,
                ),
            )
            // Takes the width left after the checkbox.
            Column(
                modifier = Modifier.weight(1f),
                horizontalAlignment = Alignment.Start,
            ) {
                Text(
                    text = st.name,
                    color = LorrizaAppTheme.colors.textColorDark,
                    style = LorrizaAppTheme.textStyles.normal.small,
                )
                Text(
                    text = st.batchName,
                    color = LorrizaAppTheme.colors.textColorLight,
                    style = LorrizaAppTheme.textStyles.normal.extraSmall,
                )
            }
        }
    }
}
