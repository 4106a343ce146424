package ui.settings.featureSettings

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.KeyboardArrowRight
import androidx.compose.material.icons.outlined.Check
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.settings
import ui.theme.LorrizaAppTheme
import utils.p_s_Md
import utils.p_t_Es

// Spring stiffness shared by the toggle thumb ([FeatureToggle]) and the icon
// tile scale ([FeatureIconTile]), so both can be tuned from a single place.
private const val TOGGLE_STIFFNESS = 400f

// A feature toggle card. Animated values:
//  - colors (title, tile fill/tint) ease with tween(260)
//  - spatial values (thumb travel, tile scale) spring with stiffness
//    TOGGLE_STIFFNESS
@Composable
internal fun FeatureToggleCard(
    modifier: Modifier = Modifier,
    item: FeatureItem,
    isChild: Boolean = false,
) {
    // A locked item never counts as active, even when item.enabled is true, so every ON styling
    // and the switch show it as off.
    val isLocked = item.lockedReason != null
    val isActive = item.enabled && !isLocked

    // The title color depends only on the lock state, not on enabled, so toggling a feature does
    // not change the title.
    val titleColor = animateColorAsState(
        if (isLocked) LorrizaAppTheme.colors.textColorLight else LorrizaAppTheme.colors.textColorDark,
        tween(260),
    )

    Row(
        modifier = modifier
            .fillMaxWidth()
            // Whole row is the hit-target. Locked features have nothing to toggle.
            .clickable(enabled = !isLocked) { item.onToggle(!item.enabled) }
            // Children get a larger leading inset.
            .padding(
                start = if (isChild) 56.dp else 12.dp,
                top = 12.dp, end = 12.dp, bottom = 12.dp,
            ),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        FeatureIconTile(
            icon = item.icon,
            accent = item.accent,
            isActive = isActive,
            isLocked = isLocked,
        )

        // weight(1f) takes all the space left after the tile and the switch, which pushes the
        // switch to the row's end. Long text wraps here instead of squeezing the switch.
        Column(
            modifier = Modifier
                .weight(1f)
                .p_s_Md(),
        ) {
            Text(
                text = item.title,
                color = titleColor.value,
                style = LorrizaAppTheme.textStyles.semiBold.small,
            )
            Text(
                text = item.description,
                modifier = Modifier.p_t_Es(),
                color = LorrizaAppTheme.colors.textColorMedium,
                style = LorrizaAppTheme.textStyles.normal.extraSmall,
            )
            // Locked feature: show why.
            item.lockedReason?.let { reason ->
                Text(
                    text = reason,
                    modifier = Modifier.p_t_Es(),
                    color = LorrizaAppTheme.colors.accentColor,
                    style = LorrizaAppTheme.textStyles.medium.extraSmall,
                )
            }
        }

        // checked is isActive, which equals item.enabled whenever the switch is enabled, so
        // onCheckedChange(!checked) sends the same value as the row's own click.
        FeatureToggle(
            checked = isActive,
            enabled = !isLocked,
            onCheckedChange = item.onToggle,
        )
    }
}

// Rounded icon tile that tints in the feature's accent when active. Animates
// with the 260ms color tween plus an underdamped scale pop (0.92 -> 1.0) so
// turning a feature on "clicks" along with the thumb instead of just changing color.
@Composable
private fun FeatureIconTile(
    icon: DrawableResource,
    accent: Color,
    isActive: Boolean,
    isLocked: Boolean,
) {
    val tileColor = animateColorAsState(
        when {
            // Only the active case differs. Locked and inactive tiles share the same neutral fill.
            isActive -> accent.copy(alpha = 0.18f)
            isLocked -> LorrizaAppTheme.colors.overlayDark5
            else -> LorrizaAppTheme.colors.overlayDark5
        },
        tween(260),
    )
    val iconColor = animateColorAsState(
        if (isActive) accent else LorrizaAppTheme.colors.textColorLight,
        tween(260),
    )
    // Underdamped so the pop has a visible settle; shares [TOGGLE_STIFFNESS]
    // with the toggle thumb.
    val iconScale = animateFloatAsState(
        if (isActive) 1f else 0.92f,
        spring(dampingRatio = 0.5f, stiffness = TOGGLE_STIFFNESS),
    )

    // Scale is applied before clip and background, so the rounded fill shrinks along with the
    // icon. It is a draw-time transform, so at 0.92 the tile looks about 40.5dp wide while its
    // layout slot stays 44dp and neighbours do not shift.
    Box(
        modifier = Modifier
            .size(44.dp)
            .scale(iconScale.value)
            .clip(RoundedCornerShape(13.dp))
            .background(tileColor.value),
        contentAlignment = Alignment.Center,
    ) {
        Icon(
            painter = painterResource(icon),
            contentDescription = null,
            modifier = Modifier.size(22.dp),
            tint = iconColor.value,
        )
    }
}

