/*
 * Builds a label in which each case-insensitive match of a search term is styled. HighlightedText
 * caches the string from buildHighlightedString and hands it to a Text that ends in an ellipsis,
 * while buildHighlightedString copies plain stretches and wraps each match in a span through
 * withStyleSpan.
 */
package ui.search.components

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import ui.theme.LorrizaAppTheme

/**
 * Renders [text] with every case-insensitive match of [query] highlighted (semi-bold,
 * [highlightColor], [highlightBackground]). Non-wrapping, ellipsised after [maxLines].
 */
@Composable
fun HighlightedText(
    text: String,
    query: String,
    style: TextStyle,
    modifier: Modifier = Modifier,
    highlightColor: Color = LorrizaAppTheme.colors.primary,
    highlightBackground: Color = LorrizaAppTheme.colors.primary.copy(alpha = 0.14f),
    maxLines: Int = 1
) {
    // The string is rebuilt only when the text, query or either colour changes; style is not a key
    // because Text applies it directly.
    val annotated = remember(text, query, highlightColor, highlightBackground) {
        buildHighlightedString(text, query, highlightColor, highlightBackground)
    }
    Text(
        text = annotated,
        style = style,
        maxLines = maxLines,
        overflow = TextOverflow.Ellipsis,
        softWrap = false,
        modifier = modifier
    )
}

/**
 * Matches are taken left to right and never overlap, so "aaa" with query "aa" highlights the first
 * two characters and leaves the last "a" plain. Highlighted pieces are copied from text, so their
 * original casing is kept.
 */
fun buildHighlightedString(
    text: String,
    query: String,
    highlightColor: Color,
    highlightBackground: Color
): AnnotatedString {
    val term = query.trim()
    // A blank query returns the text unstyled; this also makes term non-empty, so every match
    // moves cursor forward and the loop ends.
    if (term.isEmpty()) return AnnotatedString(text)
    return buildAnnotatedString {
        var cursor = 0
        while (cursor <= text.length) {
            val matchStart = text.indexOf(term, cursor, ignoreCase = true)
            if (matchStart < 0) {
                // When cursor equals text.length, this appends an empty string and exits.
                append(text.substring(cursor))
                break
            }
            append(text.substring(cursor, matchStart))
            val matchEnd = matchStart + term.length
            withStyleSpan(highlightColor, highlightBackground) {
                append(text.substring(matchStart, matchEnd))
            }
            cursor = matchEnd
        }
    }
}

private inline fun AnnotatedString.Builder.withStyleSpan(
    fg: Color,
    bg: Color,
    block: AnnotatedString.Builder.() -> Unit
) {
    val index = pushStyle(SpanStyle(color = fg, fontWeight = FontWeight.SemiBold, background = bg))
    try {
        block()
    } finally {
        // Popping in finally closes the span even if block throws, so later appends stay unstyled.
        pop(index)
    }
}
