/*
 * Declares one drawable as a lazy extension on Res.drawable and adds it, under its short name, to
 * the map that the drawable collector fills.
 */
package selnonor.composeapp.generated.resources

import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.ResourceContentHash
import org.jetbrains.compose.resources.ResourceItem

/**
 * Prefix for every item path; joined with drawable/compose-multiplatform.xml it gives the packaged
 * location.
 */
private const val MD: String = "composeResources/selnonor.composeapp.generated.resources/"

@ResourceContentHash(379089144)
internal val Res.drawable.compose_multiplatform: DrawableResource by lazy { DrawableResource(id = "drawable:compose_multiplatform", items = setOf(ResourceItem(setOf(), "${MD}drawable/compose-multiplatform.xml", -1, -1))) }

@InternalResourceApi
internal fun _collectJvmMainDrawable0Resources(map: MutableMap<String, DrawableResource>) {
  map.put("compose_multiplatform", Res.drawable.compose_multiplatform)
}
