/*
 * Draws a bordered list card in Compose and the small pieces it is built from. LorrizaListCard
 * stacks a top row and then optional extra content, a progress bar and a row of action buttons.
 * The top row holds a leading slot, a flexible text column and a trailing value-or-status column.
 * A section is drawn only when its argument is non-null or non-empty, so callers turn sections on
 * just by passing data. Pill, fact, breakdown and action helpers draw the items, and icons for
 * pills, facts and actions go through CardIconView. CardMenu keeps its own open flag and shows
 * MenuOptionsDialog only while that flag is set.
 */
package ui.common

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.resources.painterResource
import ui.theme.LorrizaAppTheme
import utils.lorrizaBorder

/**
 * Every parameter except title is optional, and an unset one draws nothing. Colors and text styles
 * come from LorrizaAppTheme at composition time, so they follow the current theme.
 */
@Composable
fun LorrizaListCard(
    title: String,
    modifier: Modifier = Modifier,
    leading: (@Composable (() -> Unit))? = null,
    subtitle: String? = null,
    facts: List<CardFact> = emptyList(),
    pills: List<CardPill> = emptyList(),
    breakdown: List<CardBreakdownLine> = emptyList(),
    value: CardValue? = null,
    status: CardPill? = null,
    progress: CardProgress? = null,
    actions: List<CardAction> = emptyList(),
    menuTitle: String? = null,
    menu: List<LorrizaMenuDialogOption> = emptyList(),
    selected: Boolean = false,
    onClick: (() -> Unit)? = null,
    extra: (@Composable ColumnScope.() -> Unit)? = null
) {
    // A selected card gets a border in the primary color, and an unselected one gets the faint
    // overlayDark10 outline.
    val border = if (selected)
        LorrizaAppTheme.colors.primary
    else
        LorrizaAppTheme.colors.overlayDark10

    // Modifier order matters here. The clickable is added before the 12dp padding, so the padded
    // inset responds to taps too. When onClick is null, an empty Modifier is chained instead, so
    // the card gets no ripple and no click semantics.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .lorrizaBorder(border)
            .then(if (onClick != null) Modifier.clickable(onClick = onClick) else Modifier)
            .padding(12.dp)
    ) {
        // The children are aligned to the top, so the leading slot and the trailing column stay
        // level with the first title line when the title wraps to two lines.
        Row(verticalAlignment = Alignment.Top) {
            if (leading != null) {
                leading()
                Spacer(Modifier.width(12.dp))
            }

            // With weight(1f), this column is measured after the leading slot and the trailing
            // column and gets the width left over. A long title therefore ellipsizes instead of
            // pushing the value or menu off the card.
            Column(
                modifier = Modifier.weight(1f)
            ) {
                Text(
                    text = title,
                    style = LorrizaAppTheme.textStyles.semiBold.regular,
                    color = LorrizaAppTheme.colors.textColorDark,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2
                )

                if (subtitle != null) {
                    Text(
                        text = subtitle,
                        style = LorrizaAppTheme.textStyles.normal.small,
                        color = LorrizaAppTheme.colors.textColorLight,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 2,
                        modifier = Modifier.padding(top = 2.dp)
                    )
                }

                // FlowRow wraps the facts onto extra lines when they do not fit in one line, with
                // 12dp between items and 4dp between lines.
                if (facts.isNotEmpty()) {
                    FlowRow(
                        modifier = Modifier.padding(top = 6.dp),
                        horizontalArrangement = Arrangement.spacedBy(12.dp),
                        verticalArrangement = Arrangement.spacedBy(4.dp)
                    ) {
                        facts.forEach { CardFactView(fact = it) }
                    }
                }

                if (pills.isNotEmpty()) {
                    FlowRow(
                        modifier = Modifier.padding(top = 8.dp),
                        horizontalArrangement = Arrangement.spacedBy(6.dp),
                        verticalArrangement = Arrangement.spacedBy(6.dp)
                    ) {
                        pills.forEach { LorrizaPill(pill = it) }
                    }
                }

                // The breakdown panel clips before it fills, so the tint has rounded corners. The
                // inner padding comes after the background, so the tint also covers the padding
                // around the lines.
                if (breakdown.isNotEmpty()) {
                    Column(
                        modifier = Modifier
                            .padding(top = 8.dp)
                            .fillMaxWidth()
                            .clip(RoundedCornerShape(8.dp))
                            .background(LorrizaAppTheme.colors.overlayDark5)
                            .padding(horizontal = 10.dp, vertical = 6.dp),
                        verticalArrangement = Arrangement.spacedBy(6.dp)
                    ) {
                        breakdown.forEach { CardBreakdownView(line = it) }
                    }
                }
            }

            // The trailing column and its 8dp gap appear only when there is a value, a status or
            // at least one menu option.
            if (value != null || status != null || menu.isNotEmpty()) {
                Spacer(Modifier.width(8.dp))
                Column(horizontalAlignment = Alignment.End) {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        // The value takes precedence over the status. If a caller passes both,
                        // only the value is shown and the status pill is dropped.
                        when {
                            value != null -> Text(
                                text = value.text,
                                style = LorrizaAppTheme.textStyles.semiBold.regular,
                                color = value.color ?: LorrizaAppTheme.colors.textColorDark
                            )

                            status != null -> LorrizaPill(pill = status)
                        }
                        if (menu.isNotEmpty()) {
                            // Without a menuTitle, the card title is used both as the dialog
                            // heading and as the content description of the menu icon.
                            CardMenu(title = menuTitle ?: title, options = menu)
                        }
                    }
                    // A caption needs a value, so a card that shows only a status can never show a
                    // caption line.
                    value?.caption?.let { caption ->
                        Text(
                            text = caption,
                            style = LorrizaAppTheme.textStyles.normal.extraSmall,
                            color = value.captionColor ?: LorrizaAppTheme.colors.textColorLight,
                            modifier = Modifier.padding(top = 2.dp)
                        )
                    }
                }
            }
        }

        // extra runs with this outer Column as its receiver. Its content is therefore full card
        // width, below the top row and above the progress bar.
        extra?.invoke(this)

        if (progress != null) {
            Row(
                modifier = Modifier.padding(top = 10.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The track takes the width left after the optional label is measured. The fill
                // inside it is sized against this track, not against the whole card.
                Box(
                    Modifier
                        .weight(1f)
                        .height(6.dp)
                        .clip(RoundedCornerShape(3.dp))
                        .background(LorrizaAppTheme.colors.overlayDark10)
                ) {
                    // The fraction is clamped before use. For example, 0.25 fills a quarter of the
                    // track, 1.4 fills it completely and -0.2 leaves it empty, so bad input never
                    // overflows the track.
                    Box(
                        Modifier
                            .fillMaxWidth(progress.fraction.coerceIn(0f, 1f))
                            .height(6.dp)
                            .clip(RoundedCornerShape(3.dp))
                            .background(progress.color)
                    )
                }
                progress.label?.let { label ->
                    Text(
                        text = label,
                        style = LorrizaAppTheme.textStyles.medium.extraSmall,
                        color = LorrizaAppTheme.colors.textColorMedium,
                        modifier = Modifier.padding(start = 8.dp)
                    )
                }
            }
        }

        // Actions sit below a divider. spacedBy with Alignment.End packs the buttons against the
        // right edge, 4dp apart, however few there are.
        if (actions.isNotEmpty()) {
            Divider(
                color = LorrizaAppTheme.colors.borderColor,
                modifier = Modifier.padding(top = 10.dp, bottom = 6.dp)
            )
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(4.dp, Alignment.End),
                verticalAlignment = Alignment.Top
            ) {
                actions.forEach { CardActionButton(action = it) }
            }
        }
    }
}

