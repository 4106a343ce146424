/*
 * Renders the certificate design picker from a single CertificateGalleryUiState and sends every
 * user action to CertificateGalleryInterActor, so filtering, favourites and selection all live
 * outside this file and come back as new state. The top bar, search field and chip row always
 * show; below them exactly one of a spinner, an error, an empty message or the card grid appears,
 * chosen in that order. Each DesignCard reads its favourite and current flags from the same state
 * and reports taps through the same interActor. labelText maps the known label strings to
 * localised text and is shared by the chips and the card captions.
 */
package ui.certificate

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Star
import androidx.compose.material.icons.outlined.StarOutline
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import data.domain.model.CertDesign
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.certg_all_types
import lorriza.composeapp.generated.resources.certg_clear
import lorriza.composeapp.generated.resources.certg_failed
import lorriza.composeapp.generated.resources.certg_failed_title
import lorriza.composeapp.generated.resources.certg_favourites
import lorriza.composeapp.generated.resources.certg_look_all_types
import lorriza.composeapp.generated.resources.certg_more_types
import lorriza.composeapp.generated.resources.certg_none
import lorriza.composeapp.generated.resources.certg_none_title
import lorriza.composeapp.generated.resources.certg_no_favourites
import lorriza.composeapp.generated.resources.certg_retry
import lorriza.composeapp.generated.resources.certg_search
import lorriza.composeapp.generated.resources.certg_star
import lorriza.composeapp.generated.resources.certg_subtitle
import lorriza.composeapp.generated.resources.certg_title
import lorriza.composeapp.generated.resources.certg_unstar
import lorriza.composeapp.generated.resources.certl_appreciation
import lorriza.composeapp.generated.resources.certl_attendance
import lorriza.composeapp.generated.resources.certl_award
import lorriza.composeapp.generated.resources.certl_belt
import lorriza.composeapp.generated.resources.certl_best
import lorriza.composeapp.generated.resources.certl_colourful
import lorriza.composeapp.generated.resources.certl_completion
import lorriza.composeapp.generated.resources.certl_event
import lorriza.composeapp.generated.resources.certl_formal
import lorriza.composeapp.generated.resources.certl_gold
import lorriza.composeapp.generated.resources.certl_kids
import lorriza.composeapp.generated.resources.certl_level
import lorriza.composeapp.generated.resources.certl_merit
import lorriza.composeapp.generated.resources.certl_minimal
import lorriza.composeapp.generated.resources.certl_modern
import lorriza.composeapp.generated.resources.certl_participation
import lorriza.composeapp.generated.resources.certl_traditional
import lorriza.composeapp.generated.resources.certl_welcome
import ui.common.EmptyState
import ui.common.NetworkImage
import ui.common.ScreenLayout
import ui.kit.KitChip
import ui.kit.KitSearchField
import ui.kit.KitSecondaryButton
import ui.kit.KitTextButton
import ui.kit.KitTopBar
import ui.theme.LorrizaAppTheme

/**
 * Browse certificate designs as a thumbnail grid: filter by label chip or search,
 * star favourites, show more types, tap a design to pick it.
 */
