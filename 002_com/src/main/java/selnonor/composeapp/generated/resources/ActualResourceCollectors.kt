/*
 * Builds name-keyed maps of the resources declared on Res, one map per resource kind, and exposes
 * each through an extension function on Res. Each map is created on first access by running its
 * collector functions into a fresh mutable map, and later calls return that same instance.
 */
package selnonor.composeapp.generated.resources

import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.FontResource
import org.jetbrains.compose.resources.PluralStringResource
import org.jetbrains.compose.resources.StringArrayResource
import org.jetbrains.compose.resources.StringResource

/**
 * Only this map calls a collector, which puts one entry, compose_multiplatform. The lazy delegate
 * runs that fill once, on the first read.
 */
private val allDrawableResourcesMap: Map<String, DrawableResource> by lazy {
    mutableMapOf<String, DrawableResource>().also { map ->
        _collectJvmMainDrawable0Resources(map)
    }
}

/**
 * No collector runs here or in the three maps below, so the string, string-array, plural and font
 * maps stay empty.
 */
private val allStringResourcesMap: Map<String, StringResource> by lazy {
    mutableMapOf<String, StringResource>().also { map ->
    }
}

private val allStringArrayResourcesMap: Map<String, StringArrayResource> by lazy {
    mutableMapOf<String, StringArrayResource>().also { map ->
    }
}

private val allPluralStringResourcesMap: Map<String, PluralStringResource> by lazy {
    mutableMapOf<String, PluralStringResource>().also { map ->
    }
}

private val allFontResourcesMap: Map<String, FontResource> by lazy {
    mutableMapOf<String, FontResource>().also { map ->
    }
}

public fun Res.getAllDrawableResources(): Map<String, DrawableResource> = allDrawableResourcesMap
public fun Res.getAllStringResources(): Map<String, StringResource> = allStringResourcesMap
public fun Res.getAllStringArrayResources(): Map<String, StringArrayResource> = allStringArrayResourcesMap
public fun Res.getAllPluralStringResources(): Map<String, PluralStringResource> = allPluralStringResourcesMap
public fun Res.getAllFontResources(): Map<String, FontResource> = allFontResourcesMap
