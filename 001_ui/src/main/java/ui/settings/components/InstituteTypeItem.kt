/*
 * Renders one clickable row of a lazy list of institute types and marks the row equal to
 * currentType. The row's type is looked up by index in items, and its border and text switch to
 * the theme's primary color when it is the current type. A click runs a SelectInstituteType built
 * from the row's type, currentType and onSelect, so the callback fires only when a different type
 * is picked.
 */
package ui.settings.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import data.domain.model.InstituteType
import ui.theme.LorrizaAppTheme
import utils.p_Md
import utils.p_Sm
import utils.p_s_Sm
import utils.lorrizaBorder

internal class InstituteTypeItem(
    private val items: List<InstituteType>,
    private val currentType: InstituteType,
    private val onSelect: (InstituteType) -> Unit
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, item: Int) {
        // The item index must fall inside items, because List.get throws IndexOutOfBoundsException
        // otherwise.
        val type = items[item]
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .p_Sm()
                .lorrizaBorder(
                    if (type == currentType) LorrizaAppTheme.colors.primary
                    else LorrizaAppTheme.colors.borderColor
                )
                .clickable(onClick = remember(type, currentType, onSelect) {
                    // Because remember is keyed on type, currentType and onSelect, the handler is
                    // rebuilt only when one of them changes, so it never compares against an old
                    // currentType.
                    SelectInstituteType(type, currentType, onSelect)
                })
                .p_Md(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                text = "${type.emoji}  ${type.displayName}",
                modifier = Modifier.p_s_Sm(),
                color = if (type == currentType) LorrizaAppTheme.colors.primary
                else LorrizaAppTheme.colors.textColorDark,
                style = LorrizaAppTheme.textStyles.normal.regular,
            )
        }
    }
}
