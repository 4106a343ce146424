/*
 * Renders one FeatureCommentDto as a padded vertical block, reading only its author name, team
 * flag and text, with every colour and text style taken from LorrizaAppTheme; it keeps no state,
 * so each recomposition redraws purely from the passed comment.
 */
package ui.featureRequest.detail

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import data.network.dto.FeatureCommentDto
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.team
import ui.theme.LorrizaAppTheme

// Draws one feature comment: author line (with a team badge for team members) and the comment text.
@Composable
internal fun CommentRow(comment: FeatureCommentDto) {
    // Full width with 16dp side and 10dp vertical padding, so stacked rows are evenly spaced.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 10.dp),
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(
                text = comment.authorName,
                color = if (comment.isTeam) {
                    LorrizaAppTheme.colors.primary
                } else {
                    LorrizaAppTheme.colors.textColorDark
                },
                style = LorrizaAppTheme.textStyles.semiBold.small,
            )
            // The spacer and badge appear only when isTeam is true; otherwise the row holds just
            // the name.
            if (comment.isTeam) {
                Spacer(Modifier.width(6.dp))
                Box(
                    modifier = Modifier
                        .clip(RoundedCornerShape(50.dp))
                        .background(LorrizaAppTheme.colors.primary.copy(alpha = 0.12f))
                        .padding(horizontal = 6.dp, vertical = 2.dp),
                ) {
                    Text(
                        text = stringResource(Res.string.team),
                        color = LorrizaAppTheme.colors.primary,
                        style = LorrizaAppTheme.textStyles.normal.extraSmall,
                    )
                }
            }
        }
        // This 2dp gap separates the author row from the comment body.
        Spacer(Modifier.height(2.dp))
        Text(
            text = comment.text,
            color = LorrizaAppTheme.colors.textColorDark,
            style = LorrizaAppTheme.textStyles.normal.small,
        )
    }
}