// Custom switch: primary track when ON, neutral overlay when OFF, dimmer
// overlay when disabled; round thumb with a 3dp inset whose offset springs
// with an underdamped overshoot. Track color eases with a tween.
@Composable
fun FeatureToggle(
    modifier: Modifier = Modifier,
    checked: Boolean,
    enabled: Boolean = true,
    onCheckedChange: (Boolean) -> Unit,
) {
    // 50 x 30 track, 24 thumb, 3dp inset (24 + 2*3 = 30).
    val trackW = 50.dp
    val trackH = 30.dp
    val thumb = 24.dp
    val inset = 3.dp
    // With the 50dp track, 24dp thumb and 3dp inset this is 23dp, so the thumb's right edge lands
    // at 47dp and leaves the same 3dp gap on the right as on the left. The thumb travels 20dp
    // between the two ends.
    val maxOffset = trackW - thumb - inset

    val trackColor = animateColorAsState(
        when {
            // The disabled case is checked first, so a disabled switch keeps the dim track even
            // when checked is true.
            !enabled -> LorrizaAppTheme.colors.overlayDark10
            checked -> LorrizaAppTheme.colors.primary
            else -> LorrizaAppTheme.colors.overlayDark20
        },
        tween(260),
    )
    // The thumb moves between inset (3dp) and maxOffset (23dp). A damping ratio below 1 lets it
    // overshoot slightly before it settles.
    val thumbOffset = animateDpAsState(
        if (checked) maxOffset else inset,
        spring(dampingRatio = 0.75f, stiffness = TOGGLE_STIFFNESS),
    )

    // No ripple here: indication=null skips only the visual effect, the click
    // stays intact.
    val touchSource = remember { MutableInteractionSource() }

    Box(
        modifier = modifier
            .size(trackW, trackH)
            .clip(CircleShape)
            .background(trackColor.value)
            .clickable(
                interactionSource = touchSource,
                indication = null,
                enabled = enabled,
                onClick = { onCheckedChange(!checked) },
            ),
        contentAlignment = Alignment.CenterStart,
    ) {
        // CenterStart centers the 24dp thumb vertically in the 30dp track, which gives the 3dp top
        // and bottom inset. Only x is offset.
        Box(
            modifier = Modifier
                .offset(x = thumbOffset.value)
                .size(thumb)
                .clip(CircleShape)
                .background(LorrizaAppTheme.colors.onPrimary),
        )
    }
}

/**
 * A feature rendered as a toggle CARD:
 *
 * - icon tile + title on top, a divider (accent-tinted when ON, neutral when
 *   OFF), then the description;
 * - the "Settings" target is shown only when the feature is active and
 *   [onSettings] is given;
 * - the whole card toggles to the opposite state on tap.
 *
 * The card background and border animate with a 220ms tween.
 * Locked features never activate; their [FeatureItem.lockedReason] is shown
 * under the description.
 */
