/*
 * Renders a student's fee-history tab: a header with the first name, a subtitle and a legend, then
 * one BatchCard per batch story, or a single talk card when there are none. Shared cell sizes and
 * composable tint getters sit beside it.
 */
package ui.student.profile

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import kotlinx.datetime.LocalDate
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.fs_empty
import lorriza.composeapp.generated.resources.fs_sub
import lorriza.composeapp.generated.resources.fs_title
import ui.kit.KitTalkCard
import ui.kit.KitTint
import ui.kit.KitTints
import ui.theme.LorrizaAppTheme


internal val CellW = 52.dp

private val Gap = 6.dp

/**
 * Horizontal pitch of one cell plus its trailing gap, 52dp + 6dp = 58dp.
 */
private val Slot = CellW + Gap

@Composable
fun FeePictureTab(
    stories: List<BatchStory>,
    firstName: String,
    today: LocalDate,
    leftFees: LeftFeeActions? = null,
) {
    Column(
        Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 14.dp),
        verticalArrangement = Arrangement.spacedBy(14.dp),
    ) {
        Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
            Text(stringResource(Res.string.fs_title, firstName), style = LorrizaAppTheme.textStyles.semiBold.regular, color = LorrizaAppTheme.colors.textColorDark)
            Text(stringResource(Res.string.fs_sub), style = LorrizaAppTheme.textStyles.normal.small, color = LorrizaAppTheme.colors.textColorMedium)
            Legend()
        }
        // With an empty list the forEach below draws nothing, so only this card shows.
        if (stories.isEmpty()) KitTalkCard(listOf(stringResource(Res.string.fs_empty)))
        // The same today and optional leftFees go to every card; null leftFees is passed through
        // as is.
        stories.forEach { BatchCard(it, firstName, today, leftFees) }
    }
}


internal val red: KitTint @Composable get() = KitTints.red

internal val amber: KitTint @Composable get() = KitTints.amber
