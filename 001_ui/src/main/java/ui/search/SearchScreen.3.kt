/*
 * Renders search results for students and batches as rows built on ResultRow, each with a leading
 * avatar or icon, a subtitle and a trailing owed-amount pill. Both row kinds read the currency
 * code from SearchUiState, and a tap on either the row or the pill calls
 * SearchInterActor.openResult with that result. batchRows lays out the batches in list order
 * inside a column.
 */
package ui.search

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.unit.dp
import data.domain.model.rememberTerminology
import data.localDb.enumPackage.ActiveCloseStatus
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.fee_has_left
import lorriza.composeapp.generated.resources.search_count
import ui.search.model.SearchResult
import androidx.compose.foundation.layout.ColumnScope
import ui.kit.KitRowDivider

@Composable
private fun StudentRow(
    s: SearchResult.StudentResult,
    q: String,
    uiState: SearchUiState,
    interActor: SearchInterActor,
) {
    // Looked up by studentId. When the map has no entry this is null, and the row shows no pill.
    val owes = uiState.owes[s.studentId]
    // Active batch names are joined with " · ", and the fee_has_left text is added for any status
    // other than Active. For example, two batches A and B with a non-Active status give "A · B ·
    // <fee_has_left>".
    val subtitle = buildList {
        addAll(s.activeBatchNames)
        if (s.status != ActiveCloseStatus.Active) {
            add(stringResource(Res.string.fee_has_left))
        }
    }.joinToString(" · ")
    // The row click lambda is remembered with interActor and the result as keys, so recompositions
    // reuse it until either key changes.
    ResultRow(
        result = s,
        query = q,
        subtitle = subtitle,
        leading = { InitialsAvatar(name = s.studentName) },
        trailing = {
            if (owes != null) {
                OwesPill(amount = owes.amount, currencyCode = uiState.currencyCode, onClick = { interActor.openResult(s) })
            }
        },
        onClick = remember(interActor, s) { { interActor.openResult(s) } },
    )
}

@Composable
private fun BatchRow(
    b: SearchResult.BatchResult,
    q: String,
    uiState: SearchUiState,
    interActor: SearchInterActor,
) {
    val t = rememberTerminology()
    // Fills search_count with the active student count and the terminology's student word in
    // lowercase.
    val subtitle = stringResource(Res.string.search_count, b.activeStudents, t.students.lowercase())
    // Unlike student rows, a batch row always shows the pill, using totalDues.
    ResultRow(
        result = b,
        query = q,
        subtitle = subtitle,
        leading = {
            Box(
                modifier = Modifier
                    .size(40.dp)
                    .clip(RectangleShape)
                    .background(Nuskha.colors.surface3),
                contentAlignment = Alignment.Center
            ) {
                Icon(LucideIcons.Users, contentDescription = null, modifier = Modifier.size(18.dp), tint = Nuskha.colors.inkSoft)
            }
        },
        trailing = {
            OwesPill(amount = b.totalDues, currencyCode = uiState.currencyCode, onClick = { interActor.openResult(b) })
        },
        onClick = remember(interActor, b) { { interActor.openResult(b) } },
    )
}

/**
 * A divider goes before every batch except the first, so n batches get n-1 dividers, and an empty
 * list draws nothing.
 */
@Composable
private fun ColumnScope.batchRows(uiState: SearchUiState, q: String, interActor: SearchInterActor) = uiState.batches.forEachIndexed { i, b ->
    if (i > 0) KitRowDivider()
    BatchRow(b, q, uiState, interActor)
}
