/*
 * Holds shared Compose building blocks for the course screens: tints, icons and labels chosen from
 * lesson-type and access-type strings, a cover with a letter fallback, course tiles and their
 * loading skeleton, meta rows, status badges, a menu, an error with retry, notices, toggles and a
 * storage card. The type and status strings are matched literally, and any value that doesn't
 * match falls to a default branch rather than failing. Most parts take the caller's Modifier first
 * and add their own clip, background and padding after it, so the caller's size and placement
 * apply to the whole part.
 */
package ui.courses.common

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Switch
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp
import data.network.dto.CourseStorageDto
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.courses_access_all
import lorriza.composeapp.generated.resources.courses_access_batch_short
import lorriza.composeapp.generated.resources.courses_access_paid_short
import lorriza.composeapp.generated.resources.courses_retry
import lorriza.composeapp.generated.resources.courses_storage_of
import org.jetbrains.compose.resources.stringResource
import ui.common.LorrizaMenuDialog
import ui.common.LorrizaMenuDialogOption
import ui.common.NetworkImage
import ui.kit.KitProgressBar
import ui.kit.KitTint
import ui.kit.KitTints
import ui.theme.LorrizaAppTheme

/**
 * Uses the same type strings as lessonTypeIcon, so a lesson's tint and icon agree. Any other type,
 * such as an unknown one, gets amber.
 */
@Composable
fun lessonTint(type: String): KitTint = when (type) {
    "video" -> KitTints.blue
    "pdf" -> KitTints.red
    "quiz" -> KitTints.violet
    "link" -> KitTints.teal
    else -> KitTints.amber
}

/**
 * Any access type other than "free" or "paid" is treated as batch access. The batch count is added
 * only when it is positive: with 3 batches the short batch label gets " · 3", and with 0 it stands
 * alone.
 */
@Composable
fun accessLabel(accessType: String, batchCount: Int): String = when (accessType) {
    "free" -> stringResource(Res.string.courses_access_all)
    "paid" -> stringResource(Res.string.courses_access_paid_short)
    else -> stringResource(Res.string.courses_access_batch_short) + if (batchCount > 0) " · $batchCount" else ""
}

// ---- parts ----

/** The cover image, or the title's first letter on a tint when there is none. 16:9. */
@Composable
fun CourseCover(coverUrl: String?, title: String, modifier: Modifier = Modifier) {
    // The tint fills the 16:9 box in both cases and shows as the backdrop behind the letter.
    Box(modifier.aspectRatio(16f / 9f).background(LorrizaAppTheme.colors.primaryContainer), contentAlignment = Alignment.Center) {
        // A blank URL counts as no cover. An empty title gives an empty letter, which leaves only
        // the tint.
        if (coverUrl.isNullOrBlank()) {
            // take(1) keeps the first character, and uppercase() capitalises it.
            Text(title.take(1).uppercase(), color = LorrizaAppTheme.colors.onPrimaryContainer, style = LorrizaAppTheme.textStyles.bold.extraLarge)
        } else {
            // The image fills the whole 16:9 box that the caller's modifier sized.
            NetworkImage(modifier = Modifier.fillMaxSize(), url = coverUrl)
        }
    }
}

