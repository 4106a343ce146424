/*
 * Renders one lazy-list row. It records whether the scope and index changed, then either reuses
 * the previous output or runs the body. The body looks up the message at the index, turns
 * interactor actions into callbacks bound to that message, and passes them to Bubble.
 */
package ui.assistant

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.cache
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

class AssistantItemContent(
    private val items: List<*>,
    private val interActor: AssistantInterActor,
) : Function4<LazyItemScope, Int, Composer, Int, Unit> {
    override fun invoke(scope: LazyItemScope, index: Int, composer1: Composer, changed: Int) {
        // Bits 0x6 hold the scope's state and 0x30 the index's. Bits left at zero are filled in as
        // changed (0x4, 0x20) or unchanged (0x2, 0x10).
        var changed = changed
        // Record which parameters changed so an unchanged item can be skipped.
        if (changed and 0x6 == 0) {
            changed = changed or if (composer1.changed(scope)) 0x4 else 0x2
        }
        if (changed and 0x30 == 0) {
            changed = changed or if (composer1.changed(index)) 0x20 else 0x10
        }
        // The body is skipped only when the bits under 0x93 equal 0x92, so the caller must also
        // set bit 0x80.
        if (composer1.shouldExecute(changed and 0x93 != 0x92, changed and 0x1)) {
            if (isTraceInProgress()) {
                traceEventStart(
                    802480018,
                    changed,
                    -1,
                    "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:178)",
                )
            }
            // Every element must be an AssistantMessage and the index must be in range, or this
            // line throws.
            val item = items[index] as AssistantMessage
            composer1.startReplaceGroup(-818550480)
            // Retry and rate callbacks are rebuilt only when the interactor or message instance
            // changes. Lesson and screen callbacks depend only on the interactor.
            Bubble(
                message = item,
                onRetry = composer1.cache(
                    composer1.changedInstance(interActor) or composer1.changedInstance(item),
                ) {
                    AssistantRetry(interActor, item)
                },
                onRate = composer1.cache(
                    composer1.changedInstance(interActor) or composer1.changedInstance(item),
                ) {
                    AssistantRate(interActor, item)
                },
                onOpenLesson = composer1.cache(composer1.changedInstance(interActor)) { AssistantOpenLesson(interActor) },
                onOpenScreen = composer1.cache(composer1.changedInstance(interActor)) { AssistantOpenScreen(interActor) },
                composer = composer1,
                i = changed and 0xe shr 0x3 and 0xe,
            )
            composer1.endReplaceGroup()
            if (isTraceInProgress()) {
                traceEventEnd()
                return
            }
            return
        }
        composer1.skipToGroupEnd()
    }
}
