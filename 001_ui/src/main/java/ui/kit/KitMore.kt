package ui.kit

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.draw.scale
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import kotlin.math.cos
import kotlin.math.sin
import kotlin.random.Random
import platform.successToast
import ui.theme.LorrizaAppTheme

/** What a [KitTextField] takes: any text, or a number. */
enum class TextKind { Text, Number }

/** A plain filled text field, with an optional label above and a placeholder inside. */
@Composable
fun KitTextField(
    value: String,
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    label: String? = null,
    placeholder: String? = null,
    textStyle: TextStyle = LorrizaAppTheme.textStyles.normal.small,
    kind: TextKind = TextKind.Text,
) {
    Column(modifier, verticalArrangement = Arrangement.spacedBy(4.dp)) {
        if (label != null) Text(label, color = LorrizaAppTheme.colors.textColorLight, style = LorrizaAppTheme.textStyles.medium.extraSmall)
        BasicTextField(
            value = value,
            onValueChange = onValueChange,
            textStyle = textStyle.copy(color = LorrizaAppTheme.colors.textColorDark),
            cursorBrush = SolidColor(LorrizaAppTheme.colors.primary),
            keyboardOptions = KeyboardOptions(keyboardType = if (kind == TextKind.Number) KeyboardType.Number else KeyboardType.Text),
            singleLine = true,
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(12.dp))
                .background(LorrizaAppTheme.colors.searchFieldBackground)
                .padding(horizontal = 12.dp, vertical = 10.dp),
            decorationBox = { inner ->
                if (value.isEmpty() && placeholder != null) {
                    Text(placeholder, color = LorrizaAppTheme.colors.placeholderTextColor, style = textStyle)
                }
                inner()
            },
        )
    }
}

/** Puts [token] where the cursor is (in place of a selection) and leaves the cursor after it. */
fun TextFieldValue.insertToken(token: String): TextFieldValue {
    val start = minOf(selection.start, selection.end)
    val end = maxOf(selection.start, selection.end)
    val newText = text.substring(0, start) + token + text.substring(end)
    return TextFieldValue(newText, TextRange(start + token.length))
}

/** Chips of the placeholders a message may hold; a tap hands the token on. */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun KitTokenChips(tokens: List<String>, onPick: (String) -> Unit) {
    FlowRow(horizontalArrangement = Arrangement.spacedBy(6.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
        tokens.filter { it.isNotBlank() }.forEach { token ->
            KitChip(text = token.trim(), selected = false) { onPick(token.trim()) }
        }
    }
}

/** A link in a box with a copy action; copying shows [copiedMessage]. */
@Composable
fun KitLinkBox(url: String, copiedMessage: String, modifier: Modifier = Modifier) {
    val clipboard = LocalClipboardManager.current
    val shape = RoundedCornerShape(12.dp)
    Row(
        modifier.fillMaxWidth().clip(shape).background(LorrizaAppTheme.colors.surfaceVariant)
            .border(1.dp, LorrizaAppTheme.colors.overlayDark10, shape).padding(12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(url, color = LorrizaAppTheme.colors.primary, style = LorrizaAppTheme.textStyles.normal.small, modifier = Modifier.weight(1f), maxLines = 2)
        KitTextButton("Copy") {
            clipboard.setText(AnnotatedString(url))
            successToast(copiedMessage)
        }
    }
}

/** A page of long text (terms, policy) under a top bar with back. */
@Composable
fun KitReadingPage(title: String, text: String, backPress: () -> Unit) {
    Column(Modifier.fillMaxSize().background(LorrizaAppTheme.colors.background)) {
        KitTopBar(title = title, onBack = backPress)
        Text(
            text.trimIndent(),
            color = LorrizaAppTheme.colors.textColorMedium,
            style = LorrizaAppTheme.textStyles.normal.small,
            modifier = Modifier.fillMaxWidth().verticalScroll(rememberScrollState()).pageWidth().padding(16.dp),
        )
    }
}

/** A plain card with padding. */
@Composable
fun KitCard(modifier: Modifier = Modifier, padding: PaddingValues = PaddingValues(16.dp), content: @Composable ColumnScope.() -> Unit) {
    val shape = RoundedCornerShape(16.dp)
    Column(
        modifier.clip(shape).background(LorrizaAppTheme.colors.cardBackgroundColor)
            .border(1.dp, LorrizaAppTheme.colors.overlayDark10, shape).padding(padding),
        content = content,
    )
}

@Composable
fun KitDivider(modifier: Modifier = Modifier) = Divider(modifier, color = LorrizaAppTheme.colors.overlayDark10, thickness = 1.dp)

/** Text (usually an emoji) that flickers like a flame. */
@Composable
fun KitFlicker(text: String, style: TextStyle) {
    val flick by rememberInfiniteTransition().animateFloat(0.9f, 1.1f, infiniteRepeatable(tween(KitMotion.TAP_MS * 2), RepeatMode.Reverse))
    Text(text, style = style, modifier = Modifier.scale(flick).rotate((flick - 1f) * 40f))
}

/** Text (usually an emoji) that bounces in once. */
@Composable
fun KitBounce(text: String, style: TextStyle) {
    val scale = remember { Animatable(0.3f) }
    LaunchedEffect(Unit) { scale.animateTo(1f, spring(dampingRatio = 0.4f)) }
    Text(text, style = style, modifier = Modifier.scale(scale.value))
}

/** A one-off burst of coloured pieces from the middle, for a success. */
@Composable
fun KitConfettiBurst(modifier: Modifier = Modifier, seed: Int = 0) {
    val colors = with(LorrizaAppTheme.colors) { listOf(playGreen, playAmber, playBlue, playPink, playViolet, playTeal) }
    val pieces = remember(seed) {
        val r = Random(seed)
        List(40) { Triple(r.nextFloat() * 6.283f, 0.4f + r.nextFloat() * 0.6f, r.nextInt(colors.size)) }
    }
    val t = remember { Animatable(0f) }
    LaunchedEffect(seed) {
        t.snapTo(0f)
        t.animateTo(1f, tween(KitMotion.BURST_MS))
    }
    Canvas(modifier) {
        val c = center
        val reach = size.minDimension / 2
        pieces.forEach { (angle, speed, color) ->
            val d = reach * speed * t.value
            val p = Offset(c.x + cos(angle) * d, c.y + sin(angle) * d + reach * 0.3f * t.value * t.value)
            drawRect(colors[color].copy(alpha = 1f - t.value), topLeft = p, size = Size(8f, 8f))
        }
    }
}

/** A coloured hero block with a card laid over its lower edge; the content goes below. */
@Composable
fun KitHeroWithCard(
    modifier: Modifier = Modifier,
    hero: @Composable ColumnScope.() -> Unit = {},
    card: (@Composable ColumnScope.() -> Unit)? = null,
    overlap: Dp = 24.dp,
    content: @Composable ColumnScope.() -> Unit = {},
) {
    Column(modifier.fillMaxWidth()) {
        Column(
            Modifier.fillMaxWidth().background(LorrizaAppTheme.colors.primaryContainer)
                .padding(start = 16.dp, end = 16.dp, top = 16.dp, bottom = if (card != null) overlap + 16.dp else 16.dp),
            content = hero,
        )
        if (card != null) {
            KitCard(Modifier.padding(horizontal = 16.dp).offset(y = -overlap).fillMaxWidth(), content = card)
        }
        Column(Modifier.fillMaxWidth().padding(16.dp), content = content)
    }
}
