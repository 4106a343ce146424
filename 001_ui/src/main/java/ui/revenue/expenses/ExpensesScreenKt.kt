/*
 * Provides a centered, themed placeholder row for the expenses list as a LazyItemScope lambda that
 * list builders can pass in directly. Its message fills the no-match string with the localized
 * expenses section name, lowercased without regard to locale. It is shown in the small normal text
 * style, in the medium text color, with 24dp padding on every side.
 */
package ui.revenue.expenses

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
import lorriza.composeapp.generated.resources.rev_sec_expenses
import lorriza.composeapp.generated.resources.stu_no_match

import ui.theme.LorrizaAppTheme

/**
 * Holding the item as a val in an object means every caller shares one lambda instance instead of
 * building a new one.
 */
object ExpensesScreenItems {
  // List item shown when no expense matches
  internal val noMatchItem: @Composable LazyItemScope.() -> Unit = {
      val text = stringResource(Res.string.stu_no_match, stringResource(Res.string.rev_sec_expenses).lowercase())
      val style = LorrizaAppTheme.textStyles.normal.small
      val color = LorrizaAppTheme.colors.textColorMedium
      Text(
          text = text,
          modifier = Modifier.fillMaxWidth().padding(24.dp),
          color = color,
          textAlign = TextAlign.Center,
          style = style,
      )
  }
}
