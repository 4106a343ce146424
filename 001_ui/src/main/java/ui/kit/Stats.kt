/*
 * Builds the stateless summary widgets for the kit: a wrapping grid of stat tiles, a single meta
 * text line, a baseline-aligned headline with an amount and caption, and a footer bar with a top
 * divider. Each composable draws only from its arguments and the LorrizaAppTheme colours and text
 * styles. None of them keeps state, so they can be called independently and in any order. Callers
 * pass already formatted strings for values and amounts.
 */
package ui.kit

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import ui.theme.LorrizaAppTheme
import ui.theme.bottomBarBackground
import utils.mediumShape

/**
 * The stat strip: each tile has a soft tinted background carrying a solid
 * icon badge, a prominent value and a small medium-weight label. The strip
 * wraps — a neat 2×2 block for four stats, three per row otherwise.
 */
@Composable
fun KitStatTiles(stats: List<KitStat>, modifier: Modifier = Modifier) {
    // An empty list returns before any Column is emitted, so the strip takes no space at all.
    if (stats.isEmpty()) return
    Column(modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        // Four stats are chunked by 2 into two rows of two; any other count is chunked by 3, so 5
        // gives rows of 3 and 2, and 7 gives 3, 3 and 1.
        stats.chunked(if (stats.size == 4) 2 else 3).forEach { line ->
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                // Each tile has weight 1f, so the tiles in a row share its width equally after the
                // 8dp gaps; a shorter last row has wider tiles, and a lone tile spans the full
                // width.
                line.forEach { stat ->
                    Row(
                        modifier = Modifier
                            .weight(1f)
                            .clip(mediumShape)
                            .background(stat.tint.soft)
                            .padding(horizontal = 10.dp, vertical = 12.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // The badge is 30dp and holds an 18dp icon centred inside it, which leaves
                        // a 6dp margin on each side.
                        Box(
                            modifier = Modifier
                                .size(30.dp)
                                .clip(RoundedCornerShape(10.dp))
                                .background(stat.tint.solid),
                            contentAlignment = Alignment.Center
                        ) {
                            // The icon has a null content description, so it is treated as
                            // decorative and only the value and label carry meaning.
                            Icon(stat.icon, null, Modifier.size(18.dp), LorrizaAppTheme.colors.onStatus)
                        }
                        Column(Modifier.padding(start = 8.dp)) {
                            // The value uses the same solid tint as the badge, so the colour ties
                            // the number to its icon.
                            Text(
                                stat.value,
                                color = stat.tint.solid,
                                maxLines = 1,
                                style = LorrizaAppTheme.textStyles.bold.large
                            )
                            // The label ellipsizes at one line, so a long label cannot push the
                            // tile taller than its neighbours.
                            Text(
                                stat.label,
                                color = LorrizaAppTheme.colors.textColorMedium,
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 1,
                                style = LorrizaAppTheme.textStyles.medium.extraSmall
                            )
                        }
                    }
                }
            }
        }
    }
}

/** One line of meta context text. */
@Composable
fun KitMetaLine(text: String, modifier: Modifier = Modifier) =
    Text(
        text,
        modifier.fillMaxWidth(),
        LorrizaAppTheme.colors.textColorMedium,
        style = LorrizaAppTheme.textStyles.medium.small
    )


/** The results head line: a semi-bold amount and the caption next to it. */
@Composable
fun KitTotalLine(amount: String, caption: String, modifier: Modifier = Modifier) {
    Row(
        modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 12.dp),
        horizontalArrangement = Arrangement.Start
    ) {
        // Both texts use alignByBaseline, so the smaller caption sits on the amount's first
        // baseline instead of being top-aligned.
        Text(
            text = amount,
            modifier = Modifier.alignByBaseline(),
            style = LorrizaAppTheme.textStyles.semiBold.extraLarge,
            color = LorrizaAppTheme.colors.textColorDark
        )
        Text(
            text = caption,
            modifier = Modifier
                .alignByBaseline()
                .padding(start = 8.dp),
            style = LorrizaAppTheme.textStyles.normal.small,
            color = LorrizaAppTheme.colors.textColorMedium
        )
    }
}

/**
 * The bottom summary bar: a top divider, then the caption (up to two
 * lines) and the amount on the card-coloured footer background.
 */
@Composable
fun KitSummaryBar(amount: String, caption: String, modifier: Modifier = Modifier) {
    // The footer background wraps the whole Column, so the divider is drawn on it as well.
    Column(
        modifier.fillMaxWidth().bottomBarBackground(LorrizaAppTheme.colors.cardBackgroundColor)
    ) {
        // The divider is the Column's first child, so it always sits above the row.
        Divider(color = LorrizaAppTheme.colors.overlayDark10)
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 10.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            // A Row measures children without weight first, so the amount keeps its full width and
            // the weighted caption takes what remains, wrapping to at most two lines.
            Text(
                caption,
                Modifier.weight(1f),
                LorrizaAppTheme.colors.textColorMedium,
                maxLines = 2,
                style = LorrizaAppTheme.textStyles.normal.small,
            )
            // The 12dp start padding keeps a gap between the amount and the caption, even when the
            // caption fills its share of the row.
            Text(
                amount,
                Modifier.padding(start = 12.dp),
                LorrizaAppTheme.colors.textColorDark,
                style = LorrizaAppTheme.textStyles.semiBold.large,
            )
        }
    }
}
