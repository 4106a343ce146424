package repository

import kotlinx.serialization.Serializable
import utils.DemoInstitute

/**
 * Data payload returned by `demo/list`.
 */
@Serializable
data class DemoListDto(
    val demos: List<DemoInstitute> = emptyList(),
)
