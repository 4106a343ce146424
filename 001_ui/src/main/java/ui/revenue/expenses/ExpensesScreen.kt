package ui.revenue.expenses

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Category
import androidx.compose.material.icons.outlined.FileDownload
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.ins_export
import lorriza.composeapp.generated.resources.rev_export_expenses_hint
import lorriza.composeapp.generated.resources.rev_expense_categories_hint
import lorriza.composeapp.generated.resources.rev_for_expenses_shown
import lorriza.composeapp.generated.resources.rev_manage_categories
import lorriza.composeapp.generated.resources.rev_sug_electricity
import lorriza.composeapp.generated.resources.rev_sug_internet
import lorriza.composeapp.generated.resources.rev_sug_maintenance
import lorriza.composeapp.generated.resources.rev_sug_rent
import lorriza.composeapp.generated.resources.rev_sug_salaries
import lorriza.composeapp.generated.resources.rev_sug_stationery
import ui.common.ScreenLayout
import ui.kit.KitMenuGroup
import ui.kit.KitMenuItem
import ui.kit.KitMenuSheet
import ui.kit.KitTints
import ui.kit.LocalListHeader
import ui.kit.showsChart
import ui.revenue.KindsSheet
import ui.revenue.MoneyKind

@Composable
fun ExpensesScreen(uiState: ExpensesUiState, interActor: ExpensesInterActor) {
    // Menu and date-sheet visibility stay local to this screen and are not part of uiState.
    val menuOpen = remember { mutableStateOf(false) }
    val datesOpen = remember { mutableStateOf(false) }
    // Recomputed only when the expense list or the query changes; other uiState changes reuse the
    // previous result.
    val shown = remember(uiState.expenses, uiState.query) {
        ExpensesRules.shown(uiState)
    }
    val chart = LocalListHeader.current.showsChart
    ScreenLayout {
        expensesContent(interActor, uiState, menuOpen, chart, shown, datesOpen)
    }

    if (datesOpen.value) {
        DatesSheet(uiState, interActor) { datesOpen.value = false }
    }

    // The first group's title shows how many expenses are listed. It offers export only when that
    // count is above zero, so an empty list gives a header with no items.
    if (menuOpen.value) {
        KitMenuSheet(
            listOf(
                KitMenuGroup(stringResource(Res.string.rev_for_expenses_shown, shown.size),
                    if (shown.isEmpty()) emptyList() else listOf(
                        KitMenuItem(
                            Icons.Outlined.FileDownload, KitTints.green,
                            stringResource(Res.string.ins_export),
                            stringResource(Res.string.rev_export_expenses_hint),
                        ) { interActor.export() },
                    ),
                ),
                KitMenuGroup(null, listOfNotNull(
                    if (uiState.canAdd) KitMenuItem(
                        Icons.Outlined.Category, KitTints.orange,
                        stringResource(Res.string.rev_manage_categories),
                        stringResource(Res.string.rev_expense_categories_hint),
                    ) { interActor.showKinds(true) } else null,
                )),
            ),
            onDismiss = { menuOpen.value = false },
        )
    }

    // The expense sheet for the current draft
    uiState.draft?.let { ExpenseSheet(it, uiState, interActor) }

    // Manage the expense categories (add, edit, delete)
    if (uiState.kindsOpen) {
        // Categories without an expenseCategoryId are skipped, because MoneyKind needs an id to
        // edit or delete.
        KindsSheet(
            title = stringResource(Res.string.rev_manage_categories),
            kinds = ExpensesRules.pickable(uiState.categories).mapNotNull { c ->
                c.expenseCategoryId?.let { id ->
                    MoneyKind(id, c.expenseCategoryName, c.icon)
                }
            },
            name = { k -> kindLabel(uiState, k) },
            onAdd = interActor::addKind,
            onEdit = interActor::editKind,
            onDelete = if (uiState.canDelete) interActor::deleteKind else null,
            onDismiss = { interActor.showKinds(false) },
            withType = true,
            suggestions = listOf(
                stringResource(Res.string.rev_sug_rent) to ExpenseIcon.Rent.key,
                stringResource(Res.string.rev_sug_electricity) to ExpenseIcon.Electricity.key,
                stringResource(Res.string.rev_sug_salaries) to ExpenseIcon.Salary.key,
                stringResource(Res.string.rev_sug_internet) to ExpenseIcon.Internet.key,
                stringResource(Res.string.rev_sug_stationery) to ExpenseIcon.Stationery.key,
                stringResource(Res.string.rev_sug_maintenance) to ExpenseIcon.Maintenance.key,
            ),
        )
    }
}
