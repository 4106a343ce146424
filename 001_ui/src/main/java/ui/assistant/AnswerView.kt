/*
 * Renders an assistant answer in a rounded chat bubble capped at 360dp wide, as Markdown when it
 * can and as plain text otherwise. AnswerText decides whether to parse and caches the result with
 * remember, keyed on the text and the rich flag. A successful parse goes to the Markdown
 * composable, styled by answerColors and answerTypography. Any other outcome falls back to a plain
 * Text of readable(text). Both paths sit inside a SelectionContainer, so answer text stays
 * selectable either way.
 */
package ui.assistant

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLinkStyles
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.mikepenz.markdown.compose.Markdown
import com.mikepenz.markdown.model.DefaultMarkdownColors
import com.mikepenz.markdown.model.DefaultMarkdownTypography
import com.mikepenz.markdown.model.State
import com.mikepenz.markdown.model.parseMarkdownFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import ui.theme.LorrizaAppTheme

/** Whether answers may render as Markdown; a provider can switch it off. */
val LocalRichAnswers = compositionLocalOf { true }
/**
 * Corners run top-start, top-end, bottom-end, bottom-start, so only the bottom-start corner is
 * tight at 4dp.
 */
private val BubbleShape = RoundedCornerShape(16.dp, 16.dp, 16.dp, 4.dp)

/**
 * Longer texts are shown as plain text instead of being parsed as Markdown.
 */
private const val MAX_FORMATTED_CHARS = 8000

@Composable
fun AnswerText(text: String, background: Color = LorrizaAppTheme.colors.cardBackgroundColor, decorate: Boolean = true) {
    // Plain text is forced when either the caller passes decorate = false or a provider sets
    // LocalRichAnswers to false.
    val rich = decorate && LocalRichAnswers.current
    // Parsed once per text; a failed or unsuccessful parse falls back to plain text.
    val parsed = remember(text, rich) {
        // For example, a 9000-character answer exceeds 8000 and yields null, so it renders through
        // the Text branch without parsing; blank text does the same.
        if (!rich || text.isBlank() || text.length > MAX_FORMATTED_CHARS) {
            null
        } else {
            // runBlocking waits on the composing thread for the first non-Loading state. Only the
            // parsed copy is trimmed; the plain fallback still shows the untrimmed text.
            runCatching { runBlocking { parseMarkdownFlow(text.trim()).first { it !is State.Loading } } }.getOrNull() as? State.Success
        }
    }
    // Both branches share this modifier so the bubble looks the same either way; clipping before
    // background keeps the fill inside the rounded shape, and padding comes last so it insets the
    // content.
    val bubble = Modifier
        .widthIn(max = 360.dp)
        .clip(BubbleShape)
        .background(background)
        .padding(horizontal = 14.dp, vertical = 10.dp)
    SelectionContainer {
        if (parsed != null) {
            Markdown(
                parsed,
                colors = answerColors(),
                typography = answerTypography(),
                modifier = bubble
            )
        } else {
            Text(
                text = readable(text),
                modifier = bubble,
                color = LorrizaAppTheme.colors.textColorDark,
                style = LorrizaAppTheme.textStyles.normal.regular
            )
        }
    }
}

/**
 * Code blocks, inline code, dividers and tables all share the same overlayDark10 tint.
 */
@Composable
private fun answerColors() = DefaultMarkdownColors(
    text = LorrizaAppTheme.colors.textColorDark,
    codeBackground = LorrizaAppTheme.colors.overlayDark10,
    inlineCodeBackground = LorrizaAppTheme.colors.overlayDark10,
    dividerColor = LorrizaAppTheme.colors.overlayDark10,
    tableBackground = LorrizaAppTheme.colors.overlayDark10
)

@Composable
private fun answerTypography(): DefaultMarkdownTypography {
    // Every block uses the app's body sizes; the larger headings differ only by weight.
    val body = LorrizaAppTheme.textStyles.normal.regular.copy(color = LorrizaAppTheme.colors.textColorDark)
    val emphasis = LorrizaAppTheme.textStyles.semiBold.regular.copy(color = LorrizaAppTheme.colors.textColorDark)
    return DefaultMarkdownTypography(
        h1 = emphasis,
        h2 = emphasis,
        h3 = emphasis,
        h4 = emphasis,
        h5 = body,
        h6 = body,
        text = body,
        code = body,
        inlineCode = body,
        quote = LorrizaAppTheme.textStyles.normal.small.copy(color = LorrizaAppTheme.colors.textColorMedium),
        paragraph = body,
        ordered = body,
        bullet = body,
        list = body,
        textLink = TextLinkStyles(SpanStyle(color = LorrizaAppTheme.colors.primary, fontWeight = FontWeight.Medium)),
        table = LorrizaAppTheme.textStyles.normal.small.copy(color = LorrizaAppTheme.colors.textColorDark)
    )
}
