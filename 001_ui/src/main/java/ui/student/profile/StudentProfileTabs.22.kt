/*
 * Renders a student's profile details inside a column: fact rows in pairs, an optional address,
 * then custom fields, with Line dividers between the blocks. Each custom field can show a chip
 * chosen by its field type.
 */
package ui.student.profile

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import data.domain.model.CustomFieldDef
import data.domain.model.FieldType
import data.domain.model.Student
import kotlin.time.Instant
import kotlinx.datetime.TimeZone
import kotlinx.datetime.number
import kotlinx.datetime.toLocalDateTime
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.prof_address
import ui.theme.LorrizaAppTheme

@Composable
private fun ColumnScope.detailsAndCustomFields(facts: List<Pair<String, String>>,student: Student,custom: List<Pair<CustomFieldDef, String>>){
    // Facts are laid out two per row; a single leftover fact gets an
            // empty weighted slot beside it.
            facts.chunked(2).forEachIndexed { i, pair ->
                if (i > 0) Line()
                // The divider above is skipped for the first chunk, so the grid starts without a
                // divider and each later chunk gets one.
                Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.Top) {
                    pair.forEach { (label, value) -> Box(Modifier.weight(1f)) { Detail(label, value) } }
                    if (pair.size == 1) Spacer(Modifier.weight(1f))
                }
            }
            // The address and its divider appear only when the address is non-blank and the shared
            // preference allows viewing student contact details.
            student.address?.takeIf { it.isNotBlank() && LorrizaAppTheme.sharePref.canSeeStudentContact }?.let { address ->
                Line()
                Detail(stringResource(Res.string.prof_address), address)
            }
            // Every custom field gets a divider above it, including the first, which separates it
            // from the facts or the address.
            custom.forEach { (def, value) ->
                Line()
                Detail(def.label, value, trailing = {
                    // Type-specific trailing content.
                    when (def.type) {
                        FieldType.LINK -> if (value.isNotBlank()) OpenInBrowserChip(value)
                        FieldType.BOOLEAN -> {
                            // Only the exact string "true" reads as yes. An empty string or any
                            // other value shows No.
                            val yes = value == "true"
                            AppChip(if (yes) "✓ Yes" else "✗ No")
                        }
                        FieldType.DATE -> {
                            // DATE values are epoch milliseconds held as text. A non-numeric or
                            // empty value shows no chip.
                            val millis = value.toLongOrNull()
                            if (millis != null) {
                                // "01 Jan 2025  09:49" stamp (date + 24-hour time).
                                val d = Instant.fromEpochMilliseconds(millis).toLocalDateTime(TimeZone.currentSystemDefault())
                                // The month label is cut to three characters. Padding turns day 5,
                                // hour 9 and minute 7 into "05", "09" and "07".
                                AppChip("${d.day.toString().padStart(2, '0')} ${LorrizaPeriod.monthLabel(d.month.number).take(3)} ${d.year}  ${d.hour.toString().padStart(2, '0')}:${d.minute.toString().padStart(2, '0')}")
                            }
                        }
                        else -> {}
                    }
                })
            }
}
