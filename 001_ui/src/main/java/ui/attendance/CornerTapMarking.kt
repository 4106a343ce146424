/*
 * cornerBody adds one grid item per shown student and lets a CornerCell build each CornerFace tile
 * from the draft, streak and label data. A tap on an editable tile has its touch point turned into
 * a corner by AttendanceDraft.corner and then into a status. That status goes to onStatusTap while
 * a ripple spreads from the touch point. A long press or a right click opens the student's
 * history. The tile's colour, border, note and streak line come from the values the cell passes
 * in, and Corner.alignment places the four corner icons.
 */
package ui.attendance

import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.CalendarMonth
import androidx.compose.material.icons.outlined.LocalFireDepartment
import androidx.compose.material.icons.outlined.RadioButtonUnchecked
import androidx.compose.material.icons.outlined.TouchApp
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import data.domain.useCaseModel.StudentAttendanceItem
import data.localDb.enumPackage.StudentAttendanceStatus
import kotlinx.coroutines.launch
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.attc_list_streak
import lorriza.composeapp.generated.resources.history
import org.jetbrains.compose.resources.stringResource
import ui.kit.compactNames
import ui.theme.LorrizaAppTheme

/**
 * Corner-tap marking: each student is a tile whose four quadrants stand for the four marks
 * ([AttendanceDraft.corner], [AttendanceDraft.status]); a long press, or a secondary click, opens
 * the student's month.
 */

/** The corner tiles of [shown], named by their short labels so that shared first names read apart. */
internal fun LazyGridScope.cornerBody(
    shown: List<StudentAttendanceItem>,
    uiState: MarkAttendanceUiState,
    interActor: MarkAttendanceInterActor,
) {
    // The labels are keyed by batchStudentRelationId, the same key CornerCell looks up before
    // falling back to the trimmed name.
    val labels = compactNames(shown.associate { it.batchStudentRelationId to it.name })
    // rightClick = true gives every tile the secondaryClick that opens history.
    val cell = CornerCell(shown, uiState, labels, uiState.doubledStudentIds, rightClick = true, interActor)
    // Keys are strings built from the relation id; for example, relation id 42 gives "c_42".
    items(shown.size, key = { "c_${shown[it].batchStudentRelationId}" }) { cell(this, it) }
}

/** Calls [onSecondaryClick] on a secondary (right) press. */
internal fun Modifier.secondaryClick(onSecondaryClick: () -> Unit): Modifier =
    pointerInput(onSecondaryClick) { awaitPointerEventScope { awaitSecondaryClick(onSecondaryClick) } }

