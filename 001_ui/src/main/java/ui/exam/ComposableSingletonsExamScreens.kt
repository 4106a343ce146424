/*
 * Holds three fixed lazy-list item bodies as object values. Each is created once, when the object
 * is first used, and the same instance is reused afterwards. None of them reads any state: they
 * only draw string resources and theme values.
 */
package ui.exam

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.academics_no_students_in_section
import lorriza.composeapp.generated.resources.exam_series
import ui.kit.KitSection
import ui.theme.LorrizaAppTheme

internal object ComposableSingletonsExamScreens {
  /**
   * Item body that draws a section header titled with the exam-series string.
   */
  internal val lambda813289168: @Composable (LazyItemScope.() -> Unit) = @Composable
  fun LazyItemScope.() {
    KitSection(title = stringResource(resource = Res.string.exam_series))
  }
  internal val lambda1645968447: @Composable (LazyItemScope.() -> Unit) = @Composable
  fun LazyItemScope.() {
    // Full-width, centered message with 24 dp padding on every side, drawn in the theme's medium
    // text colour and small normal style.
    Text(text = stringResource(resource = Res.string.academics_no_students_in_section), modifier = Modifier
    .fillMaxWidth()
    .padding(
    all = 24
    .dp), color = LorrizaAppTheme.colors.textColorMedium, style = LorrizaAppTheme.textStyles.normal.small, textAlign = TextAlign.Center)
  }
  /**
   * Item body that draws only the marks table header row.
   */
  internal val lambda677867642: @Composable (LazyItemScope.() -> Unit) = @Composable
  fun LazyItemScope.() {
    MarksTableHead()
  }
}
