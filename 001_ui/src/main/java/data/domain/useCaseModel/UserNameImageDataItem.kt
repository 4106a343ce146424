/*
 * Pairs an id and name with an optional image string, null by default.
 */
package data.domain.useCaseModel

data class UserNameImageDataItem(
    val id: Int,
    val name: String,
    val image: String? = null
)