/** One student's tile: filled with the mark's colour, the corner icons while they are still shown. */
@Composable
internal fun CornerFace(
    student: StudentAttendanceItem,
    name: String,
    seatLabel: String,
    status: StudentAttendanceStatus?,
    isDrafted: Boolean,
    absentStreak: Int,
    doubleMenuOpen: Boolean,
    showCornerIcons: Boolean,
    canEdit: Boolean,
    cellModifier: Modifier,
    onStatusTap: (StudentAttendanceStatus?) -> Unit,
    onOpenHistory: () -> Unit,
) {
    val shape = RoundedCornerShape(14.dp)
    // Runs from 0 as the ripple grows; tapAt holds the point it spreads from.
    val ripple = remember { Animatable(0f) }
    var tapAt by remember { mutableStateOf(Offset.Zero) }
    val scope = rememberCoroutineScope()
    // Text and icons use onStatus over a status-coloured tile, and dark text over the plain card.
    val content = if (status != null) LorrizaAppTheme.colors.onStatus else LorrizaAppTheme.colors.textColorDark
    // Taken here for use inside drawBehind below.
    val rippleColor = LorrizaAppTheme.colors.primary
    Box(
        cellModifier
            .fillMaxWidth()
            .height(96.dp)
            .clip(shape)
            .background(status?.let { statusColor(it) } ?: LorrizaAppTheme.colors.cardBackgroundColor)
            .then(if (isDrafted) Modifier.border(2.dp, LorrizaAppTheme.colors.primary, shape) else Modifier)
            .drawBehind {
                // Drawn only between 0.01 and 0.99, so the resting value 0 leaves the tile plain.
                // At 0.5 the radius is half the tile's larger side and alpha is 0.175.
                if (ripple.value in 0.01f..0.99f) drawCircle(
                    rippleColor.copy(alpha = 0.35f * (1f - ripple.value)),
                    radius = size.maxDimension * ripple.value,
                    center = tapAt,
                )
            }
            .pointerInput(student.batchStudentRelationId, canEdit, onStatusTap, onOpenHistory) {
                detectTapGestures(
                    onTap = { at ->
                        if (canEdit) {
                            tapAt = at
                            // size is the pointer area's size in pixels, the same space as the tap
                            // offset, so the quadrant is found from the tile's own bounds.
                            val corner = AttendanceDraft.corner(at.x, at.y, size.width.toFloat(), size.height.toFloat())
                            onStatusTap(with(AttendanceDraft) { corner.status() })
                            scope.launch { animateRipple(ripple) }
                        }
                    },
                    onLongPress = { onOpenHistory() },
                )
            }
            .semantics { contentDescription = name }
            .padding(6.dp),
    ) {
        // Each corner icon shows the status that corner sets, or an empty circle when that
        // corner's status() is null.
        if (showCornerIcons && canEdit) Corner.entries.forEach { corner ->
            val mark = with(AttendanceDraft) { corner.status() }
            Icon(
                imageVector = mark?.let { statusIcon(it) } ?: Icons.Outlined.RadioButtonUnchecked,
                contentDescription = null,
                modifier = Modifier.size(14.dp).align(corner.alignment),
                tint = if (status != null) content else mark?.let { statusColor(it) } ?: LorrizaAppTheme.colors.textColorLight,
            )
        }
        Column(
            Modifier.align(Alignment.Center).padding(horizontal = 14.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(
                text = seatLabel,
                color = content,
                style = LorrizaAppTheme.textStyles.semiBold.small,
                textAlign = TextAlign.Center,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
            )
            // Joins the status label and the doubling mark when either is present, so an unmarked
            // student without an open double menu shows no note.
            val note = listOfNotNull(status?.let { statusLabel(it) }, if (doubleMenuOpen) "\u00D72" else null)
            if (note.isNotEmpty()) Text(note.joinToString("  "), color = content, style = LorrizaAppTheme.textStyles.normal.extraSmall)
            // The streak line shows from 3 absences upward; a streak of 2 shows nothing.
            if (absentStreak >= 3) Row(verticalAlignment = Alignment.CenterVertically) {
                Icon(Icons.Outlined.LocalFireDepartment, null, Modifier.size(12.dp), tint = if (status != null) content else LorrizaAppTheme.colors.attendanceStatusAbsent)
                Text(stringResource(Res.string.attc_list_streak, absentStreak), color = content, style = LorrizaAppTheme.textStyles.normal.extraSmall)
            }
        }
    }
}

/**
 * Places each corner's icon in the matching corner of the tile's Box.
 */
private val Corner.alignment: Alignment
    get() = when (this) {
        Corner.TopLeft -> Alignment.TopStart
        Corner.TopRight -> Alignment.TopEnd
        Corner.BottomRight -> Alignment.BottomEnd
        Corner.BottomLeft -> Alignment.BottomStart
    }

/** The first sessions' hint: holding a student opens their month. */
@Composable
internal fun HoldHint() = Row(
    Modifier.fillMaxWidth().clip(RoundedCornerShape(10.dp)).background(LorrizaAppTheme.colors.cardBackgroundColor).padding(10.dp),
    horizontalArrangement = Arrangement.spacedBy(6.dp),
    verticalAlignment = Alignment.CenterVertically,
) {
    // Shows touch, an arrow, a calendar and the history label, in that order.
    HintIcon(Icons.Outlined.TouchApp)
    Text("\u2192", color = LorrizaAppTheme.colors.textColorMedium)
    HintIcon(Icons.Outlined.CalendarMonth)
    Text(stringResource(Res.string.history), color = LorrizaAppTheme.colors.textColorDark)
}

@Composable
private fun HintIcon(icon: ImageVector) = Icon(icon, null, Modifier.size(18.dp), tint = LorrizaAppTheme.colors.primary)
