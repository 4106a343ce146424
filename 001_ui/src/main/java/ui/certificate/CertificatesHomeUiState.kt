/*
 * Immutable screen state whose fields all default to null or empty, so a no-argument instance is
 * the starting state.
 */
package ui.certificate

import data.domain.model.CertDesign
import data.domain.model.InstituteType

data class CertificatesHomeUiState(
    val type: InstituteType? = null,
    val ids: List<Int> = emptyList(),
    val group: String = "",
    val favourites: List<CertDesign> = emptyList(),
    val history: List<CertHistory> = emptyList(),
    val designs: List<CertDesign> = emptyList(),
)
