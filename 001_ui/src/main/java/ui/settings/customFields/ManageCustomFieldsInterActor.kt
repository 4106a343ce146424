/*
 * Declares the calls a custom-fields settings screen makes: choosing an entity type, opening and
 * closing the editor, changing each editor input, saving, and deleting.
 */
package ui.settings.customFields

import data.domain.model.CustomFieldDef
import data.domain.model.CustomFieldEntityType
import utils.BaseInterActor

/**
 * Settings-area contract for the custom-fields manager: screen navigation,
 * entity-type switching, and write ops.
 */
interface ManageCustomFieldsInterActor : BaseInterActor {

    fun selectEntityType(type: CustomFieldEntityType)

    fun openAdd()
    fun openEdit(def: CustomFieldDef)
    fun dismissEditor()

    fun updateLabel(value: String)
    fun updateFieldTypeIndex(index: Int)
    fun updateOptionsText(value: String)
    fun toggleRequired(value: Boolean)
    fun toggleUnique(value: Boolean)
    fun updatePattern(value: String)
    fun toggleShowInList(value: Boolean)
    fun toggleShowAsFilter(value: Boolean)

    /**
     * Takes no arguments, so it works from the values set through the update and toggle calls
     * above.
     */
    fun save()

    fun confirmDelete(def: CustomFieldDef)
    fun dismissDelete()
    fun delete()
}
