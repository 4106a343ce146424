/*
 * Maps each search category and search field to the string resource for its on-screen label. These
 * are extension properties, so callers write category.titleRes or field.labelRes and resolve the
 * text where it is shown. Both getters are when expressions with no else branch, so each listed
 * constant has its own resource.
 */
package ui.search.components

import org.jetbrains.compose.resources.StringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.aadhaar
import lorriza.composeapp.generated.resources.address
import lorriza.composeapp.generated.resources.alt_mobile
import lorriza.composeapp.generated.resources.batches
import lorriza.composeapp.generated.resources.category
import lorriza.composeapp.generated.resources.expenses
import lorriza.composeapp.generated.resources.father
import lorriza.composeapp.generated.resources.income
import lorriza.composeapp.generated.resources.mobile
import lorriza.composeapp.generated.resources.mother
import lorriza.composeapp.generated.resources.position
import lorriza.composeapp.generated.resources.roll_no
import lorriza.composeapp.generated.resources.school
import lorriza.composeapp.generated.resources.staff
import lorriza.composeapp.generated.resources.standard
import lorriza.composeapp.generated.resources.students
import lorriza.composeapp.generated.resources.whatsapp
import ui.search.model.SearchCategory
import ui.search.model.SearchField

/** Resource for the human-readable label of a [SearchCategory]. */
val SearchCategory.titleRes: StringResource
    get() = when (this) {
        // Because this when is the getter's value, it must cover every SearchCategory constant,
        // and adding a constant fails to compile until a branch is added here.
        SearchCategory.Students -> Res.string.students
        SearchCategory.Batches -> Res.string.batches
        SearchCategory.Staff -> Res.string.staff
        SearchCategory.Income -> Res.string.income
        SearchCategory.Expenses -> Res.string.expenses
    }

/** Short label resource for a [SearchField]. */
val SearchField.labelRes: StringResource
    get() = when (this) {
        // The same rule holds for SearchField: each new field needs its own label resource here
        // before the code compiles.
        SearchField.Father -> Res.string.father
        SearchField.Mother -> Res.string.mother
        SearchField.Mobile -> Res.string.mobile
        SearchField.WhatsApp -> Res.string.whatsapp
        SearchField.AltMobile -> Res.string.alt_mobile
        SearchField.RollNo -> Res.string.roll_no
        SearchField.Standard -> Res.string.standard
        SearchField.School -> Res.string.school
        SearchField.Aadhaar -> Res.string.aadhaar
        SearchField.Address -> Res.string.address
        SearchField.Position -> Res.string.position
        // The Category field has its own label, separate from the titleRes strings for
        // SearchCategory.
        SearchField.Category -> Res.string.category
    }
