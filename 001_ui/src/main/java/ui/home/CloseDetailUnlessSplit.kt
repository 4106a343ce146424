/*
 * Suspends to close DetailPane unless split is true.
 */
package ui.home

import navigation.DetailPane

internal suspend fun closeDetailUnlessSplit(split: Boolean) {
    if (!split) DetailPane.close()
}
