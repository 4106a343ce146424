/*
 * Renders a dialog for adding or editing an expense category. It reads everything it shows from
 * the ui state and sends name edits, save and dismiss to the interactor. A null categoryId means a
 * new category. That one check picks both the title and the primary button text.
 */
package ui.expense.common

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.add_category
import lorriza.composeapp.generated.resources.category
import lorriza.composeapp.generated.resources.edit_category
import lorriza.composeapp.generated.resources.ic_expense
import lorriza.composeapp.generated.resources.save
import ui.common.DialogButtonOption
import ui.common.DialogButtonType
import ui.common.DialogType
import ui.common.DialogView
import ui.common.LorrizaInputField

@Composable
fun AddCategoryDialog(
    uiState: AddExpenseCategoryUiState,
    interActor: AddExpenseCategoryInterActor
) {
    // The dialog has a single primary button that calls saveCategory. Dismissing the dialog calls
    // dismiss instead.
    DialogView(
        title = if (uiState.categoryId == null)
            stringResource(Res.string.add_category)
        else
            stringResource(Res.string.edit_category),
        buttons = listOf(
            DialogButtonOption(
                type = DialogButtonType.Primary,
                text = if (uiState.categoryId == null)
                    stringResource(Res.string.add_category)
                else
                    stringResource(Res.string.save),
                onClick = interActor::saveCategory
            )
        ),
        onDismiss = interActor::dismiss
    ) {
        // The field shows uiState.categoryName and sends each change to updateCategoryName. The
        // text only changes once the ui state is updated, and categoryNameError shows as the
        // field's error.
        LorrizaInputField(
            modifier = Modifier.fillMaxWidth(),
            value = uiState.categoryName,
            onValueChange = interActor::updateCategoryName,
            label = stringResource(Res.string.category),
            error = uiState.categoryNameError,
            leadingIcon = Res.drawable.ic_expense,
        )
    }
}
