package ui.kit

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.School
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ui.theme.LorrizaAppTheme

/** Brand colour pairs beside [KitTints]. */
object KitTones {
    val brand @Composable get() = KitTint(LorrizaAppTheme.colors.primary, LorrizaAppTheme.colors.primaryContainer)
}

/** The app's mark: a school icon on a rounded brand tile. */
@Composable
fun KitBrandTile(size: Dp = 56.dp, iconSize: Dp = 32.dp, cornerOverride: Dp? = null) {
    Box(
        Modifier.size(size).clip(RoundedCornerShape(cornerOverride ?: (size * 0.28f))).background(LorrizaAppTheme.colors.primary),
        contentAlignment = Alignment.Center,
    ) {
        Icon(Icons.Outlined.School, contentDescription = null, tint = LorrizaAppTheme.colors.onPrimary, modifier = Modifier.size(iconSize))
    }
}

/** An empty list's icon and title. */
@Composable
fun KitEmptyState(title: String, icon: ImageVector, modifier: Modifier = Modifier) =
    KitEmpty(title = title, icon = icon, modifier = modifier)

/** The quiet line under the end of a list. */
@Composable
fun KitEndNote() {
    Text(
        "· · ·",
        color = LorrizaAppTheme.colors.textColorLight,
        style = LorrizaAppTheme.textStyles.normal.small,
        textAlign = TextAlign.Center,
        modifier = Modifier.fillMaxWidth().padding(vertical = 16.dp),
    )
}

/** A large figure, such as a total. */
@Composable
fun KitBigNumber(text: String) {
    Text(text, color = LorrizaAppTheme.colors.textColorDark, style = LorrizaAppTheme.textStyles.bold.extraLarge.copy(fontSize = 36.sp))
}

/** A ring filled to [percent], with the percent (or [label]) in the middle. */
@Composable
fun KitRing(percent: Int, label: String, size: Dp = 56.dp, color: Color = LorrizaAppTheme.colors.playGreen) {
    val track = color.copy(alpha = 0.15f)
    Box(Modifier.size(size), contentAlignment = Alignment.Center) {
        Canvas(Modifier.size(size)) {
            val stroke = Stroke(width = this.size.minDimension * 0.1f, cap = StrokeCap.Round)
            drawArc(track, 0f, 360f, false, style = stroke)
            drawArc(color, -90f, 3.6f * percent.coerceIn(0, 100), false, style = stroke)
        }
        Text(label.ifEmpty { "$percent%" }, color = LorrizaAppTheme.colors.textColorDark, style = LorrizaAppTheme.textStyles.semiBold.extraSmall)
    }
}

/** Figures side by side, each with its caption under it. */
@Composable
fun KitStatRow(stats: List<Pair<String, String>>, modifier: Modifier = Modifier) {
    Row(modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        stats.forEach { (value, caption) ->
            Column(
                Modifier.weight(1f).clip(RoundedCornerShape(12.dp)).background(LorrizaAppTheme.colors.cardBackgroundColor).padding(12.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Text(value, color = LorrizaAppTheme.colors.textColorDark, style = LorrizaAppTheme.textStyles.bold.large)
                Text(caption, color = LorrizaAppTheme.colors.textColorLight, style = LorrizaAppTheme.textStyles.normal.extraSmall, textAlign = TextAlign.Center)
            }
        }
    }
}

/** A tappable card on its tint, with an accent strip on the start edge. */
@Composable
fun KitTile(onClick: () -> Unit, tint: KitTint, accent: Color, content: @Composable ColumnScope.() -> Unit) {
    val shape = RoundedCornerShape(16.dp)
    Row(Modifier.fillMaxWidth().clip(shape).background(tint.soft).clickable(onClick = onClick)) {
        Box(Modifier.width(4.dp).height(72.dp).background(accent))
        Column(Modifier.weight(1f).padding(12.dp), verticalArrangement = Arrangement.spacedBy(6.dp), content = content)
    }
}

/** A card that suggests trying something: icon, small heading, title, text, try and dismiss. */
@Composable
fun KitTryCard(
    icon: ImageVector,
    eyebrow: String,
    title: String,
    body: String,
    tint: KitTint,
    dismissLabel: String,
    onTry: () -> Unit,
    onDismiss: () -> Unit,
) {
    val shape = RoundedCornerShape(16.dp)
    Column(
        Modifier.fillMaxWidth().clip(shape).background(tint.soft).border(1.dp, tint.solid.copy(alpha = 0.2f), shape)
            .clickable(onClick = onTry).padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(6.dp),
    ) {
        Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            KitIconSquare(icon, tint, 32.dp)
            Text(eyebrow, color = tint.solid, style = LorrizaAppTheme.textStyles.semiBold.extraSmall)
        }
        Text(title, color = LorrizaAppTheme.colors.textColorDark, style = LorrizaAppTheme.textStyles.semiBold.small)
        Text(body, color = LorrizaAppTheme.colors.textColorMedium, style = LorrizaAppTheme.textStyles.normal.extraSmall)
        Row {
            Spacer(Modifier.weight(1f))
            KitTextButton(dismissLabel, onDismiss)
        }
    }
}

