/*
 * Declares gallery actions with empty default bodies, so implementers override only what they
 * need.
 */
package ui.certificate

import utils.BaseInterActor

interface CertificateGalleryInterActor : BaseInterActor {

    fun setQuery(text: String) {}

    fun setLabel(label: String?) {}

    fun toggleAllTypes() {}

    fun toggleFavourite(id: String) {}

    fun pick(id: String) {}

    fun retry() {}
}
