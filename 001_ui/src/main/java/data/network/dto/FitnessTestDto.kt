package data.network.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

// Data Transfer Object, a simple data class for transferring data between processes.
    @Serializable data class FitnessTestDto(
    val fitnessTestId: Int?,
    val adminId: Int,
    val studentId: Int,
    val date: String,
    val height: Double,
    val weight: Double,
    @SerialName("BMI") val bmi: String,
    val bloodO2: Double,
    val endurance: Double,
    val flexibility: Double,
    val strength: Double,
    val fat: Double,
    val rating: Int,
    val remarks: String?,
    val lastModified: Long
)
