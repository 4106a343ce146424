/*
 * Turns a KioskIntroInterActor's back action into a () -> Unit callback.
 */
package ui.settings.kiosk

import kotlin.jvm.internal.FunctionReferenceImpl

// Bound function reference to KioskIntroInterActor.onBackPress.
internal class OnBackPressReference(interaction: KioskIntroInterActor):
    FunctionReferenceImpl(0, interaction, KioskIntroInterActor::class.java, "onBackPress", "onBackPress()V", 0),
    Function0<Unit>
{
    /**
     * The receiver stored by FunctionReferenceImpl is cast back to the interface before the call.
     */
    override fun invoke() = (receiver as KioskIntroInterActor).onBackPress()
}
