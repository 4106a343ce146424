/*
 * Renders the broadcast recipient picker into a lazy list: one header item, then one selectable
 * row per student in visible. Whether a row is checked is read from uiState.selectedIds, and each
 * tap goes to interActor.toggleStudent, so these rows keep no selection state of their own.
 */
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
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import ui.kit.cardItems
import ui.theme.LorrizaAppTheme

// Student picker list: the "pick" header item followed by one selectable row per visible student.
private fun LazyListScope.cardItems(
    visible: List<BroadcastStudent>,
    uiState: BroadcastMessageUiState,
    selectedCount: Int,
    interActor: BroadcastMessageInterActor
) {
    // Lazy list keys must be unique, so this fixed key must differ from every studentId key below.
    item(key = "pick") {
        BroadcastLazyPickHeader(uiState, selectedCount, visible, interActor)
    }
    // Keying rows by studentId keeps each row's identity when visible is filtered or reordered;
    // duplicate studentIds would give duplicate keys, which a lazy list rejects.
    cardItems(
        items = visible,
        key = { st -> st.studentId }
    ) { st ->
        val on = st.studentId in uiState.selectedIds
        // The whole row is clickable, so tapping the name also toggles the student.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clickable { interActor.toggleStudent(st.studentId) }
                .padding(horizontal = 4.dp, vertical = 2.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // checked follows uiState, so the box changes only once the interActor updates
            // selectedIds.
            Checkbox(
                checked = on,
                onCheckedChange = {
                    interActor.toggleStudent(st.studentId)
                },
                colors = CheckboxDefaults.colors(
                    checkedColor = LorrizaAppTheme.colors.primary
                )
            )
            // weight(1f) gives the text column the width left after the checkbox.
            Column(Modifier.weight(1f)) {
                Text(
                    text = st.name,
                    color = LorrizaAppTheme.colors.textColorDark,
                    style = LorrizaAppTheme.textStyles.normal.small
                )
                Text(
                    text = st.batchName,
                    color = LorrizaAppTheme.colors.textColorLight,
                    style = LorrizaAppTheme.textStyles.normal.extraSmall
                )
            }
        }
    }
}
