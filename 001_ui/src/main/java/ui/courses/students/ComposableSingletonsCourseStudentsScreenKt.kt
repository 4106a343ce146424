package ui.courses.students

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Holds the capture-free composable lambdas of `CourseStudentsScreen.kt`.
 */
object ComposableSingletonsCourseStudentsScreenKt {
    /**
     * Bottom spacer item of the students list.
     */
    internal val bottomSpacerItem: @Composable LazyItemScope.() -> Unit = { Spacer(Modifier.height(88.dp)) }
}
