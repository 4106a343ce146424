package ui.staff

import data.domain.model.CustomFieldEntityType

/** Collects custom field definitions for STAFF entity type from the network repository. */
internal suspend fun StaffProfileViewModel.collectCustomFields() {
    // STAFF.code limits results to staff definitions; collection suspends while the flow emits.
    networkRepository.collectCustomFields(CustomFieldEntityType.STAFF.code).collect(CustomFieldsCollector(this))
}
