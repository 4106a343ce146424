/*
 * Declares seven font resources as lazy extension properties on Res.font. Each one is a
 * FontResource with the id "font:<name>" and a single ResourceItem whose path points at a .ttf
 * file under the MD prefix. The ResourceItem has no qualifiers and passes -1 for both numeric
 * arguments. The collector at the end registers every property by its bare name into the map that
 * allFontResources builds on first read.
 */
package lorriza.composeapp.generated.resources

import org.jetbrains.compose.resources.FontResource
import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.ResourceContentHash

/**
 * Joined with "font/rubik_bold.ttf" this gives
 * "composeResources/lorriza.composeapp.generated.resources/font/rubik_bold.ttf". That is the same
 * root Res.readBytes and Res.getUri build from RES_ID, so the two must stay in step.
 */
private const val MD: String = "composeResources/lorriza.composeapp.generated.resources/"

@Suppress("INVISIBLE_REFERENCE")
@ResourceContentHash(642972712)
internal val Res.font.rubik_black: FontResource by lazy { org.jetbrains.compose.resources.FontResource("font:rubik_black", setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(), "${MD}font/rubik_black.ttf", -1, -1),
    )) }

@Suppress("INVISIBLE_REFERENCE")
@ResourceContentHash(-1815124424)
internal val Res.font.rubik_bold: FontResource by lazy { org.jetbrains.compose.resources.FontResource("font:rubik_bold", setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(), "${MD}font/rubik_bold.ttf", -1, -1),
    )) }

@Suppress("INVISIBLE_REFERENCE")
@ResourceContentHash(472822109)
internal val Res.font.rubik_extra_bold: FontResource by lazy { org.jetbrains.compose.resources.FontResource("font:rubik_extra_bold", setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(), "${MD}font/rubik_extra_bold.ttf", -1, -1),
    )) }

@Suppress("INVISIBLE_REFERENCE")
@ResourceContentHash(1899908981)
internal val Res.font.rubik_light: FontResource by lazy { org.jetbrains.compose.resources.FontResource("font:rubik_light", setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(), "${MD}font/rubik_light.ttf", -1, -1),
    )) }

@Suppress("INVISIBLE_REFERENCE")
@ResourceContentHash(-969952012)
internal val Res.font.rubik_medium: FontResource by lazy { org.jetbrains.compose.resources.FontResource("font:rubik_medium", setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(), "${MD}font/rubik_medium.ttf", -1, -1),
    )) }

@Suppress("INVISIBLE_REFERENCE")
@ResourceContentHash(-2005649689)
internal val Res.font.rubik_regular: FontResource by lazy { org.jetbrains.compose.resources.FontResource("font:rubik_regular", setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(), "${MD}font/rubik_regular.ttf", -1, -1),
    )) }

@Suppress("INVISIBLE_REFERENCE")
@ResourceContentHash(704478557)
internal val Res.font.rubik_semi_bold: FontResource by lazy { org.jetbrains.compose.resources.FontResource("font:rubik_semi_bold", setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(), "${MD}font/rubik_semi_bold.ttf", -1, -1),
    )) }

/**
 * Callers must opt in to InternalResourceApi to call this collector.
 */
@InternalResourceApi
internal fun _collectCommonMainFont0Resources(map: MutableMap<String, FontResource>) {
  // The key drops the "font:" prefix that the resource id carries. put replaces any existing entry
  // with the same key, so reading these properties twice would still leave seven entries.
  map.put("rubik_black", Res.font.rubik_black)
  map.put("rubik_bold", Res.font.rubik_bold)
  map.put("rubik_extra_bold", Res.font.rubik_extra_bold)
  map.put("rubik_light", Res.font.rubik_light)
  map.put("rubik_medium", Res.font.rubik_medium)
  map.put("rubik_regular", Res.font.rubik_regular)
  map.put("rubik_semi_bold", Res.font.rubik_semi_bold)
}
