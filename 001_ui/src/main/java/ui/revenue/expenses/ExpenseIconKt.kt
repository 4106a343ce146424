/*
 * Assigns each expense icon a theme tint from KitTints. The getter is composable, so it can only
 * be read during composition.
 */
@file:JvmName("ExpenseIconKt")

package ui.revenue.expenses

import androidx.compose.runtime.Composable

import ui.kit.KitTint
import ui.kit.KitTints

@get:Composable
val ExpenseIcon.tint: KitTint
  get() {
    // The when covers every enum entry with no else branch, so adding an entry fails to compile
    // until it is given a tint.
    return when (this) {
        ExpenseIcon.Rent, ExpenseIcon.Furniture, ExpenseIcon.Bank -> KitTints.blue
        ExpenseIcon.Electricity, ExpenseIcon.Events -> KitTints.amber
        ExpenseIcon.Salary, ExpenseIcon.Tax -> KitTints.green
        ExpenseIcon.Water, ExpenseIcon.Internet, ExpenseIcon.Phone -> KitTints.teal
        ExpenseIcon.Travel, ExpenseIcon.Maintenance, ExpenseIcon.Cleaning -> KitTints.orange
        ExpenseIcon.Food, ExpenseIcon.Marketing, ExpenseIcon.Medical -> KitTints.pink
        ExpenseIcon.Stationery, ExpenseIcon.Books, ExpenseIcon.Equipment -> KitTints.violet
        // Other shares orange with Travel, Maintenance and Cleaning.
        ExpenseIcon.Other -> KitTints.orange
    }
  }
