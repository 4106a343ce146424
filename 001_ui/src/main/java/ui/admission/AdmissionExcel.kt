/*
 * Turns admission forms into spreadsheet-ready JSON objects, one per form, with the same column
 * keys in every row. Batch ids are resolved to names through the supplied map. Custom-field
 * answers are rendered by customFieldText, using the definition for each key. Missing optional
 * values become empty strings, so no row lacks a column. The private date helper converts epoch
 * seconds using the device's current time zone.
 */
package ui.admission

import data.domain.model.CustomFieldDef
import data.network.dto.AdmissionFormDto
import kotlinx.datetime.Instant
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import utils.DateFormat
import utils.getStringFromDate

/** One row per form with every detail; the extra registration answers are
 *  joined into one cell, each prefixed by its field label (or key), and the
 *  sent date is written as dd-MM-yyyy. */
internal fun admissionExcelRows(
    forms: List<AdmissionFormDto>,
    batchNames: Map<Int, String>,
    defs: List<CustomFieldDef>,
): List<JsonObject> {
    // If two definitions share a fieldKey, associateBy keeps the last one.
    val defsByKey = defs.associateBy { it.fieldKey }
    return forms.map { form ->
        val answers = form.customFields.orEmpty().entries.joinToString("\n") { (key, value) ->
            "${defsByKey[key]?.label ?: key}: ${customFieldText(defsByKey[key], value, "Yes", "No")}"
        }
        buildJsonObject {
            put("Name", JsonPrimitive(form.name))
            put("Father", JsonPrimitive(form.father ?: ""))
            put("Mother", JsonPrimitive(form.mother ?: ""))
            put("DOB", JsonPrimitive(form.dob ?: ""))
            put("Phone", JsonPrimitive(form.mobileT))
            put("WhatsApp", JsonPrimitive(form.mobileW ?: ""))
            put("Address", JsonPrimitive(form.address ?: ""))
            put("School", JsonPrimitive(form.schoolName ?: ""))
            put("Standard", JsonPrimitive(form.standard ?: ""))
            // A null batchId and an id missing from batchNames both give an empty cell.
            put("Class asked for", JsonPrimitive(form.batchId?.let { batchNames[it] } ?: ""))
            put("Answers", JsonPrimitive(answers))
            // Zero or negative timestamps count as unset and leave the cell blank.
            put("Sent", JsonPrimitive(if (form.submittedAt > 0) epochDay(form.submittedAt) else ""))
            put(
                "Status", JsonPrimitive(
                    when (form.status) {
                        1 -> "Approved"
                        2 -> "Rejected"
                        else -> "Waiting"
                    }
                )
            )
        }
    }
}

private fun epochDay(seconds: Long): String {
    // The input is in seconds, not milliseconds: 86400 is 1970-01-02 in UTC, written 02-01-1970,
    // though other zones can shift the day.
    val date = Instant.fromEpochSeconds(seconds).toLocalDateTime(TimeZone.currentSystemDefault()).date
    return getStringFromDate(date, DateFormat.DD_MM_YYYY)
}
