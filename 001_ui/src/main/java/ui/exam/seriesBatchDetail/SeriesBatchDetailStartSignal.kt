package ui.exam.seriesBatchDetail

import kotlinx.coroutines.flow.FlowCollector

/**
 * Emit a single Unit signal, then complete.
 */
internal suspend fun FlowCollector<Unit>.emitStartSignal() {
  // Only one value is ever sent; collectors receive a single signal.
  emit(Unit)
}
