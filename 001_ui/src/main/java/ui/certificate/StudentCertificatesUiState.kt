package ui.certificate

import repository.GivenCertificateDto

/**
 * A new state starts as loading, not failed and with no items.
 */
data class StudentCertificatesUiState(
    val isLoading: Boolean = true,
    val failed: Boolean = false,
    val items: List<GivenCertificateDto> = emptyList(),
    /** Id of the certificate currently being opened. */
    val opening: Int? = null,
)
