/*
 * Shows the detail view of one feature request: the screen wraps its content in the shared
 * ScreenLayout and passes both the UI state and the interactor down unchanged. Header draws the
 * top row from a FeatureRequestDto. It shows a vote pill that reports taps through onVote, then
 * the title with status and institute-type chips.
 */
package ui.featureRequest.detail

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowUp
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import data.network.dto.FeatureRequestDto
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.misc_vote
import ui.common.ScreenLayout
import ui.featureRequest.FeatureInstituteTypeChip
import ui.featureRequest.FeatureStatusChip
import ui.theme.LorrizaAppTheme

/**
 * Stateless entry point: everything it shows comes from uiState, and user actions go to
 * interActor, so the caller owns both state and event handling.
 */
@Composable
fun FeatureRequestDetailScreen(
    uiState: FeatureRequestDetailUiState,
    interActor: FeatureRequestDetailInterActor,
) {
    ScreenLayout {
        FeatureRequestDetailContent(
            uiState = uiState,
            interActor = interActor
        )
    }
}

/**
 * isVoting only disables the vote pill. The vote count shown still comes straight from req, so it
 * changes only when the caller supplies a new req.
 */
@Composable
internal fun Header(
    req: FeatureRequestDto,
    isVoting: Boolean,
    onVote: () -> Unit,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 16.dp, top = 16.dp, end = 16.dp, bottom = 8.dp),
        verticalAlignment = Alignment.Top
    ) {
        // Vote pill - hidden for bugs
        if (!req.isBug) {
            // One colour drives both the arrow and the count, so the pill's text and icon switch
            // together when votedByMe flips.
            val tint = if (req.votedByMe) LorrizaAppTheme.colors.primary
                       else LorrizaAppTheme.colors.textColorMedium
            // The voted background is the primary colour at 12% alpha, a faint tint of the same
            // hue used for the arrow.
            val bg = if (req.votedByMe) LorrizaAppTheme.colors.primary.copy(alpha = 0.12f)
                     else LorrizaAppTheme.colors.overlayDark10

            // Clip comes before background so the fill gets rounded corners. Clickable comes
            // before padding, so the whole padded pill is the tap target and ignores taps while
            // isVoting is true.
            Column(
                modifier = Modifier
                    .clip(RoundedCornerShape(10.dp))
                    .background(bg)
                    .clickable(enabled = !isVoting) { onVote() }
                    .padding(horizontal = 12.dp, vertical = 8.dp)
                    .width(48.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Icon(
                    imageVector = Icons.Filled.KeyboardArrowUp,
                    contentDescription = stringResource(Res.string.misc_vote),
                    modifier = Modifier.size(22.dp),
                    tint = tint
                )
                Text(
                    text = req.voteCount.toString(),
                    color = tint,
                    style = LorrizaAppTheme.textStyles.semiBold.regular
                )
            }
            // This gap sits inside the bug check, so a bug's title starts flush at the row's start
            // padding.
            Spacer(modifier = Modifier.width(12.dp))
        }

        // weight(1f) gives the title column the width left after the pill, so long titles wrap
        // instead of pushing past the row.
        Column(modifier = Modifier.weight(1f)) {
            Text(
                text = req.title,
                color = LorrizaAppTheme.colors.textColorDark,
                style = LorrizaAppTheme.textStyles.semiBold.large
            )
            Spacer(modifier = Modifier.height(8.dp))
            Row(verticalAlignment = Alignment.CenterVertically) {
                FeatureStatusChip(status = req.status, isBug = req.isBug)
                Spacer(modifier = Modifier.width(8.dp))
                FeatureInstituteTypeChip(instituteType = req.instituteType)
            }
        }
    }
}
