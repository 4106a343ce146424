package data.network.dto

import kotlinx.serialization.Serializable

/**
 * Сертификат о завершении ремесла: [code], когда выдан ([issuedAt]) и то, что
 * нужно для рисования самого листа: имя ученика, название ремесла и число
 * пройденных уроков.
 */
@Serializable
data class CourseCertificateDto(
    val code: String,
    val issuedAt: Long,
    val studentName: String = "",
    val courseTitle: String = "",
    val lessonCount: Int = 0,
)
