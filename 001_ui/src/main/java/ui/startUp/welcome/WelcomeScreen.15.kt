/*
 * Builds welcome-screen rows for demo institutes: a list of demos to pick from, and a single row
 * for the current demo with an optional change-type button. Both row builders resolve the demo's
 * type string to an InstituteType and fall back to the demo's own label, line and a school icon
 * when it has no match.
 */
package ui.startUp.welcome

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.School
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.dp
import data.domain.model.InstituteType
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.demo_change_type
import lorriza.composeapp.generated.resources.demo_last_tried
import ui.kit.KitIconSquare
import ui.kit.KitPill
import ui.kit.KitRow
import ui.kit.KitRowButton
import ui.kit.KitRowDivider
import ui.kit.KitTint
import ui.kit.KitTints

// Dashed rounded outline drawn behind the try-demo card.
private fun DrawScope.drawDashedRoundRect(color: Color) {
    val radius = CornerRadius(12.dp.toPx(), 12.dp.toPx())
    // Dash intervals are raw pixels, not dp: 10px drawn, then an 8px gap.
    val stroke = Stroke(
        width = 1.5.dp.toPx(),
        pathEffect = PathEffect.dashPathEffect(floatArrayOf(10f, 8f)),
    )
    drawRoundRect(
        color = color,
        cornerRadius = radius,
        style = stroke,
    )
}

@Composable
internal fun ColumnScope.demoTypeRows(
    demos: List<utils.DemoInstitute>,
    onPick: (utils.DemoInstitute) -> Unit,
    tints: List<KitTint>,
    lastType: String?,
) {
    // Dividers go only between rows, so three demos get two dividers.
    demos.forEachIndexed { index, demo ->
        if (index > 0) KitRowDivider()
        // Exact, case-sensitive match on the enum name; the result is null when no entry matches.
        val type = InstituteType.entries.find { it.name == demo.type }
        // Tints cycle by index, so five demos with three tints use tints 0, 1, 2, 0, 1; tints must
        // not be empty. The click lambda is remembered per callback and demo, so it stays the same
        // object across recompositions.
        KitRow(
            title = type?.let { stringResource(demoTitle(it)) } ?: demo.label,
            subtitle = type?.let { stringResource(demoLine(it)) } ?: demo.line,
            onClick = remember(onPick, demo) { { onPick(demo) } },
            leading = { KitIconSquare(type?.let { it.icon() } ?: Icons.Outlined.School, tints[index % tints.size]) },
            trailing = {
                if (demo.type == lastType) KitPill(stringResource(Res.string.demo_last_tried), KitTints.green)
                GoArrow()
            }
        )
    }
}

@Composable
internal fun ColumnScope.demoRoleRow(
    type: InstituteType?,
    demo: utils.DemoInstitute,
    onChangeType: (() -> Unit)?,
) {
    // The trailing button is shown only when a change-type callback is given.
    KitRow(
        title = type?.let { stringResource(demoTitle(it)) } ?: demo.label,
        leading = { KitIconSquare(type?.let { it.icon() } ?: Icons.Outlined.School, KitTints.blue) },
        trailing = {
            if (onChangeType != null) {
                KitRowButton(stringResource(Res.string.demo_change_type), remember(onChangeType) { { onChangeType() } })
            }
        },
    )
}
