package ui.kit

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow

/**
 * A member's name can collide with other members' first names. When two or more
 * distinct multi-word names share the same first word, every multi-word name in that
 * group whose first word is longer than two characters is rewritten to "A. Last" so
 * they're distinguishable. Names that don't clash with anyone keep their trimmed
 * full text (no needless abbreviation).
 *
 * Keys are whatever the caller needs (member id, etc.) so the caller maps results
 * back to their roster rows.
 */
internal fun <K> compactNames(names: Map<K, String>): Map<K, String> {
    // Trimming first means a blank name yields an empty list rather than [""], so later code never
    // sees an empty word.
    fun words(n: String) = n.trim().split(Regex("""\s+""")).filter { it.isNotEmpty() }

    // First words shared by at least two different (case-insensitive) multi-word names.
    val clashingFirstWords = names.values
        .map { it.trim() }
        .distinctBy { it.lowercase() }
        .mapNotNull { n -> words(n).takeIf { it.size >= 2 }?.first()?.lowercase() }
        .groupingBy { it }
        .eachCount()
        .filterValues { it >= 2 }
        .keys

    // Duplicate full names are collapsed before counting, so two rows both named "Ann Lee" don't
    // clash with each other and keep the full name.
    return names.mapValues { (_, raw) ->
        val parts = words(raw)
        // First words of one or two characters stay unabbreviated even inside a clash group; the
        // match ignores case.
        if (parts.size >= 2 && parts[0].length > 2 && parts[0].lowercase() in clashingFirstWords) {
            // Every word after the first is kept: "Maria Jose Perez" becomes "M. Jose Perez".
            val lastName = parts.drop(1).joinToString(" ")
            "${parts[0].first().uppercaseChar()}. $lastName"
        } else {
            raw.trim()                               // no collision → keep the full name
        }
    }
}

/**
 * Short-form name for a space that's too tight for the full name (e.g. a 2-line
 * bubble). Rewrites a name of three or more words to "First A. Last" (middle names
 * reduced to initials).
 * If a clashing label from [compactNames] already differs from the full name, we
 * defer to that (we're already being compacted). One- or two-word names are left
 * untouched (they're as short as they get).
 */
internal fun <K> shortNames(names: Map<K, String>): Map<K, String> {
    val collisionCompact = compactNames(names)
    return names.mapValues { (id, raw) ->
        val clean = raw.trim()
        val collided = collisionCompact[id] ?: clean
        // A value that differs from the trimmed name was abbreviated by compactNames, so it takes
        // priority.
        if (collided != clean) return@mapValues collided
        val parts = clean.split(Regex("""\s+""")).filter { it.isNotEmpty() }
        if (parts.size < 3) return@mapValues clean
        val first = parts.first()
        val last = parts.last()
        // Example: "Mary Ann Lou Smith" becomes "Mary A. L. Smith". Split words are never empty,
        // so first() is safe.
        val middleInitials = parts.subList(1, parts.size - 1)
            .map { "${it.first().uppercaseChar()}." }
        (listOf(first) + middleInitials + last).joinToString(" ")
    }
}

/**
 * The canonical "name in a space that might be too tight" widget.
 *
 * Renders [full] first, on at most two lines; if its layout visually overflows, it
 * swaps to [short]. The text carries the ellipsis as a final safety net — so the name
 * never silently clips mid-glyph. Caller owns font size, weight, color, constrained
 * width, and scaling.
 *
 * The switch is ONE-WAY (full → short, and never back) for a given [full]/[short]
 * pair. Letting it re-measure could flip back to full on the next recomposition and
 * make the name flicker.
 */
@Composable
internal fun TwoLineName(
    full: String,
    short: String,
    style: TextStyle,
    color: Color,
    modifier: Modifier = Modifier,
    textAlign: TextAlign = TextAlign.Center,
) {
    // Keyed on both strings, so a new pair starts again from the full name.
    var useShort by remember(full, short) { mutableStateOf(false) }
    val text = if (useShort) short else full
    // Setting useShort recomposes with the short text. If that still overflows, the ellipsis
    // truncates it.
    Text(
        text = text,
        modifier = modifier,
        style = style,
        color = color,
        textAlign = textAlign,
        maxLines = 2,
        overflow = TextOverflow.Ellipsis,
        onTextLayout = { result: TextLayoutResult ->
            if (!useShort && short != full && result.hasVisualOverflow) useShort = true
        },
    )
}
