/*
 * Reports any element as true; its content is never read.
 */
package repository

import kotlinx.serialization.json.JsonElement

private fun dismissStudentResult(element: JsonElement) = true
