/*
 * Root object for resource access. readBytes and getUri both prepend the same composeResources
 * prefix to a relative path the caller passes, then hand it to the library. The nested empty
 * objects serve only as receivers for resource extensions such as
 * Res.drawable.compose_multiplatform.
 */
package selnonor.composeapp.generated.resources

import androidx.compose.runtime.internal.StabilityInferred
import org.jetbrains.compose.resources.getResourceUri
import org.jetbrains.compose.resources.readResourceBytes

@StabilityInferred(parameters = 1)
public object Res {
  public suspend fun readBytes(path: String): ByteArray = readResourceBytes("composeResources/selnonor.composeapp.generated.resources/$path")

  public fun getUri(path: String): String = getResourceUri("composeResources/selnonor.composeapp.generated.resources/$path")

  @StabilityInferred(parameters = 1)
  public object drawable

  @StabilityInferred(parameters = 1)
  public object string

  @StabilityInferred(parameters = 1)
  public object array

  @StabilityInferred(parameters = 1)
  public object plurals

  @StabilityInferred(parameters = 1)
  public object font
}
