/*
 * Wraps a receiver as a () -> Unit whose invoke calls openFeePayments on that receiver.
 */
package ui.adminProfile

private class OpenFeePaymentsReference(receiver: Any) :
    kotlin.jvm.internal.FunctionReferenceImpl(0, receiver, EditAdminProfileInterActor::class.java, "openFeePayments", "openFeePayments()V", 0),
    kotlin.jvm.functions.Function0<Unit> {
    /**
     * The receiver is cast only here, so a receiver of another type fails on invoke and not when
     * the object is built.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke() = (receiver as EditAdminProfileInterActor).openFeePayments()
}