/** The bottom tab bar: one item per tab, the selected one in the brand colour. */
@Composable
fun KitBottomBar(items: List<KitBarItem>, selectedId: String, onSelect: (String) -> Unit) {
    Row(Modifier.fillMaxWidth().background(LorrizaAppTheme.colors.cardBackgroundColor).padding(vertical = 6.dp)) {
        items.forEach { item ->
            val selected = item.key == selectedId
            val color = if (selected) LorrizaAppTheme.colors.primary else LorrizaAppTheme.colors.textColorLight
            Column(
                Modifier.weight(1f).clickable { onSelect(item.key) }.padding(vertical = 4.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Icon(item.icon, contentDescription = null, tint = color, modifier = Modifier.size(24.dp))
                Text(item.label, color = color, style = LorrizaAppTheme.textStyles.medium.extraSmall, maxLines = 1)
            }
        }
    }
}

/** A row of a list: its content on the start side, [trailing] on the end. */
@Composable
fun KitListRow(
    modifier: Modifier = Modifier,
    contentPadding: PaddingValues = PaddingValues(horizontal = 16.dp, vertical = 12.dp),
    trailing: @Composable RowScope.() -> Unit = {},
    content: @Composable RowScope.() -> Unit,
) {
    Row(modifier.fillMaxWidth().padding(contentPadding), verticalAlignment = Alignment.CenterVertically) {
        Row(Modifier.weight(1f), verticalAlignment = Alignment.CenterVertically, content = content)
        trailing()
    }
}

/** How a [KitButton] looks: filled, or outlined. */
enum class KitButtonStyle { Primary, Secondary }

/** How wide a [KitButton] is: as its text, or the whole row. */
enum class KitButtonHor { Wrap, Fill }

/** A rounded button; while [loading] it shows a spinner and takes no taps. */
@Composable
fun KitButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    style: KitButtonStyle = KitButtonStyle.Primary,
    leading: ImageVector? = null,
    enabled: Boolean = true,
    loading: Boolean = false,
    horizontal: KitButtonHor = KitButtonHor.Wrap,
) {
    val shape = RoundedCornerShape(50)
    val primary = style == KitButtonStyle.Primary
    val tint = if (enabled) LorrizaAppTheme.colors.primary else LorrizaAppTheme.colors.overlayDark30
    val content = if (primary) LorrizaAppTheme.colors.onPrimary else tint
    Row(
        modifier
            .then(if (horizontal == KitButtonHor.Fill) Modifier.fillMaxWidth() else Modifier)
            .clip(shape)
            .background(if (primary) tint else Color.Transparent)
            .border(1.dp, tint, shape)
            .clickable(enabled = enabled && !loading, onClick = onClick)
            .padding(horizontal = 20.dp, vertical = 12.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.CenterHorizontally),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        if (loading) CircularProgressIndicator(Modifier.size(18.dp), color = content, strokeWidth = 2.dp)
        else if (leading != null) Icon(leading, contentDescription = null, tint = content, modifier = Modifier.size(18.dp))
        Text(text, color = content, style = LorrizaAppTheme.textStyles.semiBold.small, maxLines = 1)
    }
}
