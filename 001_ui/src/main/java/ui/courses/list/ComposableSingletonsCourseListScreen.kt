/*
 * Holds the course list screen's fixed composable slot lambdas. Each is created once in a private
 * field and returned by a read-only getter, so every caller receives the same lambda instance. The
 * plain lambdas draw a red screenshot square, a light-tinted right arrow or nothing at all. The
 * grid-scoped ones render the empty-state message, a bottom spacer and loading skeleton cards.
 */
package ui.courses.list

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material.icons.outlined.Screenshot
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.courses_empty
import lorriza.composeapp.generated.resources.courses_empty_description
import ui.common.EmptyState
import ui.courses.common.CourseCardSkeleton
import ui.kit.KitIconSquare
import ui.kit.KitTints
import ui.theme.LorrizaAppTheme

internal object ComposableSingletonsCourseListScreen {
  private val _screenshotIcon: @Composable () -> Unit = {
    KitIconSquare(icon = Icons.Outlined.Screenshot, tint = KitTints.red)
  }

  /**
   * A null contentDescription leaves the arrow unannounced by accessibility services, and the
   * AutoMirrored variant flips it in right-to-left layouts.
   */
  private val _arrowIcon: @Composable () -> Unit = {
    Icon(imageVector = Icons.AutoMirrored.Filled.KeyboardArrowRight, contentDescription = null,
        tint = LorrizaAppTheme.colors.textColorLight)
  }

  /**
   * Both texts are resolved through stringResource during composition, so they follow the current
   * locale.
   */
  private val _emptyItem: @Composable LazyGridItemScope.() -> Unit = {
    EmptyState(title = stringResource(Res.string.courses_empty), description =
        stringResource(Res.string.courses_empty_description))
  }

  // Intentionally renders nothing.
  private val _emptyContent: @Composable () -> Unit = {
  }

  /**
   * Adds a fixed 88 dp of blank space as its own grid item after the content.
   */
  private val _bottomSpacerItem: @Composable LazyGridItemScope.() -> Unit = {
    Spacer(Modifier.height(88.dp))
  }

  /**
   * The Int parameter is the item index and is ignored, so every placeholder slot draws an
   * identical full-width skeleton card.
   */
  private val _skeletonItem: @Composable LazyGridItemScope.(Int) -> Unit = {
    CourseCardSkeleton(modifier = Modifier.fillMaxWidth())
  }

  val screenshotIcon: @Composable () -> Unit
    get() = _screenshotIcon

  val arrowIcon: @Composable () -> Unit
    get() = _arrowIcon

  val skeletonItem: @Composable LazyGridItemScope.(Int) -> Unit
    get() = _skeletonItem

  val emptyItem: @Composable LazyGridItemScope.() -> Unit
    get() = _emptyItem

  val bottomSpacerItem: @Composable LazyGridItemScope.() -> Unit
    get() = _bottomSpacerItem

  val emptyContent: @Composable () -> Unit
    get() = _emptyContent
}
