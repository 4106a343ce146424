package ui.kit

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

// Lays out one grid row inside a lazy list: each cell gets a weighted box,
// and the row is padded out with empty spacers up to the column count.
@Composable
private fun LazyItemScope.GridRow(lines: List<List<Any?>>, columns: Int, row: @Composable (Any?) -> Unit, i: Int) {
    // Full width lets equal weights split the row; e.g. 3 columns with 2 items gives each item a
    // third plus one spacer.
    Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.Top,
    ) {
        lines[i].forEach { item ->
            Box(
                modifier = Modifier.weight(1f), // every cell same width
                contentAlignment = Alignment.TopStart,
            ) {
                row(item)
            }
        }

        // Pad the last row so its items don't stretch wider.
        repeat(columns - lines[i].size) {
            // With more items than columns, repeat gets a negative count and adds nothing.
            Spacer(Modifier.weight(1f))
        }
    }
}
