package ui.studentApp.homework

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Keeps one shared spacer lambda, so every list reuses the same instance instead of creating
 * another.
 */
object ComposableSingletonsStudentHomeworkScreenKt {
    // Bottom spacer item at the end of the homework list
    val bottomSpacerItem: @Composable LazyItemScope.() -> Unit = {
        Spacer(modifier = Modifier.height(80.dp))
    }
}
