/*
 * Builds three stateless Compose pieces for a student profile screen: month navigation arrows, a
 * marks-out-of-total subtitle and a notebook check row with a colored status pill. Each takes its
 * colors and text styles from LorrizaAppTheme and holds no state of its own. The caller owns the
 * current month, the marks and the status values, and recomposes these pieces when they change.
 * Only MonthArrows is visible outside this file.
 */
package ui.student.profile

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.KeyboardArrowLeft
import androidx.compose.material.icons.automirrored.outlined.KeyboardArrowRight
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.sp_next_month
import lorriza.composeapp.generated.resources.sp_prev_month
import ui.theme.LorrizaAppTheme

// Draws the previous and next month buttons with an optional label between them.
// The next button is only clickable when canNext is true.
@Composable
internal fun MonthArrows(label: String?, canNext: Boolean, onChange: (Int) -> Unit) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        // onChange gets a step of -1 rather than a new month, so the caller applies the change.
        // This button is never disabled, so any lower limit has to be enforced by the caller.
        Box(Modifier.size(40.dp).clip(CircleShape).clickable { onChange(-1) }, contentAlignment = Alignment.Center) {
            Icon(Icons.AutoMirrored.Outlined.KeyboardArrowLeft, stringResource(Res.string.sp_prev_month), tint = LorrizaAppTheme.colors.primary)
        }
        // When label is null no text is drawn, and the two arrow buttons sit next to each other.
        label?.let {
            Text(
                it, color = LorrizaAppTheme.colors.primary, style = LorrizaAppTheme.textStyles.medium.small
            )
        }
        // A disabled button keeps its 40dp box, so the row does not shift when canNext changes.
        // The icon tint switching to overlayDark20 is the only visible sign that it is disabled.
        Box(Modifier.size(40.dp).clip(CircleShape).clickable(enabled = canNext) { onChange(1) }, contentAlignment = Alignment.Center) {
            Icon(
                Icons.AutoMirrored.Outlined.KeyboardArrowRight,
                stringResource(Res.string.sp_next_month),
                tint = if (canNext) LorrizaAppTheme.colors.primary else LorrizaAppTheme.colors.overlayDark20
            )
        }
    }
}

@Composable
private fun TopicSubtitle(
    modifier: Modifier = Modifier,
    marks: Double,
    outOf: Int
) {
    Text(
        buildAnnotatedString {
            // marks is a Double, so it always prints with a decimal part. For example, marks 7.0
            // and outOf 10 give "7.0 / 10", with only "10" drawn at weight W500.
            append("$marks / ")
            withStyle(SpanStyle(fontWeight = FontWeight.W500)) {
                append(outOf.toString())
            }
        },
        modifier = modifier,
        maxLines = 1,
        overflow = TextOverflow.Ellipsis,
        color = LorrizaAppTheme.colors.textColorLight,
        style = LorrizaAppTheme.textStyles.normal.extraSmall
    )
}

@Composable
private fun NotebookCheckRow(
    label: String,
    status: String,
    color: Color,
    remark: String,
    modifier: Modifier = Modifier
) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(vertical = 6.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.SpaceBetween
    ) {
        // weight(1f) gives the label column all the width the pill does not use. A long label is
        // then cut off with an ellipsis instead of pushing the status pill off the row.
        Column(modifier = Modifier.weight(1f)) {
            Text(
                label,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                color = LorrizaAppTheme.colors.primary,
                style = LorrizaAppTheme.textStyles.normal.small
            )
            // A remark that is empty or only whitespace drops the second line, which makes that
            // row shorter than rows that have a remark.
            if (remark.isNotBlank()) {
                Text(
                    remark,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    color = LorrizaAppTheme.colors.textColorLight,
                    style = LorrizaAppTheme.textStyles.normal.extraSmall
                )
            }
        }
        Text(
            status,
            modifier = Modifier
                .background(color.copy(alpha = 0.16f), RoundedCornerShape(6.dp))
                .padding(horizontal = 8.dp, vertical = 2.dp),
            color = color,
            style = LorrizaAppTheme.textStyles.medium.extraSmall
        )
    }
}