@Composable
internal fun FeatureTile(
    item: FeatureItem,
    modifier: Modifier = Modifier,
    // Opens the feature's own settings. Null = no target.
    onSettings: (() -> Unit)? = null,
) {
    // Same rule as in FeatureToggleCard: a lockedReason forces the inactive look and disables the
    // card's click.
    val isLocked = item.lockedReason != null
    val isActive = item.enabled && !isLocked

    // Shared outer shape, also clips the inner surface to match.
    val shape = RoundedCornerShape(LorrizaAppTheme.dimensions.mediumPadding)

    // Card surface: ON gets a FAINT wash of the accent over the card fill so the
    // state tints with the feature's own color; OFF stays plain card background.
    val cardBg = animateColorAsState(
        if (isActive) item.accent.copy(alpha = 0.05f) else LorrizaAppTheme.colors.cardBackgroundColor,
        tween(220),
    )
    // Border: accent when ON (1.5dp), neutral when OFF (1dp).
    val borderColor = animateColorAsState(
        if (isActive) item.accent else LorrizaAppTheme.colors.overlayDark10,
        tween(220),
    )
    // Border width is hard-switched, not animated.
    val borderWidth: Dp = if (isActive) 1.5.dp else 1.dp
    // The click comes after clip, so any press indication is drawn within the rounded shape.
    Box(
        modifier = modifier
            // clip FIRST so the background is cut to the rounded corners, then
            // the matching border strokes that same contour on top.
            .clip(shape)
            .background(cardBg.value, shape)
            .border(borderWidth, borderColor.value, shape)
            // Whole card toggles. Locked has nothing to toggle.
            .clickable(enabled = !isLocked) { item.onToggle(!item.enabled) },
        contentAlignment = Alignment.TopStart,
    ) {
        // fillMaxSize makes the content fill whatever size the caller's modifier gives the card.
        // The 12dp padding is measured inside the border.
        Column(modifier = Modifier.fillMaxSize().padding(12.dp)) {
            // Row 1: icon tile + title (the feature's identity, on top).
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Small rounded icon tile; ON tints its fill with the accent and a
                // checkmark badge shows on the tile's top-right corner.
                val tileColor =
                    if (isActive) item.accent.copy(alpha = 0.18f)
                    else LorrizaAppTheme.colors.overlayDark5
                // Badge in a wrapping Box so it can overlap the tile's corner. Drawn
                // after the tile so it sits on top, pushed past the corner, ringed in
                // the card surface so it reads as a cutout sticker.

                Box(contentAlignment = Alignment.TopStart) {
                    Box(
                        modifier = Modifier
                            .size(32.dp)
                            .clip(RoundedCornerShape(10.dp))
                            .background(tileColor),
                        contentAlignment = Alignment.Center,
                    ) {
                        Icon(
                            painter = painterResource(item.icon),
                            contentDescription = null,
                            modifier = Modifier.size(18.dp),
                            tint = if (isActive) item.accent else LorrizaAppTheme.colors.textColorLight,
                        )
                    }

                    // The outer Box takes the tile's 32dp size. TopEnd puts the 18dp badge at x =
                    // 14dp, and the offset moves it to span 20..38dp across and -6..12dp down, 6dp
                    // past the tile's top and right edges. Offset does not change layout, so the
                    // title's 12dp start padding is still measured from the 32dp tile, and the
                    // badge overlaps half of that gap.
                    if (isActive) {
                        Box(
                            modifier = Modifier
                                .align(Alignment.TopEnd)
                                .offset(x = 6.dp, y = (-6).dp)
                                .size(18.dp)
                                .clip(CircleShape)
                                .background(item.accent)
                                // Ring in the surface so the badge "cuts out" of the tile.
                                .border(2.dp, LorrizaAppTheme.colors.cardBackgroundColor, CircleShape),
                            contentAlignment = Alignment.Center,
                        ) {
                            Icon(
                                imageVector = Icons.Outlined.Check,
                                contentDescription = null,
                                modifier = Modifier.size(11.dp),
                                tint = LorrizaAppTheme.colors.onPrimary,
                            )
                        }
                    }
                }

                // The 12dp start padding is counted from the 32dp tile, not from the badge that
                // sticks out past it.
                Text(
                    text = item.title,
                    modifier = Modifier.weight(1f).padding(start = 12.dp),
                    // semiBold so the title reads as the heading.
                    style = LorrizaAppTheme.textStyles.semiBold.small,
                    color = if (isLocked) LorrizaAppTheme.colors.textColorLight
                    else LorrizaAppTheme.colors.textColorDark,
                    // Long titles wrap across up to 3 lines; beyond that they
                    // are ellipsized.
                    overflow = androidx.compose.ui.text.style.TextOverflow.Ellipsis,
                    maxLines = 3,

                )
            }

            // Divider under the title, tinted with the accent when ON.
            val divColor =
                if (isActive) item.accent.copy(alpha = 0.25f)
                else LorrizaAppTheme.colors.overlayDark10
            // Padding comes before height and background, so only the 1dp line is painted, with
            // 10dp of empty space above and below it (21dp in total).
            Box(
                modifier = Modifier
                    // Full width - aligned with the description below it.
                    .padding(vertical = 10.dp)
                    .fillMaxWidth()
                    .height(1.dp)
                    .background(divColor),
            )

            // Description - the feature's explanation, directly under the divider.
            Text(
                text = item.description,
                style = LorrizaAppTheme.textStyles.normal.extraSmall,
                color = if (isLocked) LorrizaAppTheme.colors.textColorLight
                else LorrizaAppTheme.colors.textColorMedium,
            )

            // Locked feature: why it's gated.
            item.lockedReason?.let { reason ->
                Text(
                    text = reason,
                    modifier = Modifier.p_t_Es(),
                    color = LorrizaAppTheme.colors.accentColor,
                    style = LorrizaAppTheme.textStyles.medium.extraSmall,
                )
            }

            // Settings target - hidden when the feature is not active.
            if (onSettings != null && isActive) {
                // The 8dp top padding sits outside clip and clickable, so that gap is not
                // tappable. The 4dp vertical padding sits inside, which makes the hit area taller
                // than the text.
                Row(
                    modifier = Modifier
                        .padding(top = 8.dp)
                        .clip(RoundedCornerShape(8.dp))
                        .clickable(onClick = onSettings)
                        .padding(vertical = 4.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Text(
                        text = stringResource(Res.string.settings),
                        color = item.accent,
                        style = LorrizaAppTheme.textStyles.semiBold.extraSmall,
                    )
                    Icon(
                        imageVector = Icons.AutoMirrored.Outlined.KeyboardArrowRight,
                        contentDescription = null,
                        modifier = Modifier.size(16.dp),
                        tint = item.accent,
                    )
                }
            }
        }
    }
}
