/*
 * Supplies two parameter-free composable lambdas for the Dues screen: a lazy-list item that links
 * the dues fee lesson, and the body text of the remind-all prompt.
 */
package ui.revenue.dues

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.rev_remind_all_body
import ui.courses.FeeLesson
import ui.courses.FeeLessonLink
import ui.theme.LorrizaAppTheme

/**
 * The Dues screen's pieces that are identical on every composition, so each
 * composable is created once and reused.
 */
internal object DuesScreenSingletons {
    /**
     * Its receiver is LazyItemScope, so it can be handed straight to a lazy list as item content;
     * padding is 8 dp at start and top only.
     */
    val itemLesson: @Composable LazyItemScope.() -> Unit = {
        FeeLessonLink(FeeLesson.Dues, Modifier.padding(start = 8.dp, top = 8.dp))
    }
    /**
     * The string is looked up each time the lambda composes, not when the object is created, so
     * sharing one lambda does not fix the text.
     */
    val remindAllBody: @Composable () -> Unit = {
        Text(
            text = stringResource(Res.string.rev_remind_all_body),
            color = LorrizaAppTheme.colors.textColorMedium,
            style = LorrizaAppTheme.textStyles.normal.small,
        )
    }
}
