/*
 * Wraps lesson content in a full-width column, framed by lorrizaBorder and padded on both sides of
 * it, with children spaced 12 dp apart and aligned to the start.
 */
package ui.courses.lesson

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import utils.lorrizaBorder

@Composable
internal fun LessonCard(content: @Composable ColumnScope.() -> Unit) {
    // Modifiers apply in order, so the first 16 dp padding sits outside lorrizaBorder and the
    // second sits inside it.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp)
            .lorrizaBorder()
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // Content runs in ColumnScope, so callers can use column-only modifiers such as weight.
        content()
    }
}