@Composable
fun CertificateGalleryScreen(uiState: CertificateGalleryUiState, interActor: CertificateGalleryInterActor) {
    ScreenLayout {
        Column(Modifier.fillMaxSize()) {
            // The subtitle count comes from uiState.pool, not uiState.shown, so it stays the same
            // while a search or label narrows the grid.
            KitTopBar(
                title = stringResource(Res.string.certg_title),
                onBack = interActor::backPress,
                subtitle = stringResource(Res.string.certg_subtitle, uiState.pool.size),
            )
            // Each keystroke goes to setQuery; the grid does no filtering here and only renders
            // uiState.shown as the state provides it.
            KitSearchField(
                query = uiState.query,
                onChange = interActor::setQuery,
                hint = stringResource(Res.string.certg_search),
                modifier = Modifier.padding(horizontal = 16.dp, vertical = 4.dp),
            )
            // Horizontal scrolling lets any number of chips fit on one line instead of wrapping or
            // being cut off.
            Row(
                Modifier
                    .fillMaxWidth()
                    .horizontalScroll(rememberScrollState())
                    .padding(horizontal = 16.dp, vertical = 6.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                // This chip's selected look follows uiState.allTypes, and tapping it flips that
                // flag through toggleAllTypes, the same call the empty-state and more-types
                // buttons make.
                KitChip(stringResource(Res.string.certg_all_types), uiState.allTypes) {
                    interActor.toggleAllTypes()
                }
                // A chip counts as selected only when its string equals uiState.label; the "★"
                // entry is shown as the favourites caption, and every other chip text goes through
                // labelText.
                uiState.chips.forEach { c ->
                    KitChip(
                        text = if (c == "★") stringResource(Res.string.certg_favourites) else labelText(c),
                        selected = uiState.label == c
                    ) { interActor.setLabel(c) }
                }
            }

            when {
                // Checks run top to bottom, so loading wins over failure and failure wins over an
                // empty list; when isLoading and failed are both true, only the spinner shows.
                uiState.isLoading -> Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                    CircularProgressIndicator(color = LorrizaAppTheme.colors.primary)
                }

                // The error state offers a retry action; the screen keeps no retry count of its
                // own, so the interActor decides what a retry reloads.
                uiState.failed -> EmptyState(
                    title = stringResource(Res.string.certg_failed_title),
                    description = stringResource(Res.string.certg_failed)
                ) { KitTextButton(stringResource(Res.string.certg_retry)) { interActor.retry() } }

                // An empty list under the "★" label gets the no-favourites wording, and any other
                // empty result gets the generic none wording.
                uiState.shown.isEmpty() -> EmptyState(
                    title = stringResource(Res.string.certg_none_title),
                    description = stringResource(
                        if (uiState.label == "★") Res.string.certg_no_favourites
                        else Res.string.certg_none
                    )
                ) {
                    // If designs of other types are hidden (otherTypesShown > 0), the better way
                    // out is to show all types; only when none are hidden does the button offer to
                    // clear the search instead.
                    if (uiState.otherTypesShown > 0) KitTextButton(
                        stringResource(Res.string.certg_look_all_types)
                    ) { interActor.toggleAllTypes() }
                    else KitTextButton(stringResource(Res.string.certg_clear)) {
                        // The query is emptied first, then the current label is passed back to
                        // setLabel, so the result depends on how setLabel treats the label that is
                        // already selected.
                        interActor.setQuery("")
                        interActor.setLabel(uiState.label)
                    }
                }

                else -> LazyVerticalGrid(
                    columns = GridCells.Adaptive(170.dp),
                    modifier = Modifier.fillMaxSize(),
                    contentPadding = PaddingValues(start = 16.dp, end = 16.dp, top = 4.dp, bottom = 24.dp),
                    horizontalArrangement = Arrangement.spacedBy(12.dp),
                    verticalArrangement = Arrangement.spacedBy(14.dp),
                ) {
                    if (uiState.favourites.isEmpty() && uiState.canStar && uiState.label == null && uiState.query.isBlank()) {
                        // When nothing is starred yet, starring is allowed, and no label or query
                        // narrows the list, the star hint spans the whole row above the cards.
                        item(span = { GridItemSpan(maxLineSpan) }) {
                            ComposableSingletonsCertificateGalleryScreenKt.starHintItem(this)
                        }
                    }
                    // Keying items by design id keeps each card's identity stable while filtering
                    // reorders the list; Compose lazy grids throw on duplicate keys, so ids in
                    // shown must be unique.
                    items(uiState.shown, key = { it.id }) { d ->
                        DesignCard(
                            d = d,
                            fav = d.id in uiState.favourites,
                            current = d.id == uiState.current,
                            canStar = uiState.canStar,
                            interActor = interActor
                        )
                    }
                    // A full-width button after the last card shows how many designs of other
                    // types are hidden and reveals them through toggleAllTypes.
                    if (uiState.otherTypesShown > 0) {
                        item(span = { GridItemSpan(maxLineSpan) }) {
                            Box(Modifier.padding(top = 4.dp)) {
                                KitSecondaryButton(
                                    stringResource(
                                        Res.string.certg_more_types,
                                        uiState.otherTypesShown
                                    )
                                ) { interActor.toggleAllTypes() }
                            }
                        }
                    }
                }
            }
        }
    }
}

/**
 * Draws one design as a clickable thumbnail with an optional star badge, a one-line name and a
 * one-line label summary. fav, current and canStar are worked out by the caller from the screen
 * state, so the card has no state of its own.
 */
