/*
 * Builds name-keyed lookup maps for the drawable, string, string-array, plural and font resources
 * declared on Res. Each map lives in a private Lazy and is filled the first time its property is
 * read, by calling collector functions that put entries into one shared mutable map. The result is
 * exposed as a read-only Map extension property on Res. Because entries are keyed by resource
 * name, the order of the collector calls only matters when two collectors put the same key; in
 * that case the later put wins.
 */
package lorriza.composeapp.generated.resources

import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.FontResource
import org.jetbrains.compose.resources.PluralStringResource
import org.jetbrains.compose.resources.StringArrayResource
import org.jetbrains.compose.resources.StringResource

/**
 * Four collectors fill this map; Kotlin's default lazy is synchronized, so concurrent first reads
 * run this block only once.
 */
private val allDrawableResourcesDelegate: Lazy<Map<String, DrawableResource>> = lazy {
      val map = mutableMapOf<String, DrawableResource>()
      _collectCommonMainDrawable0Resources(map)
      _collectCommonMainDrawable1Resources(map)
      _collectCommonMainDrawable2Resources(map)
      _collectCommonMainDrawable3Resources(map)
      map
    }

/**
 * The map is exposed through the read-only Map type, so callers cannot add entries through this
 * property.
 */
internal val Res.allDrawableResources: Map<String, DrawableResource> by allDrawableResourcesDelegate

/**
 * The collectors run in text order of their numbers (0, 10 … 19, 1, 20 …), not numeric order.
 * Since every entry is keyed by name, this only changes the result if a key is repeated.
 */
private val allStringResourcesDelegate: Lazy<Map<String, StringResource>> = lazy {
      val map = mutableMapOf<String, StringResource>()
      _collectCommonMainString0Resources(map)
      _collectCommonMainString10Resources(map)
      _collectCommonMainString11Resources(map)
      _collectCommonMainString12Resources(map)
      _collectCommonMainString13Resources(map)
      _collectCommonMainString14Resources(map)
      _collectCommonMainString15Resources(map)
      _collectCommonMainString16Resources(map)
      _collectCommonMainString17Resources(map)
      _collectCommonMainString18Resources(map)
      _collectCommonMainString19Resources(map)
      _collectCommonMainString1Resources(map)
      _collectCommonMainString20Resources(map)
      _collectCommonMainString21Resources(map)
      _collectCommonMainString22Resources(map)
      _collectCommonMainString23Resources(map)
      _collectCommonMainString24Resources(map)
      _collectCommonMainString25Resources(map)
      _collectCommonMainString26Resources(map)
      _collectCommonMainString27Resources(map)
      _collectCommonMainString28Resources(map)
      _collectCommonMainString29Resources(map)
      _collectCommonMainString2Resources(map)
      _collectCommonMainString30Resources(map)
      _collectCommonMainString31Resources(map)
      _collectCommonMainString32Resources(map)
      _collectCommonMainString33Resources(map)
      _collectCommonMainString34Resources(map)
      _collectCommonMainString35Resources(map)
      _collectCommonMainString36Resources(map)
      _collectCommonMainString37Resources(map)
      _collectCommonMainString38Resources(map)
      _collectCommonMainString39Resources(map)
      _collectCommonMainString3Resources(map)
      _collectCommonMainString40Resources(map)
      _collectCommonMainString41Resources(map)
      _collectCommonMainString42Resources(map)
      _collectCommonMainString43Resources(map)
      _collectCommonMainString44Resources(map)
      _collectCommonMainString45Resources(map)
      _collectCommonMainString46Resources(map)
      _collectCommonMainString47Resources(map)
      _collectCommonMainString48Resources(map)
      _collectCommonMainString49Resources(map)
      _collectCommonMainString4Resources(map)
      _collectCommonMainString50Resources(map)
      _collectCommonMainString51Resources(map)
      _collectCommonMainString52Resources(map)
      _collectCommonMainString53Resources(map)
      _collectCommonMainString54Resources(map)
      _collectCommonMainString55Resources(map)
      _collectCommonMainString56Resources(map)
      _collectCommonMainString57Resources(map)
      _collectCommonMainString58Resources(map)
      _collectCommonMainString59Resources(map)
      _collectCommonMainString5Resources(map)
      _collectCommonMainString60Resources(map)
      _collectCommonMainString61Resources(map)
      _collectCommonMainString62Resources(map)
      _collectCommonMainString6Resources(map)
      _collectCommonMainString7Resources(map)
      _collectCommonMainString8Resources(map)
      _collectCommonMainString9Resources(map)
      map
    }

/**
 * Lookups for a name that no collector registered return null.
 */
internal val Res.allStringResources: Map<String, StringResource> by allStringResourcesDelegate

/**
 * No collector is called here, so this map is always empty and every lookup in it returns null.
 */
private val allStringArrayResourcesDelegate: Lazy<Map<String, StringArrayResource>> = lazy {
      val map = mutableMapOf<String, StringArrayResource>()
      map
    }

internal val Res.allStringArrayResources: Map<String, StringArrayResource> by allStringArrayResourcesDelegate

/**
 * This map is likewise always empty, because nothing fills it.
 */
private val allPluralStringResourcesDelegate: Lazy<Map<String, PluralStringResource>> = lazy {
      val map = mutableMapOf<String, PluralStringResource>()
      map
    }

internal val Res.allPluralStringResources: Map<String, PluralStringResource> by allPluralStringResourcesDelegate

/**
 * A single collector fills this map with the seven font entries declared alongside it, keyed by
 * bare names such as "rubik_bold".
 */
private val allFontResourcesDelegate: Lazy<Map<String, FontResource>> = lazy {
      val map = mutableMapOf<String, FontResource>()
      _collectCommonMainFont0Resources(map)
      map
    }

internal val Res.allFontResources: Map<String, FontResource> by allFontResourcesDelegate
