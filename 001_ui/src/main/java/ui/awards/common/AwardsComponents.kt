package ui.awards.common

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import data.network.dto.AwardBadgeDto
import data.network.dto.StudentAwardsDto

import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.award_badge_name
import lorriza.composeapp.generated.resources.award_create_badges
import lorriza.composeapp.generated.resources.award_date_future
import lorriza.composeapp.generated.resources.award_edit_badge
import lorriza.composeapp.generated.resources.award_give
import lorriza.composeapp.generated.resources.award_give_to
import lorriza.composeapp.generated.resources.award_giving
import lorriza.composeapp.generated.resources.award_name_suggestions
import lorriza.composeapp.generated.resources.award_new_badge
import lorriza.composeapp.generated.resources.award_no_badges_yet
import lorriza.composeapp.generated.resources.award_none_yet
import lorriza.composeapp.generated.resources.award_note_optional
import lorriza.composeapp.generated.resources.award_pick_design
import lorriza.composeapp.generated.resources.award_title
import lorriza.composeapp.generated.resources.award_view_all
import lorriza.composeapp.generated.resources.delete
import lorriza.composeapp.generated.resources.save

import ui.common.AppCard
import ui.common.DialogButtonOption
import ui.common.DialogButtonType
import ui.common.DialogView
import ui.common.LorrizaBorderedButton
import ui.common.LorrizaDatePickerInputField
import ui.common.LorrizaFilledButton
import ui.common.LorrizaFilterChip
import ui.common.LorrizaInputField
import ui.theme.LorrizaAppTheme
import ui.theme.dark
import ui.theme.light

import utils.DateFormat
import utils.getDateFromString
import utils.getStringFromDate
import utils.newLocalDate
import utils.p_t_Md
import utils.p_t_Sm

// Shared award presentation: a student's badge summary card, the give-award picker and the
// badge editor.

// Client-side caps: badge names should stay short, award notes can be a little longer.
// Hard-blocked in the input.
const val AWARD_NAME_MAX = 60
/**
 * Both caps compare String.length, so they count UTF-16 units, not visible characters.
 */
const val AWARD_NOTE_MAX = 255

// Fixed count-bubble colours, independent of the theme.
private val BubbleColor = Color(0xFFF2A71B)
private val BubbleText = Color(0xFF1B1405)

/**
 * A badge drawn from the bundled library image for [iconId], with an optional top-right corner
 * [count] bubble when [count] is positive.
 */
@Composable
fun BadgeImage(iconId: Int, modifier: Modifier = Modifier, count: Int? = null) {
    // The image fills the Box, so the caller's modifier has to supply the size.
    Box(modifier) {
        Image(
            painter = painterResource(badgeDrawable(iconId)),
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
        )
        // A count of zero or less draws no bubble, the same as null.
        if (count != null && count > 0) {
            // The border uses the card's own background to cut the bubble off the badge art.
            Text(
                text = count.toString(),
                color = BubbleText,
                style = LorrizaAppTheme.textStyles.semiBold.extraSmall,
                textAlign = TextAlign.Center,
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .offset(x = 6.dp, y = (-4).dp)
                    .clip(CircleShape)
                    .background(BubbleColor)
                    .border(1.5.dp, LorrizaAppTheme.colors.cardBackgroundColor, CircleShape)
                    .padding(horizontal = 6.dp, vertical = 1.dp),
            )
        }
    }
}

/**
 * The student's awards summary card: up to five badges in a compact row — each badge above its
 * name — with a "View all" pill once there are any awards, and an optional "Give" action at the
 * bottom. With no awards yet it shows a single-line hint instead of an empty row.
 */
