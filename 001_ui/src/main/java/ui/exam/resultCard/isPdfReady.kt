/*
 * True once a PDF state has left LOADING, whatever its outcome.
 */
package ui.exam.resultCard

import data.network.DataState
import data.network.Status

internal fun isPdfReady(s: DataState<ByteArray>) = s.status != Status.LOADING
