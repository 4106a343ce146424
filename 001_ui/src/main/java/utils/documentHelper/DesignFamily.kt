/*
 * Lists the six design families; kotlinx.serialization encodes each one by its constant name.
 */
package utils.documentHelper

import kotlinx.serialization.Serializable

@Serializable
enum class DesignFamily {
    Classic, Modern, Minimal, Bold, Elegant, Fresh;

    fun isClassic() = this == Classic
}