/**
 * Gives the leading slot a 44dp profile image, which is clickable only when onClick is given.
 */
@Composable
fun CardPhoto(url: String?, onClick: (() -> Unit)? = null) {
    ProfileImage(
        modifier = Modifier
            .size(44.dp)
            .then(if (onClick != null) Modifier.clickable(onClick = onClick) else Modifier),
        url = url
    )
}

/**
 * RoundedCornerShape(50) means a 50 percent corner radius, which turns the pill into a capsule.
 * The fill is the pill color at 12 percent alpha, while the text and icon use the full color, so
 * they stay readable on it.
 */
@Composable
fun LorrizaPill(pill: CardPill, modifier: Modifier = Modifier) {
    Row(
        modifier = modifier
            .clip(RoundedCornerShape(50))
            .background(pill.color.copy(alpha = 0.12f))
            .padding(horizontal = 8.dp, vertical = 3.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        pill.icon?.let {
            CardIconView(icon = it, tint = pill.color, sizeDp = 12)
            Spacer(Modifier.width(4.dp))
        }
        Text(
            text = pill.text,
            style = LorrizaAppTheme.textStyles.medium.extraSmall,
            color = pill.color,
            maxLines = 1
        )
    }
}

@Composable
private fun CardFactView(fact: CardFact) {
    // A fact with no color of its own uses the medium text color. Its icon uses the same tint at
    // 0.8 alpha, so it reads slightly lighter than the text.
    val tint = fact.color ?: LorrizaAppTheme.colors.textColorMedium
    Row(verticalAlignment = Alignment.CenterVertically) {
        fact.icon?.let {
            CardIconView(icon = it, tint = tint.copy(alpha = 0.8f), sizeDp = 14)
            Spacer(Modifier.width(4.dp))
        }
        Text(
            text = fact.text,
            style = LorrizaAppTheme.textStyles.normal.extraSmall,
            color = tint,
            maxLines = 1
        )
    }
}

/**
 * The title and optional detail share the weighted width. The optional value keeps its natural
 * width at the right end, 8dp from the text.
 */
@Composable
private fun CardBreakdownView(line: CardBreakdownLine) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        Column(modifier = Modifier.weight(1f)) {
            Text(
                text = line.title,
                style = LorrizaAppTheme.textStyles.medium.extraSmall,
                color = LorrizaAppTheme.colors.textColorDark
            )
            line.detail?.let {
                Text(
                    text = it,
                    style = LorrizaAppTheme.textStyles.normal.extraSmall,
                    color = LorrizaAppTheme.colors.textColorLight
                )
            }
        }
        line.value?.let {
            Text(
                text = it,
                style = LorrizaAppTheme.textStyles.medium.small,
                color = LorrizaAppTheme.colors.textColorDark,
                modifier = Modifier.padding(start = 8.dp)
            )
        }
    }
}

