/*
 * Feeds staff custom-field definitions from the network repository into the view model.
 */
package ui.staff.add

import data.domain.model.CustomFieldEntityType

// ‚îÄ‚îÄ Custom fields loading ‚îÄ‚îÄ

internal class CustomFieldsLoader(private val viewModel: AddStaffViewModel) {
    suspend operator fun invoke() {
        // Suspends until the flow ends, applying each emitted list.
        viewModel.networkRepository.collectCustomFields(CustomFieldEntityType.STAFF.code).collect { defs ->
            viewModel.applyCustomFields(defs)
        }
    }
}
