package ui.courses.lesson

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import utils.lorrizaBorder

// Lays out its content in a bordered, full-width column.
@Composable
internal fun ExtrasCard(content: @Composable ColumnScope.() -> Unit) {
    // fillMaxWidth comes before lorrizaBorder, so the border modifier sees the full-width
    // constraints. Top and Start match Column's own defaults.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .lorrizaBorder(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        content = content
    )
}