@Composable
fun AwardsCard(
    awards: StudentAwardsDto,
    onViewAll: () -> Unit,
    modifier: Modifier = Modifier,
    onGive: (() -> Unit)? = null,
) {
    AppCard(modifier = modifier.fillMaxWidth()) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text("🏆", style = LorrizaAppTheme.textStyles.semiBold.large)
            Spacer(Modifier.width(8.dp))
            // fill = false on the title lets the count sit right after it. Only the title shrinks
            // when space runs out.
            Row(Modifier.weight(1f), verticalAlignment = Alignment.CenterVertically) {
                Text(
                    text = stringResource(Res.string.award_title),
                    style = LorrizaAppTheme.textStyles.semiBold.regular.dark,
                    modifier = Modifier.weight(1f, fill = false),
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
                // The header and the pill use total while the body uses badges, so they follow
                // different fields.
                if (awards.total > 0) {
                    Text(
                        text = " (${awards.total})",
                        style = LorrizaAppTheme.textStyles.semiBold.regular,
                        color = LorrizaAppTheme.colors.primary,
                        maxLines = 1,
                    )
                }
            }
            // The title row takes the remaining width and ellipsizes a long title, so the
            // "View all" pill keeps its size.
            if (awards.total > 0) {
                // RoundedCornerShape(50) is a percentage, which gives a full pill. Clipping before
                // clickable keeps the ripple inside it.
                Text(
                    text = "${stringResource(Res.string.award_view_all)} ›",
                    style = LorrizaAppTheme.textStyles.semiBold.small,
                    color = LorrizaAppTheme.colors.primary,
                    maxLines = 1,
                    // The subtle border outlines the pill against the card.
                    modifier = Modifier
                        .clip(RoundedCornerShape(50))
                        .clickable(onClick = onViewAll)
                        .border(1.dp, LorrizaAppTheme.colors.overlayDark10, RoundedCornerShape(50))
                        .padding(horizontal = 12.dp, vertical = 6.dp),
                )
            }
        }

        if (awards.badges.isEmpty()) {
            Text(
                text = stringResource(Res.string.award_none_yet),
                style = LorrizaAppTheme.textStyles.normal.small.light,
                modifier = Modifier.p_t_Sm(),
            )
        } else {
            // Only the first five groups are drawn, so the header total can exceed what is shown.
            // The cap keeps the filler count 5 - shown.size from going negative. For example, 2
            // badges get 3 spacers and each badge takes 1/5 of the width.
            val shown = awards.badges.take(5)
            Row(
                Modifier.fillMaxWidth().p_t_Md(),
                horizontalArrangement = Arrangement.spacedBy(4.dp),
                verticalAlignment = Alignment.Top,
            ) {
                shown.forEach { group ->
                    Column(
                        Modifier.weight(1f),
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        BadgeImage(group.iconId, Modifier.size(52.dp), count = group.count)
                        Text(
                            text = group.name,
                            style = LorrizaAppTheme.textStyles.normal.extraSmall.dark,
                            modifier = Modifier.p_t_Sm(),
                            maxLines = 2,
                            overflow = TextOverflow.Ellipsis,
                            textAlign = TextAlign.Center,
                        )
                    }
                }
                // Don't stretch the few existing badges: fill a full row shape (5 slots) with empty
                // weighted cells so each badge keeps a fixed, compact width and the row anchors left.
                repeat(5 - shown.size) { Spacer(Modifier.weight(1f)) }
            }
        }

        // The "Give" CTA sits at the bottom — under the badge row, or under the hint when empty.
        if (onGive != null) {
            LorrizaBorderedButton(
                text = stringResource(Res.string.award_give),
                onClick = onGive,
                modifier = Modifier.fillMaxWidth().p_t_Md(),
            )
        }
    }
}

