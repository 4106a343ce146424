/*
 * Root of the resource accessors. readBytes and getUri prefix a relative path with
 * "composeResources/" and RES_ID, and the empty nested objects act as receivers for the per-kind
 * extension properties.
 */
package lorriza.composeapp.generated.resources

import org.jetbrains.compose.resources.ExperimentalResourceApi
import org.jetbrains.compose.resources.InternalResourceApi

internal object Res {
  private const val RES_ID: String = "lorriza.composeapp.generated.resources"

  @OptIn(ExperimentalResourceApi::class)
  suspend fun readBytes(path: String): ByteArray = org.jetbrains.compose.resources.readResourceBytes("composeResources/$RES_ID/$path")

  @OptIn(InternalResourceApi::class)
  fun getUri(path: String): String =
      org.jetbrains.compose.resources.getResourceUri("composeResources/$RES_ID/$path")

  internal object drawable

  internal object string

  internal object array

  internal object plurals

  internal object font
}
