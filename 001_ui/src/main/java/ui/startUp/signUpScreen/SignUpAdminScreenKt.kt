package ui.startUp.signUpScreen

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.KeyboardArrowDown
import androidx.compose.material.icons.outlined.KeyboardArrowUp
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.fs_academic_features
import lorriza.composeapp.generated.resources.fs_always_on
import lorriza.composeapp.generated.resources.fs_fixed_reports
import lorriza.composeapp.generated.resources.fs_fixed_reports_sub
import lorriza.composeapp.generated.resources.fs_general_features
import lorriza.composeapp.generated.resources.fuss_access_source_less
import lorriza.composeapp.generated.resources.fuss_access_source_more
import lorriza.composeapp.generated.resources.sa_feat_all_off
import lorriza.composeapp.generated.resources.sa_feat_toggle_hint
import lorriza.composeapp.generated.resources.sa_step_feat_sub
import lorriza.composeapp.generated.resources.sa_step_feat_title
import ui.kit.KitHeroWithCard
import ui.kit.KitListCard
import ui.kit.KitRow
import ui.kit.KitRowDivider
import ui.kit.KitSection
import ui.kit.KitTint
import ui.settings.featureSettings.FeatureToggleCard
import utils.lorrizaBorder

/**
 * Sign-up step for choosing features. The always-on card is always shown. The optional groups
 * appear only after the user expands the show-all link.
 */
@Composable
internal fun FeaturesStep(
    uiState: SignUpAdminUiState,
    interActor: SignUpAdminInterActor
) {
    // True only when no feature is enabled. In that case the hint line shows the all-off message
    // instead of the toggle hint.
    val minimal = uiState.featuresOn == 0
    // Starts collapsed. rememberSaveable keeps the expanded choice across configuration changes.
    val showAll = rememberSaveable { mutableStateOf(false) }

    KitHeroWithCard(
        overlap = 36.dp,
        hero = {
            Text(
                text = stringResource(Res.string.sa_step_feat_title),
                style = LorrizaTheme.typography.title20Bold
            )
            Text(
                text = stringResource(Res.string.sa_step_feat_sub),
                style = LorrizaTheme.typography.regular12,
                color = LorrizaTheme.colors.fontGray,
                lineHeight = 16.sp
            )
        }
    ) {
        Spacer(Modifier.height(8.dp))
        AttentionRow {
            Text(
                text = if (minimal) stringResource(Res.string.sa_feat_all_off) else stringResource(
                    Res.string.sa_feat_toggle_hint
                ),
                style = LorrizaTheme.typography.regular12,
                color = lorrizaColors.black,
                modifier = Modifier.padding(horizontal = 8.dp)
            )

            // The whole pill, both text and arrow, is one tap target that flips showAll. A null
            // indication means the tap draws no ripple.
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.End,
                modifier = Modifier
                    .padding(start = 5.dp)
                    .clip(RoundedCornerShape(40.dp))
                    .clickable(
                        interactionSource = MutableInteractionSource(),
                        indication = null
                    ) { showAll.value = !showAll.value }
            ) {
                // show all link
                Text(
                    text = stringResource(if (showAll.value) Res.string.fuss_access_source_less else Res.string.fuss_access_source_more),
                    style = LorrizaTheme.typography.regular12.copy(
                        textDecoration = TextDecoration.Underline
                    )
                )
                // The arrow points up while expanded and down while collapsed. It has no content
                // description because the text beside it already names the action.
                Icon(
                    imageVector = if (showAll.value) Icons.Outlined.KeyboardArrowUp else Icons.Outlined.KeyboardArrowDown,
                    contentDescription = null,
                    modifier = Modifier.size(24.dp),
                    tint = LorrizaTheme.colors.fontGray
                )
            }
        }


    }

    KitListCard {
        // always on line
        AlwaysOnRow(
            icon = Icons.Outlined.Dateset,
            tint = KitTint.PURPLE,
            title = stringResource(Res.string.fs_fixed_reports),
            subtitle = stringResource(Res.string.fs_fixed_reports_sub)
        )

    }

    // The groups leave composition when collapsed. Their on/off values live in uiState, so
    // collapsing never loses a choice.
    if (showAll.value) {
        // The list order fixes the section order, so academic features come before general ones.
        val groups: List<Pair<StringResource, List<SignUpFeature>>> = listOf(
            Res.string.fs_academic_features to SignUpFeature.academic,
            Res.string.fs_general_features to SignUpFeature.general
        )

        groups.forEach { (titleRes, list) ->

            KitSection(
                stringResource(titleRes)
            )
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp)
                    .lorrizaBorder()
            ) {
                // A feature missing from uiState.features counts as off, because only an explicit
                // true turns it on.
                list.forEachIndexed { index, f ->
                    val on = uiState.features[f] == true

                    // stable lambda per feature row
                    val onToggle = remember(interActor, f) {
                        { interActor.toggleFeature(f) }
                    }
                    FeatureToggleCard(
                        item = f.item(
                            on = on,
                            toggle = onToggle
                        )
                    )
                    // Dividers go only between rows. For three features, dividers follow indexes 0
                    // and 1, and an empty group draws none.
                    if (index < list.lastIndex) KitRowDivider()
                }
            }
        }
    }

}

/**
 * A row for a feature that cannot be switched off. It shows a fixed badge where other rows have a
 * toggle.
 */
@Composable
internal fun AlwaysOnRow(
    icon: ImageVector,
    tint: KitTint,
    title: String,
    subtitle: String
) {
    // The leading tile is a 50dp rounded square with a diagonal gradient from grad1 to grad2. The
    // 999dp corner radius keeps the trailing badge a full pill at any height. softWrap false with
    // ellipsis holds it to one line.
    KitRow(
        title = title,
        subtitle = subtitle,
        leadingContent = {
            val colors = tint.colors()
            Box(
                modifier = Modifier
                    .size(50.dp)
                    .clip(RoundedCornerShape(14.dp))
                    .background(
                        brush = Brush.linearGradient(
                            0f to colors.grad1,
                            1f to colors.grad2
                        )
                    ),
                contentAlignment = Alignment.Center
            ) {
                Icon(
                    imageVector = icon,
                    contentDescription = null,
                    tint = colors.tint,
                    modifier = Modifier.size(22.dp)
                )
            }
        },
        trailing = {
            Text(
                text = stringResource(Res.string.fs_always_on),
                style = LorrizaTheme.typography.bold12,
                color = lorrizaColors.GreenDark,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                softWrap = false,
                modifier = Modifier
                    .clip(RoundedCornerShape(999.dp))
                    .background(lorrizaColors.GoodBg)
                    .padding(horizontal = 10.dp, vertical = 4.dp)
            )
        }
    )
}
