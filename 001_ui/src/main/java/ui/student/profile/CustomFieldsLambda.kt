/*
 * Keeps the profile UI state's customFields in step with the repository's custom fields for the
 * student entity type.
 */
package ui.student.profile

import data.domain.model.CustomFieldEntityType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update

internal class CustomFieldsLambda(private val viewModel: StudentProfileViewModel) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        // Suspends until the flow completes; each emission replaces the whole list.
        viewModel.networkRepository.collectCustomFields(entityType = CustomFieldEntityType.STUDENT.code).collect { cf ->
            viewModel._uiState.update { it.copy(customFields = cf) }
        }
    }
}
