package ui.studentApp.fees

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.EventRepeat
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.st_fee_pay_ahead
import lorriza.composeapp.generated.resources.st_fee_pay_ahead_hint
import ui.kit.KitIconSquare
import ui.kit.KitTints
import ui.theme.LorrizaAppTheme
import utils.lorrizaBorder

// Pay-ahead row of the student fees list; opens the pay-ahead action
// for the first batch item that has no end date.
@Composable
private fun LazyItemScope.PayAheadRow(uiState: StudentFeesUiState, interActor: StudentFeesInterActor) {
    // Modifier order matters: clip comes before background and clickable so both the fill and the
    // press ripple follow the 14dp rounded corners, and padding comes after clickable so the
    // padded edge is tappable too. If the list is empty or every batch item has an end date, a tap
    // does nothing while the row still shows.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(14.dp))
            .background(LorrizaAppTheme.colors.cardBackgroundColor)
            .lorrizaBorder(LorrizaAppTheme.colors.overlayDark10, shape = RoundedCornerShape(14.dp))
            .clickable {
                // Only a batch that is still open (no end date) can be paid ahead.
                uiState.batchStudentItems.firstOrNull { it.endDate == null }?.let { interActor.onPayAhead(it) }
            }
            .padding(12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        KitIconSquare(Icons.Outlined.EventRepeat, tintColor = KitTints.teal)
        // weight(1f) gives the text all the width the icon leaves, so a long hint wraps inside the
        // row.
        Column(modifier = Modifier.weight(1f).padding(horizontal = 12.dp)) {
            Text(
                text = stringResource(Res.string.st_fee_pay_ahead),
                style = LorrizaAppTheme.textStyles.semiBold.small,
                color = LorrizaAppTheme.colors.textColorDark
            )
            Text(
                text = stringResource(Res.string.st_fee_pay_ahead_hint),
                style = LorrizaAppTheme.textStyles.normal.extraSmall,
                color = LorrizaAppTheme.colors.textColorLight
            )
        }
    }
}
