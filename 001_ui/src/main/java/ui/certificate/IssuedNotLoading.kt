package ui.certificate

import data.network.DataState
import data.network.Status
import repository.IssuedCertificateDto

/** The history counts as loaded once a fetch is no longer LOADING. */
internal fun issuedNotLoading(it: DataState<List<IssuedCertificateDto>>) =
    it.status != Status.LOADING
