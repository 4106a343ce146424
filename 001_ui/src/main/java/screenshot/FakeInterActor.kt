package screenshot

import java.lang.reflect.Proxy

/**
 * Builds a proxy implementing the given interface in which every call returns a default value:
 * nested interfaces get another fake, primitives get zero, strings and collections are empty,
 * anything else is `null`.
 */
inline fun <reified T : Any> fakeInterActor(): T = fakeInterActor(T::class.java)

@Suppress("UNCHECKED_CAST")
fun <T : Any> fakeInterActor(clazz: Class<T>): T {
    // Object methods also reach this handler; answering them here keeps equality identity-based
    // with a matching hash.
    val proxy = Proxy.newProxyInstance(clazz.classLoader, arrayOf(clazz)) { proxy, method, args ->
        when (method.name) {
            "toString" -> "Fake${clazz.simpleName}"
            "hashCode" -> System.identityHashCode(proxy)
            "equals" -> proxy === args?.getOrNull(0)
            else -> defaultValueFor(method.returnType)
        }
    }
    return proxy as T
}

fun defaultValueFor(returnType: Class<*>): Any? {
    // List, Set and Map are interfaces but get empty collections, not a fake; every class, String
    // and primitives included, takes the primitive table.
    if (!returnType.isInterface || returnType == List::class.java ||
        returnType == Set::class.java || returnType == Map::class.java
    ) return defaultPrimitiveFor(returnType)
    // Each call builds a new fake, only when the method is invoked.
    return fakeInterActor(returnType)
}

/**
 * Only primitive classes match, so boxed return types such as java.lang.Integer get null.
 */
private fun defaultPrimitiveFor(c: Class<*>): Any? = when (c) {
    Void.TYPE -> null
    Boolean::class.javaPrimitiveType -> false
    Byte::class.javaPrimitiveType -> 0.toByte()
    Short::class.javaPrimitiveType -> 0.toShort()
    Int::class.javaPrimitiveType -> 0
    Long::class.javaPrimitiveType -> 0L
    Float::class.javaPrimitiveType -> 0f
    Double::class.javaPrimitiveType -> 0.0
    Char::class.javaPrimitiveType -> ' '
    String::class.java -> ""
    List::class.java -> emptyList<Any>()
    Set::class.java -> emptySet<Any>()
    Map::class.java -> emptyMap<Any, Any>()
    else -> null
}
