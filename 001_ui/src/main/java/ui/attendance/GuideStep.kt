/*
 * Draws a help card that shows what each corner of a student tile does, as a 2×2 grid of tinted
 * quadrants with a button row below. GUIDE_STEPS sets the walk order, and CornerGuide picks each
 * quadrant from it by index, so the list order and the grid positions are tied together. When
 * mustFinish is set, a remembered step counter lights one quadrant at a time, and only the last
 * step offers the close button. Otherwise every quadrant is lit and closing is offered at once.
 * GuideCell takes each quadrant's colour and icon from the status its corner maps to.
 */
package ui.attendance

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.RadioButtonUnchecked
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.absent
import lorriza.composeapp.generated.resources.clear
import lorriza.composeapp.generated.resources.got_it
import lorriza.composeapp.generated.resources.leave
import lorriza.composeapp.generated.resources.next
import lorriza.composeapp.generated.resources.present
import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.stringResource
import ui.attendance.AttendanceDraft.status
import ui.kit.KitCard
import ui.kit.KitTextButton
import ui.theme.LorrizaAppTheme

/**
 * Pairs a tile corner with the caption shown in that quadrant of the guide.
 */
private data class GuideStep(val corner: Corner, val caption: StringResource)

/** The guide's steps in the order a first-time guide walks them. */
private val GUIDE_STEPS = listOf(
    GuideStep(Corner.TopRight, Res.string.present),
    GuideStep(Corner.BottomRight, Res.string.absent),
    GuideStep(Corner.BottomLeft, Res.string.leave),
    GuideStep(Corner.TopLeft, Res.string.clear),
)

/**
 * The corner guide: a tile cut in four with each quadrant's mark. One that [mustFinish] walks the
 * corners one at a time and closes only after the last; one opened by hand shows them all.
 */
@Composable
internal fun CornerGuide(mustFinish: Boolean, onClose: () -> Unit) {
    /**
     * Index into GUIDE_STEPS. It only grows through the Next button, which is hidden at the last
     * index, so it stays within 0..3.
     */
    var step by remember { mutableStateOf(0) }
    /**
     * Null means no quadrant is singled out, and GuideCell then treats every quadrant as lit.
     */
    val lit = if (mustFinish) GUIDE_STEPS[step].corner else null
    KitCard(Modifier.fillMaxWidth()) {
        Column(Modifier.fillMaxWidth().height(150.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
            Row(Modifier.weight(1f), horizontalArrangement = Arrangement.spacedBy(4.dp)) {
                // Cells are placed by list index, not by corner: the top row is TopLeft then
                // TopRight. Reordering GUIDE_STEPS would move quadrants out of their corners.
                GuideCell(GUIDE_STEPS[3], lit)
                GuideCell(GUIDE_STEPS[0], lit)
            }
            Row(Modifier.weight(1f), horizontalArrangement = Arrangement.spacedBy(4.dp)) {
                GuideCell(GUIDE_STEPS[2], lit)
                GuideCell(GUIDE_STEPS[1], lit)
            }
        }
        Row(verticalAlignment = Alignment.CenterVertically) {
            // Shows progress as step + 1 over the step count, so step 1 reads 2/4.
            if (mustFinish) Text("${step + 1}/${GUIDE_STEPS.size}", Modifier.weight(1f), color = LorrizaAppTheme.colors.textColorMedium)
            // Next advances while step is below 3. At step 3, or at once when the guide was opened
            // by hand, the button closes through onClose.
            if (mustFinish && step < GUIDE_STEPS.lastIndex) KitTextButton(stringResource(Res.string.next)) { step++ }
            else KitTextButton(stringResource(Res.string.got_it), onClose)
        }
    }
}

/** One quadrant: its mark's colour and caption, dimmed while another step of the walk is lit. */
@Composable
private fun RowScope.GuideCell(step: GuideStep, lit: Corner?) {
    val mark = step.corner.status()
    val on = lit == null || lit == step.corner
    // A lit cell takes its status colour, or textColorLight when the corner maps to no status. An
    // unlit cell is greyed with overlayDark10.
    val fill = if (on) mark?.let { statusColor(it) } ?: LorrizaAppTheme.colors.textColorLight else LorrizaAppTheme.colors.overlayDark10
    val text = if (on) LorrizaAppTheme.colors.onStatus else LorrizaAppTheme.colors.textColorMedium
    Row(
        Modifier.weight(1f).fillMaxHeight().clip(RoundedCornerShape(10.dp)).background(fill).padding(8.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Falls back to an empty radio icon when the corner has no status. The caption beside it
        // carries the meaning, so the icon gets no content description.
        Icon(mark?.let { statusIcon(it) } ?: Icons.Outlined.RadioButtonUnchecked, null, Modifier.size(16.dp), tint = text)
        Text(stringResource(step.caption), Modifier.padding(start = 4.dp), color = text, style = LorrizaAppTheme.textStyles.semiBold.small)
    }
}
