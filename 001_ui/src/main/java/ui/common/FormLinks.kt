package ui.common

import platform.hostPrefix

/**
 * Each link is the form path with the code appended, so "A1" gives .../enquiry/A1.
 */
object FormLinks {
    // A missing institute code yields the bare form path.
    fun enquiry(instituteCode: String?): String =
        hostPrefix() + "app.example/enquiry/${instituteCode.orEmpty()}"

    fun admission(instituteCode: String?): String =
        hostPrefix() + "app.example/admission/${instituteCode.orEmpty()}"
}
