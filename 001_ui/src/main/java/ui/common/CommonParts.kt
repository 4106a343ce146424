package ui.common

import androidx.compose.foundation.background
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.Alignment
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import data.network.dto.SyncProgressInfo
import ui.kit.KitProgressBar
import ui.theme.LorrizaAppTheme

/** The two looks of a dialog: a regular one, and a red one for deleting. */
enum class DialogType { Regular, Delete }

/** A dialog button's weight: filled, or outlined. */
enum class DialogButtonType { Primary, Secondary }

/** One button of a dialog's button strip. */
class DialogButtonOption(
    type: DialogButtonType,
    val text: String,
    enabled: Boolean = true,
    val onClick: () -> Unit,
) {
    val buttonType: DialogButtonType = type
    val isEnable: Boolean = enabled
}

/** The app's plain card: rounded, filled with the card colour, with a faint border. */
@Composable
fun AppCard(
    modifier: Modifier = Modifier,
    onClick: (() -> Unit)? = null,
    content: @Composable ColumnScope.() -> Unit,
) {
    val shape = RoundedCornerShape(16.dp)
    Column(
        modifier = modifier
            .clip(shape)
            .background(LorrizaAppTheme.colors.cardBackgroundColor)
            .border(1.dp, LorrizaAppTheme.colors.overlayDark10, shape)
            .then(if (onClick != null) Modifier.clickable(onClick = onClick) else Modifier)
            .padding(LorrizaAppTheme.dimensions.mediumPadding),
        content = content,
    )
}

/** Calls [onResume] each time the screen comes back to the front (and once when first shown). */
@Composable
fun DisposableEffectOnResume(onResume: () -> Unit) {
    val lifecycleOwner = LocalLifecycleOwner.current
    val latest by rememberUpdatedState(onResume)
    DisposableEffect(lifecycleOwner) {
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME) latest()
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        onDispose { lifecycleOwner.lifecycle.removeObserver(observer) }
    }
}

private val LINK = Regex("""(https?://|www\.)[^\s]+""")

/** Text whose web links are underlined and open in the browser when tapped. */
@Composable
fun LinkifiedText(text: String, style: TextStyle, color: Color, modifier: Modifier = Modifier) {
    val uriHandler = LocalUriHandler.current
    val linkColor = LorrizaAppTheme.colors.primary
    val annotated = buildAnnotatedString {
        append(text)
        LINK.findAll(text).forEach { match ->
            addStyle(SpanStyle(color = linkColor, textDecoration = TextDecoration.Underline), match.range.first, match.range.last + 1)
            addStringAnnotation("url", match.value, match.range.first, match.range.last + 1)
        }
    }
    ClickableText(annotated, modifier = modifier, style = style.copy(color = color)) { offset ->
        annotated.getStringAnnotations("url", offset, offset).firstOrNull()?.let { link ->
            uriHandler.openUri(if (link.item.startsWith("www.")) "https://${link.item}" else link.item)
        }
    }
}

/** A selectable chip of a filter row. */
@Composable
fun LorrizaFilterChip(text: String, selected: Boolean, onClick: () -> Unit, modifier: Modifier = Modifier) {
    val shape = RoundedCornerShape(50)
    Text(
        text,
        color = if (selected) LorrizaAppTheme.colors.onPrimary else LorrizaAppTheme.colors.textColorMedium,
        style = LorrizaAppTheme.textStyles.medium.small,
        maxLines = 1,
        modifier = modifier
            .clip(shape)
            .background(if (selected) LorrizaAppTheme.colors.primary else LorrizaAppTheme.colors.cardBackgroundColor)
            .border(1.dp, if (selected) Color.Transparent else LorrizaAppTheme.colors.overlayDark10, shape)
            .clickable(onClick = onClick)
            .padding(horizontal = 14.dp, vertical = 7.dp),
    )
}

/** While a sync runs: which table is loading and how far the whole sync is. Nothing when idle or done. */
@Composable
fun SyncProgressBanner(progress: SyncProgressInfo?, modifier: Modifier = Modifier) {
    if (progress == null || progress.isComplete) return
    AppCard(modifier = modifier.fillMaxWidth()) {
        Text(
            "${progress.getDisplayName()} ${progress.overallProgress}%",
            color = LorrizaAppTheme.colors.textColorMedium,
            style = LorrizaAppTheme.textStyles.normal.small,
        )
        KitProgressBar(
            progress = progress.overallProgress / 100f,
            modifier = Modifier.fillMaxWidth().padding(top = 8.dp),
        )
    }
}

/** A title with a lighter line of explanation under it. */
@Composable
fun InfoText(title: String, description: String, modifier: Modifier = Modifier) {
    Column(modifier) {
        Text(title, color = LorrizaAppTheme.colors.textColorDark, style = LorrizaAppTheme.textStyles.medium.small)
        Text(description, color = LorrizaAppTheme.colors.textColorLight, style = LorrizaAppTheme.textStyles.normal.extraSmall)
    }
}

/** A small filled circle: a legend swatch, or a separator between words. */
@Composable
fun Dot(modifier: Modifier = Modifier, size: Dp = 4.dp, color: Color = LorrizaAppTheme.colors.textColorLight) {
    Box(modifier.size(size).clip(CircleShape).background(color))
}

/** A row of [LorrizaFilterChip]s that scrolls sideways when they don't fit. */
@Composable
fun LorrizaFilterChipRow(modifier: Modifier = Modifier, content: @Composable RowScope.() -> Unit) {
    Row(
        modifier.horizontalScroll(rememberScrollState()),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically,
        content = content,
    )
}
