package ui.certificate

import data.domain.model.CertDesignList
import data.network.DataState
import data.network.Status

// Loading counts as finished for any status other than LOADING, errors included.
internal val designLoadingFinished: suspend (DataState<CertDesignList>) -> Boolean = {
    it.status != Status.LOADING
}
