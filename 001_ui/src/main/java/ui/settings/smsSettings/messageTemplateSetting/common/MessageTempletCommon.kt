/*
 * Renders a chat-style preview bubble for a message template, and shows a placeholder string
 * instead when the text is blank. Non-blank text goes through a scanner that builds an
 * AnnotatedString. Template token names are drawn bold in the theme's error color, asterisks
 * toggle bold and underscores toggle italic. Plain characters collect in a buffer that is written
 * out with the current style whenever a token or marker interrupts it.
 */
package ui.settings.smsSettings.messageTemplateSetting.common

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.settings_preview_placeholder
import ui.theme.LorrizaAppTheme
import utils.SmsGenerator
import utils.p_Md

@Composable
fun WhatsAppPreviewBubble(
    text: String,
    modifier: Modifier = Modifier
) {
    Box(
        modifier = modifier.fillMaxWidth(),
        contentAlignment = Alignment.TopStart
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(
                    color = Color(0xFFDCF8C6),
                    shape = RoundedCornerShape(topStart = 4.dp, topEnd = 14.dp, bottomStart = 14.dp, bottomEnd = 14.dp)
                )
                .p_Md(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // isBlank means whitespace-only text also shows the placeholder.
            if (text.isBlank()) {
                Text(
                    text = stringResource(Res.string.settings_preview_placeholder),
                    style = LorrizaAppTheme.textStyles.normal.small.copy(color = Color(0xFF555555), fontFamily = FontFamily.Default),
                )
            } else {
                Text(
                    text = whatsAppAnnotated(text),
                    style = LorrizaAppTheme.textStyles.normal.small.copy(color = Color(0xFF111111), fontFamily = FontFamily.Default),
                )
            }
        }
    }
}

@Composable
private fun whatsAppAnnotated(text: String): AnnotatedString {
    val warn = LorrizaAppTheme.colors.error
    // Longest names come first so that, when one token is a prefix of another, for example "AB"
    // and "ABC", the text "ABC" is highlighted whole rather than as "AB" followed by plain "C".
    val tokens = SmsGenerator.tokenNames.sortedByDescending { it.length }

    return buildAnnotatedString {
        var i = 0
        val out = StringBuilder()
        var bold = false
        var italic = false

        // Must run before any style toggle so buffered text keeps the style it was typed under.
        fun flushOut() {
            if (out.isEmpty()) return
            withStyle(SpanStyle(fontWeight = if (bold) FontWeight.Bold else FontWeight.Normal, fontStyle = if (italic) FontStyle.Italic else FontStyle.Normal)) {
                append(out.toString())
            }
            out.clear()
        }

        fun matchTokenAt(index: Int): String? {
            // Only a letter or underscore can start a token.
            if (text.getOrNull(index) != '_' && !text[index].isLetter()) return null
            return tokens.firstOrNull { token -> text.startsWith(token, index) }
        }

        while (i < text.length) {
            val c = text[i]

            // Tokens are checked before markers, so an underscore that begins a token name is
            // highlighted, not treated as italic.
            val tok = matchTokenAt(i)
            if (tok != null) {
                flushOut()
                // Token style ignores the current bold and italic state.
                withStyle(SpanStyle(color = warn, fontWeight = FontWeight.Bold)) {
                    append(tok)
                }
                i += tok.length
                continue
            }

            if (c == '*') {
                flushOut()
                // Markers are consumed, never appended. For "**hi**", the first pair turns bold on
                // once, "hi" is bold, and the second pair turns it off.
                bold = !bold
                // a run of asterisks counts as a single marker
                while (i + 1 < text.length && text[i + 1] == '*') i++
                i += 1
                continue
            }
            if (c == '_') {
                flushOut()
                italic = !italic
                i += 1
                continue
            }
            out.append(c)
            i += 1
        }
        // Emits any trailing text; an unclosed marker simply leaves its style on to the end.
        flushOut()
    }
}
