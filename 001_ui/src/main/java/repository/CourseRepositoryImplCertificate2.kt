/*
 * Yields the CourseCertificateDto it receives, unchanged, so callers get their own instance back.
 */
package repository

import data.network.dto.CourseCertificateDto

internal val createCertificate: suspend (CourseCertificateDto) -> CourseCertificateDto = { it }
