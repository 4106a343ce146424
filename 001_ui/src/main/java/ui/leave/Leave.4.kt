package ui.leave

import androidx.compose.foundation.background
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.rememberScrollState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import data.domain.model.Terminology
import data.localDb.enumPackage.LeaveStatus
import data.localDb.enumPackage.LeaveSubjectType
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.all
import lorriza.composeapp.generated.resources.leave_approved
import lorriza.composeapp.generated.resources.leave_everyone
import lorriza.composeapp.generated.resources.leave_rejected
import lorriza.composeapp.generated.resources.leave_staff
import lorriza.composeapp.generated.resources.leave_waiting
import ui.kit.KitChip
import ui.theme.LorrizaAppTheme

// Horizontally scrolling row of filter chips by leave status (all, waiting,
// approved, rejected) and, for admins, chips that choose who the leave is for.
@Composable
private fun LazyItemScope.LeaveFilterRow(
  uiState: LeaveUiState,
  actor: LeaveInterActor,
  t: Terminology,
) {
  // Padding comes after horizontalScroll, so it is inside the scrolled content and scrolls away
  // with the chips instead of clipping them at the edges.
  Row(
    modifier =
      Modifier
        .fillMaxWidth()
        .horizontalScroll(rememberScrollState())
        .padding(start = 16.dp, top = 8.dp, end = 16.dp),
    horizontalArrangement = Arrangement.spacedBy(8.dp),
    verticalAlignment = Alignment.CenterVertically,
  ) {
    // A null status means no status filter, so this chip is selected exactly when none of the
    // three status chips is.
    KitChip(
      label = stringResource(Res.string.all),
      selected = uiState.status == null,
      onClick = remember(actor) { { actor.setStatus(null) } },
    )
    KitChip(
      label = stringResource(Res.string.leave_waiting),
      selected = uiState.status == LeaveStatus.Pending,
      onClick = remember(actor) { { actor.setStatus(LeaveStatus.Pending) } },
    )
    KitChip(
      label = stringResource(Res.string.leave_approved),
      selected = uiState.status == LeaveStatus.Approved,
      onClick = remember(actor) { { actor.setStatus(LeaveStatus.Approved) } },
    )
    KitChip(
      label = stringResource(Res.string.leave_rejected),
      selected = uiState.status == LeaveStatus.Rejected,
      onClick = remember(actor) { { actor.setStatus(LeaveStatus.Rejected) } },
    )

    // The divider and subject chips exist only for admins.
    if (uiState.isAdmin) {
      // A 1dp by 24dp divider separating the status chips from the subject chips.
      Box(
        modifier =
          Modifier
            .padding(horizontal = 4.dp)
            .width(1.dp)
            .height(24.dp)
            .background(LorrizaAppTheme.colors.overlayDark10),
      )

      // A null who means leave for every subject type.
      KitChip(
        label = stringResource(Res.string.leave_everyone),
        selected = uiState.who == null,
        onClick = remember(actor) { { actor.setWho(null) } },
      )
      // This label comes from Terminology rather than a string resource.
      KitChip(
        label = t.students,
        selected = uiState.who == LeaveSubjectType.STUDENT,
        onClick = remember(actor) { { actor.setWho(LeaveSubjectType.STUDENT) } },
      )
      KitChip(
        label = stringResource(Res.string.leave_staff),
        selected = uiState.who == LeaveSubjectType.STAFF,
        onClick = remember(actor) { { actor.setWho(LeaveSubjectType.STAFF) } },
      )
    }
  }
}