/** One selectable/static tile: the badge image above its name. */
@Composable
private fun BadgeTile(
    iconId: Int, label: String?, selected: Boolean, size: Dp, onClick: () -> Unit,
) {
    // Clip comes before border and clickable so the outline and ripple follow the rounded corners.
    // The outer 4dp sits outside the tap area and the inner 6dp inside it. The border is always
    // drawn, transparent when unselected, so selecting doesn't shift the layout.
    val shape = RoundedCornerShape(12.dp)
    Column(
        modifier = Modifier
            .padding(4.dp)
            .clip(shape)
            .border(2.dp, if (selected) LorrizaAppTheme.colors.primary else Color.Transparent, shape)
            .clickable(onClick = onClick)
            .padding(6.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        BadgeImage(iconId, Modifier.size(size))
        if (label != null) {
            Text(
                text = label,
                style = LorrizaAppTheme.textStyles.normal.extraSmall.dark,
                textAlign = TextAlign.Center,
                maxLines = 2,
                overflow = TextOverflow.Ellipsis,
                modifier = Modifier.p_t_Sm(),
            )
        }
    }
}

/**
 * Picker to give one of the institute's badges to [studentName]: shows the badge list with note
 * and date fields. Tapping "Give" confirms via [onGive] (badgeId, note, SQL date).
 */
@Composable
fun GiveAwardDialog(
    studentName: String,
    /** `null` while the badges are still loading (shows a spinner); a list once loaded. */
    badges: List<AwardBadgeDto>?,
    isGiving: Boolean,
    /** Shows a "create badges" action in the empty state. */
    canCreateBadges: Boolean,
    onGive: (badgeId: Int, note: String, dateSql: String) -> Unit,
    onCreateBadges: () -> Unit,
    onDismiss: () -> Unit,
) {
    // Holds the awardBadgeId, not a grid position, so the selection follows the badge if the list
    // reloads in another order.
    var selected by remember { mutableStateOf<Int?>(null) }
    // Note and date are entered alongside the badge and confirmed with one tap on "Give".
    var note by remember { mutableStateOf("") }
    // Remembered once, so "today" stays fixed for as long as the dialog stays composed, even past
    // midnight.
    val today = remember { newLocalDate() }
    // Date entry text, initialised to today in DD_MM_YYYY.
    var dateText by remember { mutableStateOf(getStringFromDate(today, DateFormat.DD_MM_YYYY)) }
    // Text that doesn't parse gives null instead of throwing. Then dateInFuture is false, so Give
    // stays enabled and the confirm sends today's date in place of the typed one.
    val pickedDate = runCatching { getDateFromString(dateText, DateFormat.DD_MM_YYYY) }.getOrNull()
    // Only dates strictly after today count as future. Today itself and past dates are allowed.
    val dateInFuture = pickedDate != null && pickedDate > today
    // While loading, or with no badges, the button row is empty. Dismissing and the create-badges
    // action are then the only ways out.
    val hasBadges = badges != null && badges.isNotEmpty()
    DialogView(
        title = stringResource(Res.string.award_give_to, studentName),
        buttons = if (hasBadges) listOf(
            DialogButtonOption(
                type = DialogButtonType.Primary,
                text = stringResource(if (isGiving) Res.string.award_giving else Res.string.award_give),
                // Needs a picked badge, no give in progress and no future date.
                enabled = selected != null && !isGiving && !dateInFuture,
                onClick = { selected?.let { onGive(it, note, getStringFromDate(pickedDate ?: today, DateFormat.YYYY_MM_DD_SQL)) } },
            ),
        ) else emptyList(),
        onDismiss = onDismiss,
        scrollable = false,
    ) {
        if (badges == null) {
            // Still loading.
            Box(Modifier.fillMaxWidth().padding(24.dp), contentAlignment = Alignment.Center) {
                CircularProgressIndicator(color = LorrizaAppTheme.colors.primary)
            }
        } else if (badges.isEmpty()) {
            // Empty state, with a "create badges" action when allowed.
            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                Text(
                    text = stringResource(Res.string.award_no_badges_yet),
                    style = LorrizaAppTheme.textStyles.normal.small.light,
                    textAlign = TextAlign.Center,
                )
                if (canCreateBadges) {
                    LorrizaFilledButton(
                        text = stringResource(Res.string.award_create_badges),
                        onClick = onCreateBadges,
                        modifier = Modifier.fillMaxWidth().p_t_Md(),
                    )
                }
            }
        } else {
            // Adaptive(88.dp) fits as many columns of at least 88dp as the width allows. The 300dp
            // cap makes the grid scroll on its own instead of growing.
            LazyVerticalGrid(
                columns = GridCells.Adaptive(88.dp),
                modifier = Modifier.fillMaxWidth().heightIn(max = 300.dp),
            ) {
                // Compose rejects duplicate lazy keys, so awardBadgeId must be unique within the
                // list.
                items(badges, key = { it.awardBadgeId }) { badge ->
                    Box(Modifier.padding(4.dp).graphicsLayer { clip = true }) {
                        BadgeTile(
                            iconId = badge.iconId, label = badge.name,
                            selected = selected == badge.awardBadgeId,
                            size = 64.dp,
                            onClick = { selected = badge.awardBadgeId },
                        )
                    }
                }
            }

            // Note and date sit under the grid; the "Give" button lives in the dialog's button row.
            LorrizaInputField(
                label = stringResource(Res.string.award_note_optional),
                value = note,
                onValueChange = { if (it.length <= AWARD_NOTE_MAX) note = it },
                modifier = Modifier.fillMaxWidth().p_t_Md(),
                maxLines = 3,
            )
            LorrizaDatePickerInputField(
                value = dateText,
                onValueChange = { if (it.isNotBlank()) dateText = it },
                modifier = Modifier.fillMaxWidth().p_t_Sm(),
                // A future date parses but isn't allowed; the Give button stays disabled meanwhile.
                error = if (dateInFuture) stringResource(Res.string.award_date_future) else null,
            )
        }
    }
}

/**
 * Create/edit a badge: pick a design (library image) + a name. [editing] null = create; non-null =
 * edit (preselect).
 */
