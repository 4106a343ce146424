/*
 * Renders a small tappable play-icon row that opens a fee lesson of the Academy course in the
 * course lesson screen. Visibility is worked out once from the injected SharePref, and when it is
 * false nothing is emitted. A tap logs an activity action keyed by the lesson's logKey, then
 * navigates with the lesson id, course id and a team flag packed into one JSON string.
 */
package ui.courses

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.PlayCircle
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import navigation.AppScreens
import navigation.NavigationCommand
import navigation.Navigator
import org.jetbrains.compose.resources.stringResource
import org.koin.compose.koinInject
import repository.ActivityLog
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.fee_lesson_watch
import ui.theme.LorrizaAppTheme
import utils.SharePref

/**
 * Course id sent with every fee lesson link, whatever the FeeLesson value.
 */
const val ACADEMY_COURSE_ID = 105

/**
 * Lorriza Academy link that deep-links to a fee lesson in the in-app course player.
 *
 * Decides its own visibility from [SharePref]: shown only to non-students when the Academy
 * is not disabled and fee-lesson links are enabled in the feature config.
 */
@Composable
fun FeeLessonLink(
    lesson: FeeLesson,
    modifier: Modifier = Modifier
) {
    val sharePref: SharePref = koinInject()
    val navigator: Navigator = koinInject()
    // remember has no keys, so this is computed once while the composable stays in composition;
    // later changes to the config or student flag are not seen until it re-enters.
    val show = remember {
        val config = sharePref.featureConfig
        // A null config passes the Academy check but fails the fee-link check, so the link is
        // hidden whenever no config is stored.
        !sharePref.isStudent &&
            (config == null || config.lorrizaAcademyEnabled) &&
            (config?.feeLessonLinksEnabled == true)
    }
    if (!show) return

    Row(
        modifier = modifier
            .clip(RoundedCornerShape(50))
            .clickable {
                // The action is logged before navigation is requested.
                ActivityLog.action("fee_lesson_open", lesson.logKey)
                navigator.navigate(
                    NavigationCommand.To(
                        AppScreens.CourseLessonScreen.route,
                        buildJsonObject {
                            // toString turns these keys into one JSON string route argument; for
                            // Collect it is {"lessonId":1948,"courseId":105,"team":true}.
                            put("lessonId", JsonPrimitive(lesson.lessonId))
                            put("courseId", JsonPrimitive(ACADEMY_COURSE_ID))
                            put("team", JsonPrimitive(true))
                        }.toString()
                    )
                )
            }
            .padding(horizontal = 8.dp, vertical = 6.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // contentDescription is null, so accessibility services announce only the text beside the
        // icon.
        Icon(
            imageVector = Icons.Outlined.PlayCircle,
            contentDescription = null,
            modifier = Modifier.size(16.dp),
            tint = LorrizaAppTheme.colors.primary,
        )
        Text(
            text = stringResource(Res.string.fee_lesson_watch),
            modifier = Modifier.padding(start = 6.dp),
            color = LorrizaAppTheme.colors.primary,
            maxLines = 1,
            style = LorrizaAppTheme.textStyles.medium.small
        )
    }
}
