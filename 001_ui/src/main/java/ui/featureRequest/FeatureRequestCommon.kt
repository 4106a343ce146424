/*
 * Turns the raw status, filter, category and institute-type keys of feature requests into colours,
 * labels and small pill-shaped Compose chips. Status keys pass through featureStatusColor and
 * featureStatusLabel into FeatureStatusChip. Institute-type keys pass through
 * featureInstituteTypeLabel into FeatureInstituteTypeChip, which draws nothing when that label is
 * null. Keys that match no branch fall back to a neutral colour, the under-review string, "Other",
 * or the raw key itself, so unrecognized values still render.
 */
package ui.featureRequest

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.fr_status_all
import lorriza.composeapp.generated.resources.fr_status_approved
import lorriza.composeapp.generated.resources.fr_status_in_progress
import lorriza.composeapp.generated.resources.fr_status_open
import lorriza.composeapp.generated.resources.fr_status_rejected
import lorriza.composeapp.generated.resources.fr_status_shipped
import lorriza.composeapp.generated.resources.misc_fr_duplicate
import lorriza.composeapp.generated.resources.misc_fr_fixed
import lorriza.composeapp.generated.resources.misc_fr_fixing
import lorriza.composeapp.generated.resources.misc_fr_under_review
import lorriza.composeapp.generated.resources.misc_inst_coaching
import lorriza.composeapp.generated.resources.misc_inst_computer
import lorriza.composeapp.generated.resources.misc_inst_dance
import lorriza.composeapp.generated.resources.misc_inst_martial_arts
import lorriza.composeapp.generated.resources.misc_inst_music
import lorriza.composeapp.generated.resources.misc_inst_sports
import lorriza.composeapp.generated.resources.misc_inst_study_hall
import lorriza.composeapp.generated.resources.school
import ui.featureRequest.list.FeatureStatusFilter
import ui.theme.LorrizaAppTheme

/**
 * Keys are matched as exact lowercase strings. "rejected" and every unmatched key, including
 * "duplicate" and "open", share the light text colour.
 */
@Composable
fun featureStatusColor(status: String): Color = when (status) {
    "approved"    -> LorrizaAppTheme.colors.primary
    "rejected"    -> LorrizaAppTheme.colors.textColorLight
    "in_progress" -> LorrizaAppTheme.colors.playOrange
    "shipped"     -> LorrizaAppTheme.colors.attendanceStatusPresent
    else          -> LorrizaAppTheme.colors.textColorLight
}

/**
 * isBug changes only the in_progress and shipped wording; for example, "shipped" with isBug = true
 * shows the fixed string. Any key not listed, including an empty string, shows the under-review
 * label.
 */
@Composable
fun featureStatusLabel(status: String, isBug: Boolean = false): String = when (status) {
    "in_progress" -> if (isBug) stringResource(Res.string.misc_fr_fixing)        else stringResource(Res.string.fr_status_in_progress)
    "rejected"    -> stringResource(Res.string.fr_status_rejected)
    "approved"    -> stringResource(Res.string.fr_status_approved)
    "duplicate"   -> stringResource(Res.string.misc_fr_duplicate)
    "shipped"     -> if (isBug) stringResource(Res.string.misc_fr_fixed)        else stringResource(Res.string.fr_status_shipped)
    else          -> stringResource(Res.string.misc_fr_under_review)
}

/**
 * This when has no else branch, so adding a FeatureStatusFilter case stops it compiling until that
 * case gets a label here.
 */
@Composable
fun featureStatusFilterLabel(filter: FeatureStatusFilter): String = when (filter) {
    FeatureStatusFilter.All        -> stringResource(Res.string.fr_status_all)
    FeatureStatusFilter.Open       -> stringResource(Res.string.fr_status_open)
    FeatureStatusFilter.Approved   -> stringResource(Res.string.fr_status_approved)
    FeatureStatusFilter.InProgress -> stringResource(Res.string.fr_status_in_progress)
    FeatureStatusFilter.Shipped    -> stringResource(Res.string.fr_status_shipped)
    FeatureStatusFilter.Rejected   -> stringResource(Res.string.fr_status_rejected)
}

/**
 * Returns fixed English text rather than string resources, so it needs no composition and can be
 * called outside a composable. For example, "people" becomes "Students/Staff", and any unlisted
 * key becomes "Other".
 */
fun featureCategoryLabel(key: String): String = when (key) {
    "fees"            -> "Fees"
    "attendance"      -> "Attendance"
    "people"          -> "Students/Staff"
    "exams"           -> "Exams"
    "reports"         -> "Reports"
    "messaging"       -> "Messaging"
    "online_payments" -> "Online Payments"
    else              -> "Other"
}

@Composable
fun featureInstituteTypeLabel(key: String?): String? = when (key) {
    // Null and empty keys both yield null, which FeatureInstituteTypeChip reads as "show no chip".
    // An unlisted key such as "GYM" is returned unchanged, with no emoji.
    null                    -> null
    "" -> null
    "SPORTS_ACADEMY"        -> "🏀 ${stringResource(Res.string.misc_inst_sports)}"
    "SCHOOL"                -> "🏫 ${stringResource(Res.string.school)}"
    "MARTIAL_ARTS"          -> "🥋 ${stringResource(Res.string.misc_inst_martial_arts)}"
    "COMPUTER_INSTITUTE"    -> "💻 ${stringResource(Res.string.misc_inst_computer)}"
    "COACHING"              -> "📚 ${stringResource(Res.string.misc_inst_coaching)}"
    "STUDY_HALL"            -> "📖 ${stringResource(Res.string.misc_inst_study_hall)}"
    "DANCE_ACADEMY"         -> "💃 ${stringResource(Res.string.misc_inst_dance)}"
    "MUSIC_ACADEMY"         -> "🎻 ${stringResource(Res.string.misc_inst_music)}"
    else                    -> key
}

@Composable
fun FeatureStatusChip(status: String, isBug: Boolean = false) {
    // The colour is computed once and used for both the translucent fill and the text, so the tint
    // and the label always match.
    val color = featureStatusColor(status)
    // Clipping comes before the background, so the 12% alpha fill follows the 50.dp rounded shape.
    // Padding comes after the background, so the spacing sits inside the fill.
    Box(
        modifier = Modifier
            .clip(RoundedCornerShape(50.dp))
            .background(color.copy(alpha = 0.12f))
            .padding(horizontal = 10.dp, vertical = 4.dp),
        contentAlignment = Alignment.TopStart
    ) {
        Text(
            text = featureStatusLabel(status, isBug),
            color = color,
            style = LorrizaAppTheme.textStyles.semiBold.extraSmall
        )
    }
}

@Composable
fun FeatureInstituteTypeChip(instituteType: String?) {
    // The Elvis return leaves the composable early, so a null or empty type emits no layout at all
    // rather than an empty pill.
    val label = featureInstituteTypeLabel(instituteType) ?: return
    Box(
        modifier = Modifier
            .clip(RoundedCornerShape(50.dp))
            .background(LorrizaAppTheme.colors.primary.copy(alpha = 0.10f))
            .padding(horizontal = 10.dp, vertical = 4.dp),
        contentAlignment = Alignment.TopStart
    ) {
        // The text always uses the primary colour whatever the institute type; only the label and
        // emoji vary.
        Text(
            text = label,
            color = LorrizaAppTheme.colors.primary,
            style = LorrizaAppTheme.textStyles.semiBold.extraSmall
        )
    }
}
