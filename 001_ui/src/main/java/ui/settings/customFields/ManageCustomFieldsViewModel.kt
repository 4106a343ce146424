package ui.settings.customFields

import data.domain.model.CustomFieldDef
import data.domain.model.CustomFieldOption

// ---- Key generation --------------------------------------------------------

private fun generateFieldKey(label: String, existing: List<CustomFieldDef>): String {
    var result = label.trim().lowercase()
        .map { if (it in 'a'..'z' || it in '0'..'9') it else '_' }
        .joinToString("").trim('_')
    // Keys must start with a letter, so "2nd Phone" becomes "field_2nd_phone".
    if (result.isEmpty() || result.first() !in 'a'..'z') {
        result = "field_$result".trim('_')
    }
    if (result.length > 38) result = result.take(38)

    val used = existing.map { it.fieldKey }.toSet()
    if (result !in used) return result
    var suffix = 2
    // A clash gets a numbered suffix starting at 2, so a second "email" becomes "email_2".
    while ("${result}_$suffix" in used) suffix++
    return "${result}_$suffix"
}

private fun parseOptions(text: String): List<CustomFieldOption> =
    text.split(",")
        .map { it.trim() }
        .filter { it.isNotEmpty() }
        .map { CustomFieldOption(it, it) }
