/*
 * Renders a scrolling checklist of exam options, one row per exam, whose checkbox state comes from
 * a caller-owned set of picked exam container ids. Tapping a row or its checkbox hands the current
 * checked flag, the exam and the shared set holder to helper functions, so selection state lives
 * outside this list.
 */
package ui.notices.composer

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Checkbox
import androidx.compose.material.CheckboxDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import data.network.dto.ExamOptionDto

import ui.notices.common.shortDate
import ui.theme.LorrizaAppTheme
import ui.theme.dark
import ui.theme.light

@Composable
internal fun ColumnScope.ExamPickerItem(items: List<ExamOptionDto>, picked: MutableState<Set<Int>>) {
    LazyColumn {
        // A row is checked exactly when its examContainerId is in the set, so rows sharing an id
        // check and uncheck together.
        items(items) { e ->
            val on = picked.value.contains(e.examContainerId)
            // Click lambdas are remembered keyed on the holder, the flag and the exam, so a flip
            // builds a new lambda rather than reusing one holding the old flag.
            Row(
                modifier = Modifier.fillMaxWidth()
                    .clickable(onClick = remember(picked, on, e) { { toggleExam(on, e, picked) } })
                    .padding(vertical = 4.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The new Boolean is discarded and the captured flag is passed instead, matching
                // the row click.
                Checkbox(
                    checked = on,
                    onCheckedChange = remember(picked, on, e) { { _: Boolean -> examCheckedChange(on, e, picked) } },
                    colors = CheckboxDefaults.colors(checkedColor = LorrizaAppTheme.colors.primary),
                )
                Column(Modifier.weight(1f)) {
                    // A null or blank subject falls back to the topic, so subject "  " with topic
                    // "Midterm" shows "Midterm".
                    Text(e.subjectName?.takeIf { it.isNotBlank() } ?: e.examTopic.orEmpty(),
                        style = LorrizaAppTheme.textStyles.medium.small.dark, overflow = TextOverflow.Ellipsis,
                        softWrap = false, maxLines = 1)
                    // Null parts are dropped before joining, so a null batch gives "date · series"
                    // with no stray separator.
                    Text(
                        listOfNotNull(shortDate(e.examDate), e.batchName, e.seriesName).joinToString(" · "),
                        style = LorrizaAppTheme.textStyles.normal.extraSmall.light,
                        overflow = TextOverflow.Ellipsis, softWrap = false, maxLines = 1,
                    )
                }
            }
        }
    }
}
