/*
 * Holds composable lambdas as properties of one object, so the student courses screen passes the
 * same lambda instances on every recomposition instead of building new ones. The empty-courses
 * card and the heading read their text from generated string resources when they compose, not when
 * the object is created.
 */
package ui.courses.learner.list

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import org.jetbrains.compose.resources.stringResource

import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.courses_explore
import lorriza.composeapp.generated.resources.courses_my_empty
import lorriza.composeapp.generated.resources.courses_my_empty_hint

import ui.kit.KitListHeading
import ui.kit.KitTalkCard

/** Shared composable lambdas used by the student courses screen. */
internal object ComposableSingletonsStudentCoursesScreen {
    // Card shown when the learner has no courses yet.
    val emptyMyCoursesCard: @Composable () -> Unit = {
        KitTalkCard(
            listOf(
                stringResource(Res.string.courses_my_empty),
                stringResource(Res.string.courses_my_empty_hint),
            )
        )
    }

    /**
     * The heading text comes from the courses_explore string resource.
     */
    val exploreHeading: @Composable () -> Unit = {
        KitListHeading(stringResource(Res.string.courses_explore))
    }

    /**
     * Adds a fixed vertical gap of 24 dp and no width of its own.
     */
    val sectionSpacer: @Composable () -> Unit = {
        Spacer(Modifier.height(24.dp))
    }
}
