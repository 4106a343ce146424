package utils

import data.domain.model.CustomFieldDef
import data.domain.model.FieldType
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonPrimitive

/**
 * True when a form value should count as "not filled in" for a required field.
 */
fun isCustomFieldValueEmpty(value: JsonElement?): Boolean = when (value) {
    // Any other element, such as a JsonObject, counts as filled.
    null, is JsonNull -> true
    is JsonPrimitive -> value.content.isBlank()
    is JsonArray -> value.isEmpty()
    else -> false
}

/**
 * Per-field error map for required `CustomFieldDef`s that are blank in `values`.
 * An empty map means every required field is filled.
 */
fun validateCustomFields(
    defs: List<CustomFieldDef>,
    values: Map<String, JsonElement>,
): Map<String, String> = buildMap {
    for (def in defs) {
        // A key absent from [values] counts as empty.
        if (def.required && isCustomFieldValueEmpty(values[def.fieldKey])) {
            put(def.fieldKey, "${def.label} is required")
        }
    }
}

/**
 * Default values a form should pre-populate for each def: an explicit
 * `CustomFieldDef.defaultValue` wins; otherwise BOOLEAN defaults false and SELECT
 * defaults to the first option. Defs with no sensible default are omitted.
 */
fun customFieldDefaults(defs: List<CustomFieldDef>): Map<String, JsonElement> =
    buildMap {
        for (def in defs) {
            val default = def.defaultValue
                ?: when (def.fieldType) {
                    FieldType.BOOLEAN -> JsonPrimitive(false)
                    // A SELECT with no options gets no default and is left out.
                    FieldType.SELECT -> def.options.firstOrNull()?.let { JsonPrimitive(it.value) }
                    else -> null
                }
            if (default != null) put(def.fieldKey, default)
        }
    }

// ─── Auto-sequence numbering & uniqueness ───────────────────────────────

private val TRAILING_NUMBER = Regex("(\\d+)(\\D*)$")

/** Trailing digits of [value], its [Triple] of (prefix, digit-run, suffix), or null. */
private fun splitTrailingNumber(value: String): Triple<String, String, String>? =
    TRAILING_NUMBER.find(value)?.let { match ->
        Triple(
            value.substring(0, match.range.first),
            match.groupValues[1],
            match.groupValues[2],
        )
    }

/**
 * Next value in the numbering series implied by [existingValues], preserving a
 * recognisable prefix/suffix and zero-padding (so `row1`,`row2` →`row3`). Falls
 * back to [startValue] (or `1`) when nothing numbered exists yet. When [startValue]
 * has a trailing number, its prefix/suffix picks the series; otherwise the largest
 * prefix/suffix group is used.
 */
fun nextInSeries(
    existingValues: Collection<String>,
    startValue: String? = null,
): String {
    // A blank or missing start value numbers from `1`.
    val fallback = startValue?.trim().orEmpty().ifEmpty { "1" }
    val parsed = existingValues
        .map { it.trim() }
        .filter { it.isNotEmpty() }
        .mapNotNull { splitTrailingNumber(it) }
    if (parsed.isEmpty()) return fallback

    // Series are keyed by prefix and suffix together, e.g. `A-1`, `A-2`, `B-7` form groups (`A-`,
    // "") of two and (`B-`, "") of one.
    val groups = parsed.groupBy { it.first to it.third }
    val startTrim = startValue?.trim().orEmpty()
    // A start value without trailing digits gives null here, so the largest group decides.
    val sp = startTrim.takeIf { it.isNotEmpty() }?.let { splitTrailingNumber(it) }
    val series: List<Triple<String, String, String>> =
        if (sp != null) {
            // A numbered start value with no matching existing group restarts from the start value
            // itself.
            groups[sp.first to sp.third] ?: return fallback
        } else {
            // With equal group sizes the first group met in [existingValues] wins.
            groups.values.maxByOrNull { it.size } ?: return fallback
        }

    // Digit runs too long for a Long parse as 0, so they never win. Padding keeps the widest run,
    // e.g. `row009` → `row010`; `row99` → `row100`, because padStart never truncates.
    val (prefix, digits, suffix) = series.maxByOrNull { it.second.toLongOrNull() ?: 0L }
        ?: return fallback
    val nxt = (digits.toLongOrNull() ?: 0L) + 1L
    return prefix + nxt.toString().padStart(digits.length, '0') + suffix
}

/**
 * Normalized values already used for [def]'s key across [allValues]
 * (case-insensitive, whitespace-trimmed, blanks skipped).
 */
fun takenValuesFor(
    def: CustomFieldDef,
    allValues: List<Map<String, JsonElement>>,
): Set<String> = allValues.mapNotNull { rowValues ->
    ((rowValues[def.fieldKey] as? JsonPrimitive)?.content)
        ?.trim()
        ?.takeIf { it.isNotEmpty() }
        ?.lowercase()
}.toSet()

/**
 * A per-field error map for unique fields whose candidate value already
 * collides — case-insensitively — with a value in [otherRecordValues].
 *
 * [values] is the candidate record's raw key→JsonElement values (blank = unset);
 * [otherRecordValues] is the other rows' value maps.
 */
fun validateCustomFieldUniqueness(
    defs: List<CustomFieldDef>,
    values: Map<String, JsonElement>,
    otherRecordValues: List<Map<String, JsonElement>>,
): Map<String, String> = buildMap {
    for (def in defs.filter { it.isUnique }) {
        // Only primitive values are compared, so arrays and objects never collide.
        val value = ((values[def.fieldKey] as? JsonPrimitive)?.content)?.trim().orEmpty()
        if (value.isEmpty()) continue
        val taken = takenValuesFor(def, otherRecordValues)
        // If [otherRecordValues] holds the candidate's own stored row, an unchanged value is
        // reported as taken.
        if (value.lowercase() in taken) {
            put(def.fieldKey, "${def.label} \"$value\" is already used")
        }
    }
}

/**
 * Per unique field, the values that appear on more than one row of [allValues]
 * (case-insensitive, whitespace-trimmed), each reported once in its first-seen
 * casing. Fields without duplicates are omitted.
 */
fun findCustomFieldCollisions(
    defs: List<CustomFieldDef>,
    allValues: List<Map<String, JsonElement>>,
): Map<String, List<String>> = buildMap<String, List<String>> {
    for (def in defs.filter { it.isUnique }) {
        val dups = allValues
            .mapNotNull { row ->
                ((row[def.fieldKey] as? JsonPrimitive)?.content)?.trim()?.takeIf { it.isNotEmpty() }
            }
            .groupBy { it.lowercase() }
            .filterValues { it.size > 1 }
            .map { it.value.first() }
        if (dups.isNotEmpty()) put(def.fieldKey, dups)
    }
}

/**
 * Resolve the next number for every AUTO_SEQUENCE field in [defs], continuing the
 * series found in [otherRecordValues] and seeded by the field's default value.
 */
fun autoNumberValues(
    defs: List<CustomFieldDef>,
    otherRecordValues: List<Map<String, JsonElement>>,
): Map<String, JsonPrimitive> =
    defs
        .filter { it.fieldType == FieldType.AUTO_SEQUENCE }
        .associate { def ->
            val existing = otherRecordValues.mapNotNull { row ->
                (row[def.fieldKey] as? JsonPrimitive)?.content
            }
            // A non-primitive or missing default gives no seed, so numbering falls back to `1`.
            val start = (def.defaultValue as? JsonPrimitive)?.content
            def.fieldKey to JsonPrimitive(nextInSeries(existing, start))
        }
