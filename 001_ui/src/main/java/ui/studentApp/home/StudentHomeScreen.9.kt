/*
 * Builds the header of the student home screen. It shows a row with the profile photo, a
 * time-of-day greeting and the student's name, which doubles as an account switcher. The row ends
 * with language, chat and announcement buttons, and an optional institute name line follows below
 * it. Data comes from the nullable StudentProfile and from StudentHomeUiState. Clicks go either to
 * StudentHomeInterActor callbacks or to the caller's onLanguage lambda.
 */
package ui.studentApp.home

import kotlinx.datetime.Clock
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime
import lorriza.composeapp.generated.resources.sh_greeting_afternoon
import lorriza.composeapp.generated.resources.sh_greeting_evening
import lorriza.composeapp.generated.resources.sh_greeting_morning
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.ArrowDropDown
import androidx.compose.material.icons.outlined.ChatBubbleOutline
import androidx.compose.material.icons.outlined.Notifications
import androidx.compose.material.icons.outlined.Translate
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.resources.stringResource
import platform.isIos
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.announcements
import lorriza.composeapp.generated.resources.chat
import lorriza.composeapp.generated.resources.language
import lorriza.composeapp.generated.resources.student_app_change_account
import ui.common.ProfileImage
import ui.kit.KitWave
import ui.studentApp.home.components.HeaderBadgeButton
import ui.theme.AppLanguage
import ui.theme.LorrizaAppTheme
import utils.SharePref
import utils.StudentProfile

/**
 * Declared as a ColumnScope extension, so it must be called inside a Column. It adds two children
 * to that column: the header Row and, when present, the institute Text.
 */
@Composable
internal fun ColumnScope.HomeHeroCard(
    profile: StudentProfile?,
    interActor: StudentHomeInterActor,
    onLanguage: () -> Unit,
    uiState: StudentHomeUiState
) {
    Row(
        modifier = Modifier
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // With a null profile the url is null, and ProfileImage decides what to draw without a
        // picture.
        ProfileImage(
            modifier = Modifier.size(46.dp),
            url = profile?.pic
        )
        // Remembering the lambda keyed on interActor keeps the same click handler across
        // recompositions, and a new one is made only when a different interActor arrives.
        val onAccountChange = remember(interActor) { { interActor.onAccountChangeClicked() } }
        // weight(1f) gives this column all the row width left over by the image and buttons.
        // Clipping before clickable keeps the press ripple inside the rounded corners.
        Column(
            modifier = Modifier.weight(1f).padding(horizontal = 12.dp)
                .clip(RoundedCornerShape(10.dp))
                .clickable(onClick = onAccountChange),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = greeting(),
                    color = LorrizaAppTheme.colors.onPrimaryContainer,
                    style = LorrizaAppTheme.textStyles.normal.small,
                )
                Spacer(Modifier.width(4.dp))
                KitWave(style = LorrizaAppTheme.textStyles.normal.small)
            }
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // weight(1f, false) lets a long name shrink and ellipsize after two lines without
                // filling the row. This keeps the dropdown icon right next to the text instead of
                // pushing it to the far edge.
                Text(
                    modifier = Modifier.weight(1f, false),
                    text = profile?.name.orEmpty(),
                    color = LorrizaAppTheme.colors.onPrimaryContainer,
                    style = LorrizaAppTheme.textStyles.semiBold.large,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2
                )
                Icon(
                    imageVector = Icons.Outlined.ArrowDropDown,
                    contentDescription = stringResource(Res.string.student_app_change_account),
                    tint = LorrizaAppTheme.colors.onPrimaryContainer
                )
            }
        }
        // The language button is omitted on iOS, so onLanguage is never invoked from this header
        // there.
        if(!isIos()) {
            HeaderBadgeButton(
                icon = Icons.Outlined.Translate,
                description = stringResource(Res.string.language),
                count = 0,
                onClick = onLanguage
            )
        }
        // The chat button appears only while chatEnabled is true. Its lambda is remembered inside
        // the branch, so it is dropped when chat is disabled and recreated when chat is
        // re-enabled.
        if (uiState.chatEnabled) {
            val onChatClick = remember(interActor) { { interActor.onChatClicked() } }
            HeaderBadgeButton(
                icon = Icons.Outlined.ChatBubbleOutline,
                description = stringResource(Res.string.chat),
                count = uiState.unreadChatCount,
                onClick = onChatClick
            )
        }
        // Unlike chat and language, the announcements button has no condition and shows on every
        // platform.
        val onAnnouncementsClick = remember(interActor) { { interActor.onAnnouncementsClicked() } }
        HeaderBadgeButton(
            icon = Icons.Outlined.Notifications,
            description = stringResource(Res.string.announcements),
            count = uiState.unreadAnnouncementCount,
            onClick = onAnnouncementsClick
        )
    }
    // The institute line appears only when both profile and instituteName are non-null, and it is
    // cut to one ellipsized line.
    profile?.instituteName?.let {
        Text(
            modifier = Modifier.padding(top = 8.dp),
            text = it,
            color = LorrizaAppTheme.colors.onPrimaryContainer,
            style = LorrizaAppTheme.textStyles.normal.extraSmall,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
    }
}

@Composable
internal fun greeting(): String {
    // Reads the current hour (0 to 23) in the device's time zone, and reads it again on each
    // composition.
    val h =
        Clock.System.now().toLocalDateTime(TimeZone.currentSystemDefault()).hour
    return stringResource(
        when {
            // For example, 11:59 gives hour 11, which is morning, and 12:00 gives afternoon. From
            // 17:00 through 23:59 it is evening, and after midnight hours 0 to 11 fall back to
            // morning.
            h < 12 -> Res.string.sh_greeting_morning
            h < 17 -> Res.string.sh_greeting_afternoon
            else -> Res.string.sh_greeting_evening
        },
    )
}