@Composable
private fun DesignCard(
    d: CertDesign, fav: Boolean, current: Boolean, canStar: Boolean,
    interActor: CertificateGalleryInterActor
) {
    // One shape is used both to clip the whole card and to clip and border the thumbnail, so the
    // press ripple and the border share the same rounded corners.
    val shape = RoundedCornerShape(12.dp)
    // Tapping anywhere on the card, caption included, reports the design id through pick; taps on
    // the star badge go to its own clickable instead.
    Column(Modifier.clip(shape).clickable { interActor.pick(d.id) }) {
        // The aspect ratio sets height from width, so a 170dp-wide cell gets a thumbnail about
        // 120dp tall. The current design gets a 2dp primary-colour border, and every other design
        // gets a 1dp faint one.
        Box(
            Modifier
                .fillMaxWidth()
                .aspectRatio(1.4143577f)
                .clip(shape)
                .background(LorrizaAppTheme.colors.surfaceVariant)
                .border(
                    if (current) 2.dp else 1.dp,
                    if (current) LorrizaAppTheme.colors.primary else LorrizaAppTheme.colors.overlayDark10,
                    shape
                )
        ) {
            // sampleThumb is used unless it is blank, meaning empty or only whitespace, in which
            // case bgThumb is shown; Fit keeps the whole image visible inside the box.
            NetworkImage(Modifier.fillMaxSize(), d.sampleThumb.ifBlank { d.bgThumb }, ContentScale.Fit)
            // The badge shows when starring is allowed or the design is already a favourite; when
            // canStar is false, a favourite still shows its filled star, but the badge does not
            // respond to taps.
            if (canStar || fav) Box(
                Modifier
                    .align(Alignment.TopEnd)
                    .padding(4.dp)
                    .size(36.dp)
                    .clip(CircleShape)
                    .background(LorrizaAppTheme.colors.surface.copy(alpha = 0.85f))
                    .clickable(enabled = canStar) { interActor.toggleFavourite(d.id) },
                contentAlignment = Alignment.Center
            ) {
                // The filled or outlined icon, its tint and its accessibility text all follow fav,
                // so screen readers announce the action a tap would perform.
                Icon(
                    if (fav) Icons.Filled.Star else Icons.Outlined.StarOutline,
                    contentDescription = stringResource(if (fav) Res.string.certg_unstar else Res.string.certg_star),
                    Modifier.size(20.dp),
                    tint = if (fav) LorrizaAppTheme.colors.playAmber else LorrizaAppTheme.colors.textColorMedium
                )
            }
        }
        // Long design names are cut to one line with an ellipsis so that every card in a row keeps
        // the same height.
        Text(
            d.name,
            style = LorrizaAppTheme.textStyles.medium.small,
            color = LorrizaAppTheme.colors.textColorDark,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            modifier = Modifier.padding(start = 2.dp, top = 6.dp)
        )
        // Only the first three labels are localised and joined with " · "; for labels Award,
        // Formal, Kids, Modern the fourth is dropped, and an empty label list gives an empty line.
        Text(
            d.labels.take(3).map { labelText(it) }.joinToString(" · "),
            style = LorrizaAppTheme.textStyles.normal.extraSmall,
            color = LorrizaAppTheme.colors.textColorLight,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            modifier = Modifier.padding(start = 2.dp)
        )
    }
}

/** Localised text for a design label; unknown labels are returned unchanged. */
@Composable
fun labelText(label: String): String = when (label) {
    "Award" -> stringResource(Res.string.certl_award)
    "Merit" -> stringResource(Res.string.certl_merit)
    "Completion" -> stringResource(Res.string.certl_completion)
    "Participation" -> stringResource(Res.string.certl_participation)
    "Appreciation" -> stringResource(Res.string.certl_appreciation)
    "Level/Grade" -> stringResource(Res.string.certl_level)
    "Belt" -> stringResource(Res.string.certl_belt)
    "Attendance" -> stringResource(Res.string.certl_attendance)
    "Event" -> stringResource(Res.string.certl_event)
    "Best student" -> stringResource(Res.string.certl_best)
    "Welcome/Admission" -> stringResource(Res.string.certl_welcome)
    "Premium-gold" -> stringResource(Res.string.certl_gold)
    "Formal" -> stringResource(Res.string.certl_formal)
    "Traditional" -> stringResource(Res.string.certl_traditional)
    "Modern" -> stringResource(Res.string.certl_modern)
    "Colourful" -> stringResource(Res.string.certl_colourful)
    "Kids" -> stringResource(Res.string.certl_kids)
    "Minimal" -> stringResource(Res.string.certl_minimal)
    else -> label
}
