/*
 * Stateless Compose controls styled from LorrizaAppTheme: a chip, a search field, a segmented
 * switcher, a labelled wrapper and an icon option tile. Each receives its current value from the
 * caller and reports user input only through its callback, so the caller owns all state and must
 * pass back the new value for the UI to change. Most controls chain clip, then background, then
 * clickable, then padding, so the fill and touch ripple follow the rounded shape and the padded
 * area is part of the tap target.
 */
package ui.kit

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Search
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import repository.ActivityLog
import ui.theme.LorrizaAppTheme

/** Small filter / quick-action chip. */
@Composable
fun KitChip(text: String, selected: Boolean, modifier: Modifier = Modifier, onClick: () -> Unit) {
    val t = LorrizaAppTheme.textStyles.medium.small
    // RoundedCornerShape(50) means 50 percent corners, giving fully round pill ends at any height.
    // When selected, the border is transparent so only the primary fill shows.
    Text(
        text = text,
        color = if (selected) LorrizaAppTheme.colors.onPrimary else LorrizaAppTheme.colors.textColorMedium,
        style = t,
        maxLines = 1,
        modifier = modifier
            .clip(RoundedCornerShape(50))
            .background(if (selected) LorrizaAppTheme.colors.primary else LorrizaAppTheme.colors.cardBackgroundColor)
            .border(
                width = 1.dp,
                color = if (selected) Color.Transparent else LorrizaAppTheme.colors.overlayDark10,
                shape = RoundedCornerShape(50),
            )
            .clickable(onClick = onClick)
            .padding(horizontal = 14.dp, vertical = 7.dp),
    )
}

/** Brand-aware search field (filled pill, gray icon, no underline). */
@Composable
fun KitSearchField(query: String, hint: String, modifier: Modifier = Modifier, onChange: (String) -> Unit) {
    // Uses the same pill shape as KitChip. Vertical padding sets the field height around the
    // single-line text.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(50))
            .background(LorrizaAppTheme.colors.searchFieldBackground)
            .padding(horizontal = 14.dp, vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(
            Icons.Outlined.Search,
            contentDescription = null,
            tint = LorrizaAppTheme.colors.textColorLight,
            modifier = Modifier.size(18.dp),
        )
        Spacer(Modifier.width(8.dp))
        // The weighted Box takes the width left after the icon and spacer. Because it stacks its
        // children, the hint and the text field share one position.
        Box(modifier = Modifier.weight(1f)) {
            // The hint shows only while the query is empty. BasicTextField draws no background of
            // its own, so the hint stays visible beneath the empty field.
            if (query.isEmpty()) {
                Text(
                    text = hint,
                    color = LorrizaAppTheme.colors.textColorLight,
                    style = LorrizaAppTheme.textStyles.normal.small,
                    maxLines = 1,
                )
            }
            // onValueChange fires only for user edits, not when the caller sets query. Because
            // ActivityLog.touch() is called before onChange, only typing reaches it.
            BasicTextField(
                value = query,
                onValueChange = {
                    ActivityLog.touch()
                    onChange(it)
                },
                singleLine = true,
                textStyle = LorrizaAppTheme.textStyles.normal.small
                    .copy(color = LorrizaAppTheme.colors.textColorDark),
                cursorBrush = SolidColor(LorrizaAppTheme.colors.primary),
                modifier = Modifier.fillMaxWidth(),
            )
        }
    }
}

/**
 * Segmented control / tab switcher: an equal-width segment per [options] entry. The selected segment is
 * filled with the card background on the surface-variant track. [onSelect] fires with the chosen value.
 */
@Composable
fun <T> KitSegmented(
    options: List<Pair<T, String>>,
    selected: T,
    modifier: Modifier = Modifier,
    onSelect: (T) -> Unit,
) {
    // The 4dp track padding and 4dp spacing leave an even gap around and between segments. The 9dp
    // segment corners sit inside the track's 12dp corners.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(12.dp))
            .background(LorrizaAppTheme.colors.surfaceVariant)
            .padding(4.dp),
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        verticalAlignment = Alignment.Top,
    ) {
        // With an empty options list, only the padded track is drawn.
        for ((value, label) in options) {
            // Selection uses ==, so if selected matches no option no segment is highlighted. If
            // several options are equal to it, each of them is highlighted.
            val on = value == selected
            // weight(1f) on every segment splits the row evenly; for example, three options each
            // get one third of the width after spacing. The click wraps the whole segment, padding
            // included.
            Text(
                text = label,
                style = if (on) LorrizaAppTheme.textStyles.semiBold.small else LorrizaAppTheme.textStyles.medium.small,
                color = if (on) LorrizaAppTheme.colors.textColorDark else LorrizaAppTheme.colors.textColorMedium,
                textAlign = TextAlign.Center,
                maxLines = 1,
                modifier = Modifier
                    .weight(1f)
                    .clip(RoundedCornerShape(9.dp))
                    .background(if (on) LorrizaAppTheme.colors.cardBackgroundColor else Color.Transparent)
                    .clickable { onSelect(value) }
                    .padding(vertical = 9.dp),
            )
        }
    }
}

/**
 * A small medium-weight label placed above its [content], 8dp apart.
 */
@Composable
fun KitLabelled(label: String, modifier: Modifier = Modifier, content: @Composable () -> Unit) {
    // The 8dp spacing is applied only between the label and content.
    Column(modifier = modifier, verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Text(text = label, color = LorrizaAppTheme.colors.textColorMedium, style = LorrizaAppTheme.textStyles.medium.small)
        content()
    }
}

/**
 * A standard option-picker tile: a small round badge holding an icon, followed by the label. Filled with
 * the surface variant and a faint border when unselected; filled and bordered with the tile [tint] when
 * selected, where the badge and label switch to the on-status color.
 */
@Composable
fun KitModeOption(
    icon: ImageVector,
    text: String,
    tint: KitTint,
    selected: Boolean,
    modifier: Modifier,
    onClick: () -> Unit,
) {
    // The same shape is used for clip and border so the fill, outline and ripple line up.
    val shape = RoundedCornerShape(14.dp)
    val idle = LorrizaAppTheme.colors.textColorLight
    // modifier has no default, so callers must supply one, for example a weight when tiles share a
    // row.
    Row(
        modifier = modifier
            .clip(shape)
            .background(if (selected) tint.solid else LorrizaAppTheme.colors.surfaceVariant)
            .border(1.5.dp, if (selected) tint.solid else LorrizaAppTheme.colors.overlayDark10, shape)
            .clickable(onClick = onClick)
            .padding(horizontal = 8.dp, vertical = 10.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The badge colors invert on selection. When selected it is filled with onStatus and holds
        // an icon in the tile tint. When unselected it uses the idle color, and the icon takes the
        // surface-variant fill, so it looks cut out of the tile.
        Box(
            modifier = Modifier
                .size(20.dp)
                .clip(CircleShape)
                .background(if (selected) LorrizaAppTheme.colors.onStatus else idle),
            contentAlignment = Alignment.Center,
        ) {
            Icon(
                icon,
                contentDescription = null,
                tint = if (selected) tint.solid else LorrizaAppTheme.colors.surfaceVariant,
                modifier = Modifier.size(13.dp),
            )
        }
        // Ellipsis with maxLines = 1 keeps long labels from growing the tile's height. The 6dp
        // start padding spaces the label from the badge.
        Text(
            text = text,
            color = if (selected) LorrizaAppTheme.colors.onStatus else idle,
            style = LorrizaAppTheme.textStyles.semiBold.small,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            modifier = Modifier.padding(start = 6.dp),
        )
    }
}
