/*
 * Fee schedule kinds that kotlinx.serialization encodes by their constant names.
 */
package data.localDb.enumPackage

import kotlinx.serialization.Serializable

@Serializable
enum class FeeType {
    Monthly,CourseWise,OneTime,Quarterly,Installment
}