/**
 * Each action is a 38dp circular tap target. Its icon falls back to the primary color, and it is
 * the only icon here that gets a content description.
 */
@Composable
private fun CardActionButton(action: CardAction) {
    Box(
        modifier = Modifier
            .size(38.dp)
            .clip(CircleShape)
            .background(LorrizaAppTheme.colors.overlayDark5)
            .clickable(onClick = action.onClick),
        contentAlignment = Alignment.Center
    ) {
        CardIconView(
            icon = action.icon,
            tint = action.tint ?: LorrizaAppTheme.colors.primary,
            sizeDp = 20,
            contentDescription = action.contentDescription
        )
    }
}

@Composable
private fun CardMenu(title: String, options: List<LorrizaMenuDialogOption>) {
    // The open flag is remembered at this call site, so each card keeps its own menu state. The
    // flag is reset if the card leaves composition.
    var open by remember { mutableStateOf(false) }
    Box(
        modifier = Modifier
            .padding(start = 4.dp)
            .size(32.dp)
            .clip(CircleShape)
            .clickable { open = true },
        contentAlignment = Alignment.Center
    ) {
        Icon(
            imageVector = Icons.Filled.MoreVert,
            modifier = Modifier.size(20.dp),
            tint = LorrizaAppTheme.colors.textColorMedium,
            contentDescription = title
        )
    }

    // The dialog is composed only while open is true. Its onDismiss clears the flag, which removes
    // the dialog again.
    if (open) {
        MenuOptionsDialog(
            menuTitle = title,
            onDismiss = { open = false },
            options = options
        )
    }
}

/**
 * Turns a CardIcon into a square icon of sizeDp. Vector icons are always tinted. Drawable icons
 * are tinted only when their tinted flag is set, and otherwise are drawn as an Image in their own
 * colors.
 */
@Composable
private fun CardIconView(
    icon: CardIcon,
    tint: Color,
    sizeDp: Int,
    contentDescription: String? = null
) {
    // The same size modifier is used by every branch, so all icon kinds come out at the same
    // square size.
    val m = Modifier.size(sizeDp.dp)
    when (icon) {
        is CardIcon.Vector -> Icon(
            imageVector = icon.vector,
            contentDescription = contentDescription,
            modifier = m,
            tint = tint
        )

        is CardIcon.Drawable ->
            if (icon.tinted) {
                Icon(
                    painter = painterResource(icon.res),
                    contentDescription = contentDescription,
                    modifier = m,
                    tint = tint
                )
            } else {
                Image(
                    painter = painterResource(icon.res),
                    contentDescription = contentDescription,
                    modifier = m
                )
            }
    }
}
