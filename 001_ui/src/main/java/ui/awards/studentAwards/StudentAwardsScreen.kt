/*
 * Shows a student's award badges as grouped cards and lets a user who may revoke remove one award
 * after confirming it. StudentAwardsScreen keeps no state of its own: it reads everything from
 * StudentAwardsUiState and sends every action (refresh on resume, back, picking or clearing a
 * revoke target, confirming revoke) to StudentAwardsInterActor. Each badge group lists its
 * individual awards through AwardLine, which formats the date and shows a delete icon only when it
 * is given a callback. The confirmation dialog shows while uiState.revokeTarget is non-null, and
 * dismissing it clears that target through confirmRevoke(null).
 */
package ui.awards.studentAwards

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import data.network.dto.StudentAwardItemDto

import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.award_by
import lorriza.composeapp.generated.resources.award_none_yet
import lorriza.composeapp.generated.resources.award_remove_award
import lorriza.composeapp.generated.resources.award_remove_award_warning
import lorriza.composeapp.generated.resources.award_title
import lorriza.composeapp.generated.resources.delete
import lorriza.composeapp.generated.resources.ic_delete

import ui.awards.common.BadgeImage
import ui.common.AppCard
import ui.common.ConfirmationDialog
import ui.common.DialogButtonOption
import ui.common.DialogButtonType
import ui.common.DialogType
import ui.common.DisposableEffectOnResume
import ui.common.EmptyState
import ui.common.LoadingSkeleton
import ui.common.ScreenLayout
import ui.common.SkeletonKind
import ui.kit.KitTopBar
import ui.kit.LocalListColumns
import ui.kit.gridItems
import ui.kit.pageWidth
import ui.theme.LorrizaAppTheme
import ui.theme.dark
import ui.theme.light

import utils.DateFormat
import utils.getDateFromString
import utils.getStringFromDate
import utils.p_s_Md
import utils.p_t_Sm
import utils.p_x_Md
import utils.p_y_Sm

/** Student-side award badges. */
@Composable
fun StudentAwardsScreen(uiState: StudentAwardsUiState, interActor: StudentAwardsInterActor) {
    // Calls refresh every time the screen resumes, so the awards are fetched again on each return
    // to this screen, not only on first display.
    DisposableEffectOnResume(onResume = { interActor.refresh() })

    ScreenLayout {
        val cols = LocalListColumns.current
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            KitTopBar(
                title = stringResource(Res.string.award_title),
                onBack = interActor::backPress,
                subtitle = uiState.studentName,
            )
            Box(
                modifier = Modifier.weight(1f).fillMaxWidth(),
                contentAlignment = Alignment.TopCenter,
            ) {
                val data = uiState.awards
                // Branch order matters: the skeleton shows only while nothing has loaded yet, so a
                // reload while data is present keeps the current list on screen; null data with no
                // load running falls through to the empty state, as does a list with no badges.
                when {
                    data == null && uiState.isLoading -> LoadingSkeleton(kind = SkeletonKind.Cards)
                    data == null || data.badges.isEmpty() ->
                        EmptyState(title = stringResource(Res.string.award_title), description = stringResource(Res.string.award_none_yet))
                    else -> LazyColumn(modifier = Modifier.pageWidth().fillMaxSize().p_x_Md()) {
                        // Items are keyed by awardBadgeId and laid out in cols columns; the 6dp
                        // horizontal padding applies only when there is more than one column, so a
                        // single-column list keeps its cards flush with the page padding.
                        gridItems(data.badges, key = { it.awardBadgeId }, columns = cols) { group ->
                            AppCard(modifier = Modifier.fillMaxWidth().p_y_Sm().padding(horizontal = if (cols > 1) 6.dp else 0.dp)) {
                                Row(
                                    horizontalArrangement = Arrangement.Start,
                                    verticalAlignment = Alignment.Top,
                                ) {
                                    BadgeImage(
                                        iconId = group.iconId,
                                        count = group.count,
                                        modifier = Modifier.size(64.dp),
                                    )
                                    Column(
                                        modifier = Modifier.weight(1f).p_s_Md(),
                                        verticalArrangement = Arrangement.Top,
                                        horizontalAlignment = Alignment.Start,
                                    ) {
                                        Text(
                                            text = group.name,
                                            style = LorrizaAppTheme.textStyles.semiBold.regular.dark,
                                        )
                                        group.awards.forEach { award ->
                                            val revoke = if (uiState.canRevoke) {
                                                { interActor.confirmRevoke(award, group.name) }
                                            } else null
                                            AwardLine(award = award, onRevoke = revoke)
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    // Drawn after ScreenLayout so it sits above the list; the target value itself is not used
    // here, only its presence decides whether the dialog shows.
    uiState.revokeTarget?.let {
        ConfirmationDialog(
            type = DialogType.Delete,
            title = stringResource(Res.string.award_remove_award),
            message = stringResource(
                Res.string.award_remove_award_warning,
                uiState.revokeBadgeName, uiState.studentName,
            ),
            icon = Res.drawable.ic_delete,
            buttons = listOf(
                DialogButtonOption(
                    type = DialogButtonType.Primary,
                    text = stringResource(Res.string.delete),
                    onClick = interActor::revoke,
                )
            ),
            onDismiss = { interActor.confirmRevoke(null) },
        )
    }
}

/** One awarded entry within a badge group: date · given-by, optional note, and an optional remove icon. */
@Composable
private fun AwardLine(award: StudentAwardItemDto, onRevoke: (() -> Unit)?) {
    Row(
        modifier = Modifier.fillMaxWidth().p_t_Sm(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Parses awardedOn as a YYYY_MM_DD_SQL date and reformats it as DD_MMM_YYYY; if
            // parsing or formatting throws, runCatching falls back to the raw awardedOn text, so a
            // malformed date is shown as stored rather than crashing the list.
            val date = runCatching {
                getStringFromDate(getDateFromString(award.awardedOn, DateFormat.YYYY_MM_DD_SQL), DateFormat.DD_MMM_YYYY)
            }.getOrDefault(award.awardedOn)
            // A blank givenByName counts as absent, so the line shows the date alone instead of
            // the date, a separator and an empty award_by phrase.
            val givenBy = award.givenByName?.takeIf { it.isNotBlank() }
            Text(
                text = if (givenBy != null) "$date · ${stringResource(Res.string.award_by, givenBy)}" else date,
                style = LorrizaAppTheme.textStyles.normal.extraSmall.light,
            )
            // Notes that are null or only whitespace produce no Text, so no empty line is left
            // under the date.
            award.note?.takeIf { it.isNotBlank() }?.let {
                Text(text = it, style = LorrizaAppTheme.textStyles.normal.small.dark)
            }
        }
        // The icon exists only when a revoke callback was given, which the screen provides only
        // for users with canRevoke; tapping it opens the confirmation dialog rather than revoking
        // at once.
        if (onRevoke != null) {
            Icon(
                painter = painterResource(Res.drawable.ic_delete),
                contentDescription = stringResource(Res.string.award_remove_award),
                modifier = Modifier.size(LorrizaAppTheme.dimensions.smallIconSize).clickable(onClick = onRevoke),
                tint = LorrizaAppTheme.colors.error,
            )
        }
    }
}