/** A small dark label over a cover. */
@Composable
fun CoverChip(text: String, modifier: Modifier = Modifier, icon: ImageVector? = null) {
    // RoundedCornerShape(50) rounds by 50 percent, which makes a pill. The clip comes before the
    // background, so the translucent black follows the pill.
    Row(
        modifier.clip(RoundedCornerShape(50)).background(Color.Black.copy(alpha = 0.6f)).padding(horizontal = 8.dp, vertical = 3.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(4.dp),
    ) {
        // The icon is optional and decorative, so it gets no content description and the text
        // carries the meaning.
        if (icon != null) Icon(icon, contentDescription = null, tint = Color.White, modifier = Modifier.size(14.dp))
        // The label is kept to one line so the chip stays one row high over the cover.
        Text(text, color = Color.White, style = LorrizaAppTheme.textStyles.medium.extraSmall, maxLines = 1)
    }
}

/** A course tile: cover with its chips, title, and whatever [body] adds. */
@Composable
fun CourseCard(
    title: String,
    coverUrl: String?,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    cover: @Composable BoxScope.() -> Unit = {},
    body: @Composable ColumnScope.() -> Unit = {},
) {
    // The same shape is used for the clip and the border, so the outline follows the rounded
    // corners.
    val shape = RoundedCornerShape(16.dp)
    // Clip comes before background and clickable, so the fill and the press ripple both stay
    // inside the rounded shape.
    Column(
        modifier.clip(shape).background(LorrizaAppTheme.colors.cardBackgroundColor)
            .border(1.dp, LorrizaAppTheme.colors.overlayDark10, shape).clickable(onClick = onClick)
    ) {
        // The cover slot is drawn after the image in the same Box, so chips stack on top of it and
        // can use BoxScope alignment.
        Box { CourseCover(coverUrl, title, Modifier.fillMaxWidth()); cover() }
        // The body slot gets the same padding and 4dp spacing as the title above it.
        Column(Modifier.padding(12.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
            // The title is capped at two lines so tiles in a grid stay close in height.
            Text(title, color = LorrizaAppTheme.colors.textColorDark, style = LorrizaAppTheme.textStyles.semiBold.small, maxLines = 2)
            body()
        }
    }
}

/** Grey stand-in for a course tile while the list loads. */
@Composable
fun CourseCardSkeleton(modifier: Modifier = Modifier) {
    // Matches CourseCard's shape: a 16:9 block for the cover and a bar 60 percent wide for the
    // title.
    Column(modifier.clip(RoundedCornerShape(16.dp)).background(LorrizaAppTheme.colors.cardBackgroundColor)) {
        Box(Modifier.fillMaxWidth().aspectRatio(16f / 9f).background(LorrizaAppTheme.colors.overlayDark10))
        // The padding comes before fillMaxWidth(0.6f), so the bar is 60 percent of the width left
        // after padding.
        Box(Modifier.padding(12.dp).fillMaxWidth(0.6f).height(14.dp).clip(RoundedCornerShape(4.dp)).background(LorrizaAppTheme.colors.overlayDark10))
    }
}

@Composable
fun CourseMetaRow(modifier: Modifier = Modifier, content: @Composable RowScope.() -> Unit) {
    // Spaces its meta items 12dp apart. The caller supplies them as RowScope content.
    Row(modifier, horizontalArrangement = Arrangement.spacedBy(12.dp), verticalAlignment = Alignment.CenterVertically, content = content)
}

/** One fact of a course: an icon and its text. */
@Composable
fun CourseMeta(icon: ImageVector, text: String, modifier: Modifier = Modifier) {
    Row(modifier, verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(4.dp)) {
        // The icon is decorative; the text beside it carries the fact.
        Icon(icon, contentDescription = null, tint = LorrizaAppTheme.colors.textColorLight, modifier = Modifier.size(14.dp))
        // The fact is held to one line so a meta row never wraps.
        Text(text, color = LorrizaAppTheme.colors.textColorMedium, style = LorrizaAppTheme.textStyles.normal.extraSmall, maxLines = 1)
    }
}

/**
 * Passes the progress through unchanged and always spans the full width in the shared green.
 */
@Composable
fun CourseProgressBar(progress: Float, modifier: Modifier = Modifier) =
    KitProgressBar(progress = progress, modifier = modifier.fillMaxWidth(), color = LorrizaAppTheme.colors.playGreen)

/** "Draft", "Published" or "Archived" over a cover; [strongInk] puts it on a solid background. */
@Composable
fun CourseStatusBadge(status: String, modifier: Modifier = Modifier, strongInk: Boolean = false) {
    // "published" and "archived" have their own tints. Every other status, including a draft, gets
    // amber.
    val tint = when (status) {
        "published" -> KitTints.green
        "archived" -> KitTints.red
        else -> KitTints.amber
    }
    // Only the first character is capitalised, so "published" shows as "Published" and any other
    // status keeps the rest of its spelling.
    Text(
        status.replaceFirstChar { it.uppercase() },
        color = if (strongInk) Color.White else tint.solid,
        style = LorrizaAppTheme.textStyles.medium.extraSmall,
        modifier = modifier.clip(RoundedCornerShape(50)).background(if (strongInk) tint.solid else tint.soft)
            .padding(horizontal = 8.dp, vertical = 3.dp),
    )
}

/** The more-menu of a course, section or lesson. */
@Composable
fun CourseItemMenu(options: List<LorrizaMenuDialogOption>, title: String? = null, contentDescription: String? = null) {
    // The title is taken first, then the content description, then the literal "Menu".
    LorrizaMenuDialog(menuTitle = title ?: contentDescription ?: "Menu", options = options)
}

/** What went wrong loading, and a retry. Nothing when [error] is null. */
@Composable
fun CourseLoadError(error: String?, onRetry: () -> Unit) {
    // Returning early renders nothing, so callers can place this unconditionally.
    if (error == null) return
    Column(Modifier.fillMaxWidth().padding(24.dp), horizontalAlignment = Alignment.CenterHorizontally, verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Text(error, color = LorrizaAppTheme.colors.error, style = LorrizaAppTheme.textStyles.normal.small)
        Text(
            stringResource(Res.string.courses_retry),
            color = LorrizaAppTheme.colors.primary,
            style = LorrizaAppTheme.textStyles.semiBold.small,
            modifier = Modifier.clip(RoundedCornerShape(8.dp)).clickable(onClick = onRetry).padding(8.dp),
        )
    }
}

/** An information strip, such as the preview banner of a lesson. */
@Composable
fun CourseNotice(text: String, modifier: Modifier = Modifier) {
    // Fills the width on the container tint, so its text uses the matching on-container colour.
    Text(
        text,
        color = LorrizaAppTheme.colors.onPrimaryContainer,
        style = LorrizaAppTheme.textStyles.normal.small,
        modifier = modifier.fillMaxWidth().clip(RoundedCornerShape(12.dp)).background(LorrizaAppTheme.colors.primaryContainer).padding(12.dp),
    )
}

@Composable
fun CourseSectionTitle(title: String, subtitle: String?, modifier: Modifier = Modifier) {
    Column(modifier) {
        Text(title, color = LorrizaAppTheme.colors.textColorDark, style = LorrizaAppTheme.textStyles.semiBold.small)
        // Only a null subtitle is skipped; an empty string still adds an empty Text.
        if (subtitle != null) Text(subtitle, color = LorrizaAppTheme.colors.textColorLight, style = LorrizaAppTheme.textStyles.normal.extraSmall)
    }
}

/** A section's number in a small circle. */
@Composable
fun SectionNumber(number: Int) {
    Box(Modifier.size(24.dp).clip(CircleShape).background(LorrizaAppTheme.colors.primaryContainer), contentAlignment = Alignment.Center) {
        // The number is shown as given, with no bound; a large number may overflow the 24dp
        // circle.
        Text("$number", color = LorrizaAppTheme.colors.onPrimaryContainer, style = LorrizaAppTheme.textStyles.semiBold.extraSmall)
    }
}

/** A label with its hint and a switch. */
@Composable
fun CourseToggleRow(title: String, hint: String, checked: Boolean, onChange: (Boolean) -> Unit) {
    Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        // The weighted column takes all width the switch doesn't use, so the switch sits at the
        // row's end.
        Column(Modifier.weight(1f)) {
            Text(title, color = LorrizaAppTheme.colors.textColorDark, style = LorrizaAppTheme.textStyles.medium.small)
            Text(hint, color = LorrizaAppTheme.colors.textColorLight, style = LorrizaAppTheme.textStyles.normal.extraSmall)
        }
        // The switch is controlled: it shows the caller's checked value and moves only when the
        // caller updates it from onChange.
        Switch(checked = checked, onCheckedChange = onChange)
    }
}

/** The teacher's answer under a doubt. */
@Composable
fun DoubtAnswer(answer: String) {
    Text(
        answer,
        color = LorrizaAppTheme.colors.textColorDark,
        style = LorrizaAppTheme.textStyles.normal.small,
        modifier = Modifier.fillMaxWidth().clip(RoundedCornerShape(12.dp)).background(LorrizaAppTheme.colors.surfaceVariant).padding(10.dp),
    )
}

/** Storage used of the plan's limit, with a bar; opens the storage page when [onClick] is set. */
@Composable
fun CourseStorageCard(usage: CourseStorageDto, modifier: Modifier = Modifier, onClick: (() -> Unit)? = null) {
    val shape = RoundedCornerShape(16.dp)
    Column(
        modifier.clip(shape).background(LorrizaAppTheme.colors.cardBackgroundColor)
            .border(1.dp, LorrizaAppTheme.colors.overlayDark10, shape)
            .then(if (onClick != null) Modifier.clickable(onClick = onClick) else Modifier)
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // Both figures go through formatGb, so 536_870_912 used of 1_073_741_824 reads as "0.5 GB"
        // of "1.0 GB".
        Text(
            stringResource(Res.string.courses_storage_of, formatGb(usage.usedBytes), formatGb(usage.limitBytes)),
            color = LorrizaAppTheme.colors.textColorDark,
            style = LorrizaAppTheme.textStyles.medium.small,
        )
        KitProgressBar(
            progress = if (usage.limitBytes > 0) usage.usedBytes.toFloat() / usage.limitBytes else 0f,
            modifier = Modifier.fillMaxWidth(),
            color = if (usage.lapsed) LorrizaAppTheme.colors.error else LorrizaAppTheme.colors.primary,
        )
    }
}
