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

/**
 * Each lambda is built once when the object initializes, so every read returns the same instance
 * instead of a new one per call.
 */
internal object ComposableSingletonsCourseListScreen {
  private val `lambda-1427274298`: @Composable () -> Unit = {
    KitIconSquare(icon = Icons.Outlined.Screenshot, tint = KitTints.red)
  }

  private val `lambda-1698433209`: @Composable () -> Unit = {
    Icon(imageVector = Icons.AutoMirrored.Filled.KeyboardArrowRight, contentDescription = null,
        tint = LorrizaAppTheme.colors.textColorLight)
  }

  /**
   * Title and description come from string resources, so they follow the current locale.
   */
  private val `lambda340283533`: @Composable LazyGridItemScope.() -> Unit = {
    EmptyState(title = stringResource(Res.string.courses_empty), description =
        stringResource(Res.string.courses_empty_description))
  }

  // Intentionally renders nothing.
  private val `lambda-824051373`: @Composable () -> Unit = {
  }

  /**
   * Renders only a fixed 88.dp vertical gap.
   */
  private val `lambda-858778269`: @Composable LazyGridItemScope.() -> Unit = {
    Spacer(Modifier.height(88.dp))
  }

  /**
   * The Int argument is ignored, so every slot gets the same full-width skeleton.
   */
  private val `lambda-986866364`: @Composable LazyGridItemScope.(Int) -> Unit = {
    CourseCardSkeleton(modifier = Modifier.fillMaxWidth())
  }

  /**
   * These are read-only accessors over the private lambdas, and with no setter callers cannot swap
   * them.
   */
  val `lambda-1427274298$Lorriza_composeApp`: @Composable () -> Unit
    /**
     * JvmName fixes the JVM getter name, and each \$ stays a literal dollar sign rather than
     * starting a string template.
     */
    @JvmName("getLambda\$-1427274298\$Lorriza_composeApp")
    get() = `lambda-1427274298`

  val `lambda-1698433209$Lorriza_composeApp`: @Composable () -> Unit
    @JvmName("getLambda\$-1698433209\$Lorriza_composeApp")
    get() = `lambda-1698433209`

  val `lambda-986866364$Lorriza_composeApp`: @Composable LazyGridItemScope.(Int) -> Unit
    @JvmName("getLambda\$-986866364\$Lorriza_composeApp")
    get() = `lambda-986866364`

  val `lambda340283533$Lorriza_composeApp`: @Composable LazyGridItemScope.() -> Unit
    @JvmName("getLambda\$340283533\$Lorriza_composeApp")
    get() = `lambda340283533`

  val `lambda-858778269$Lorriza_composeApp`: @Composable LazyGridItemScope.() -> Unit
    @JvmName("getLambda\$-858778269\$Lorriza_composeApp")
    get() = `lambda-858778269`

  val `lambda-824051373$Lorriza_composeApp`: @Composable () -> Unit
    @JvmName("getLambda\$-824051373\$Lorriza_composeApp")
    get() = `lambda-824051373`
}
