/*
 * Turns a LeaveInterActor into a callback that takes a LeaveSubjectType and passes it on to
 * formWho.
 */
package ui.leave

import data.localDb.enumPackage.LeaveSubjectType
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * The arity 1, name and JVM signature describe the referenced formWho member.
 */
internal class LeaveFormWhoRef(receiver: Any?) : FunctionReferenceImpl(
    1, receiver, LeaveInterActor::class.java, "formWho",
    "formWho(Ldata/localDb/enumPackage/LeaveSubjectType;)V", 0
), (LeaveSubjectType) -> Unit {
    override fun invoke(who: LeaveSubjectType) = (receiver as LeaveInterActor).formWho(who)
}