@Composable
fun BadgeEditorDialog(
    editing: AwardBadgeDto?,
    instituteType: String?,
    isSaving: Boolean,
    onSave: (iconId: Int, name: String) -> Unit,
    onDelete: (() -> Unit)?,
    onDismiss: () -> Unit,
    /** False for a read-only badge: the name field is read-only and Save and the suggestions are hidden. */
    canEdit: Boolean = true,
) {
    // remember has no key, so if a different badge is passed while the dialog stays composed, the
    // old design and name are kept. Null means no design picked yet, which keeps Save disabled.
    var iconId by remember { mutableStateOf(editing?.iconId) }
    var name by remember { mutableStateOf(editing?.name.orEmpty()) }

    // Designs suited to the institute type float to the top.
    val ordered = remember(instituteType) {
        // sortedWith is stable, so library order is kept inside each group: suited designs (0)
        // first, the rest (1) after. The list is recomputed only when instituteType changes.
        BADGE_LIBRARY.sortedWith(compareBy { if (it.suits(instituteType)) 0 else 1 })
    }
    val chosen = BADGE_LIBRARY.firstOrNull { it.iconId == iconId }

    DialogView(
        title = stringResource(if (editing == null) Res.string.award_new_badge else Res.string.award_edit_badge),
        buttons = listOfNotNull(
            if (onDelete != null) DialogButtonOption(
                type = DialogButtonType.Secondary,
                text = stringResource(Res.string.delete),
                onClick = onDelete,
            ) else null,
            if (canEdit) DialogButtonOption(
                type = DialogButtonType.Primary,
                text = stringResource(Res.string.save),
                enabled = iconId != null && name.isNotBlank() && !isSaving,
                onClick = { iconId?.let { onSave(it, name.trim()) } },
            ) else null,
        ),
        onDismiss = onDismiss,
        scrollable = false,
    ) {
        Text(
            text = stringResource(Res.string.award_pick_design),
            style = LorrizaAppTheme.textStyles.normal.small.light,
            modifier = Modifier.fillMaxWidth(),
        )
        // Contain the thumbnails inside a sized box so they can't run over/under the name field.
        LazyVerticalGrid(
            columns = GridCells.Adaptive(68.dp),
            modifier = Modifier.fillMaxWidth().heightIn(max = 250.dp).p_t_Sm(),
        ) {
            // The same key rule applies here. iconId must be unique across BADGE_LIBRARY, and
            // selection matches on it too.
            items(ordered, key = { it.iconId }) { d ->
                Box(Modifier.padding(3.dp).graphicsLayer { clip = true }) {
                    BadgeTile(
                        iconId = d.iconId, label = null,
                        selected = iconId == d.iconId,
                        size = 58.dp,
                        onClick = {
                            if (canEdit) {
                                // Follow the new design's first suggestion unless a custom name was typed.
                                if (name.isBlank() || chosen?.names?.contains(name) == true) {
                                    // `chosen` was computed before this tap, so it is the
                                    // previously selected design. A name equal to one of its
                                    // suggestions counts as not custom and is replaced. A design
                                    // with no suggestions leaves the name empty, which keeps Save
                                    // disabled.
                                    name = d.names.firstOrNull().orEmpty()
                                }
                                iconId = d.iconId
                            }
                        },
                    )
                }
            }
        }

        LorrizaInputField(
            label = stringResource(Res.string.award_badge_name),
            value = name,
            onValueChange = { if (it.length <= AWARD_NAME_MAX) name = it },
            modifier = Modifier.fillMaxWidth().p_t_Md(),
            readOnly = !canEdit,
        )
        // Suggestions need a chosen design, so when creating a badge they appear only after the
        // first design tap.
        if (chosen != null && canEdit) {
            Text(
                text = stringResource(Res.string.award_name_suggestions),
                style = LorrizaAppTheme.textStyles.normal.extraSmall.light,
                modifier = Modifier.fillMaxWidth().p_t_Sm(),
            )
            FlowRow(
                modifier = Modifier.fillMaxWidth().p_t_Sm(),
                horizontalArrangement = Arrangement.spacedBy(6.dp),
                verticalArrangement = Arrangement.spacedBy(6.dp),
            ) {
                // A chip shows as selected only on an exact match, so a name with extra spaces
                // matches none.
                chosen.names.forEach { suggested ->
                    LorrizaFilterChip(
                        text = suggested,
                        selected = name == suggested,
                        onClick = { name = suggested },
                    )
                }
            }
        }
    }
}
