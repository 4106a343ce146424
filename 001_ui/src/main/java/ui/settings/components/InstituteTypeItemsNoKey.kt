package ui.settings.components

import data.domain.model.InstituteType

// Default content type for every item: none.
internal object InstituteTypeItemsNoKey : (InstituteType) -> Any? {
    override fun invoke(item: InstituteType) = null
}
