/*
 * True once a string state has left LOADING, whether it succeeded or failed.
 */
package ui.exam.resultCard

import data.network.DataState
import data.network.Status

private fun isSendReady(s: DataState<String>) = s.status != Status.LOADING
