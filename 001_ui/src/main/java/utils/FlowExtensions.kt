package utils

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map

/**
 * Groups the items of each list emitted by this Flow according to the provided [keySelector],
 * and then applies the [valueTransform] function to each group.
 * 
 * Example:
 * ```
 * data class Item(val id: Int, val category: String, val value: String)
 * 
 * val itemsFlow = flowOf(
 *     listOf(Item(1, "A", "One"), Item(2, "B", "Two")),
 *     listOf(Item(3, "A", "Three"), Item(4, "C", "Four"))
 * )
 * 
 * val grouped = itemsFlow.groupByAndTransform(
 *     keySelector = { it.category },
 *     valueTransform = { category, items -> Pair(category, items.map { it.value }) }
 * )
 * // Results: [Pair("A", ["One"]), Pair("B", ["Two"])], [Pair("A", ["Three"]), Pair("C", ["Four"])]
 * ```
 */
fun <T, K, R> Flow<List<T>>.groupByAndTransform(
    keySelector: (T) -> K,
    valueTransform: (K, List<T>) -> R
): Flow<List<R>> = this.map { list ->
    list.groupBy(keySelector).map { (key, items) -> valueTransform(key, items) }
}

/**
 * Filters a flow of lists, then transforms each item according to the [transform] function.
 * 
 * Example:
 * ```
 * val nameFlow = flowOf(
 *     listOf("Alice", "Bob"),
 *     listOf("Charlie", "David", "Eve")
 * )
 * 
 * val transformed = nameFlow.filterAndTransform(
 *     predicate = { it.length > 3 },
 *     transform = { it.uppercase() }
 * )
 * // Results: [["ALICE"], ["CHARLIE", "DAVID"]]
 * ```
 */
fun <T, R> Flow<List<T>>.filterAndTransform(
    predicate: (T) -> Boolean,
    transform: (T) -> R
): Flow<List<R>> = this.map { list ->
    list.filter(predicate).map(transform)
}

/**
 * Groups each list of a flow of lists by a key, then computes an aggregate value for each group.
 * 
 * Example:
 * ```
 * val numbersFlow = flowOf(
 *     listOf(1, 2, 3),
 *     listOf(4, 5, 6)
 * )
 * 
 * val grouped = numbersFlow.groupByKeyAndMapGroups(
 *     keySelector = { it % 2 },
 *     groupMapper = { it.sum() }
 * )
 * // Results: [{ 1: 4, 0: 2 }, { 0: 10, 1: 5 }]
 * ```
 */
fun <T, K, R> Flow<List<T>>.groupByKeyAndMapGroups(
    keySelector: (T) -> K,
    groupMapper: (List<T>) -> R
): Flow<Map<K, R>> = this.map { list ->
    list.groupBy(keySelector).mapValues { (_, items) -> groupMapper(items) }
}

/**
 * Maps each item in a flow of lists to a non-null value according to the [transform] function.
 * Null results are thrown away.
 * 
 * Example:
 * ```
 * val stringFlow = flowOf(
 *     listOf("1", "not_number", "2"),
 *     listOf("3", "4.5", "5")
 * )
 * 
 * val numbers = stringFlow.mapNotNull { it.toIntOrNull() }
 * // Results: [[1, 2], [3, 5]]
 * ```
 */
inline fun <T, R : Any> Flow<List<T>>.mapNotNull(crossinline transform: (T) -> R?): Flow<List<R>> {
    return map { items -> items.mapNotNull(transform) }
}

/**
 * Extension function to flatten and transform a Flow<List<T>> into a Flow<List<R>>.
 *
 * @param T The type of items in the input list.
 * @param R The type of items in the output list.
 * @param transform A function to transform each item into a list of R items.
 * @return A Flow<List<R>> with the flattened and transformed items.
 */
fun <T, R> Flow<List<T>>.flatMapItems(
    transform: (T) -> Iterable<R>
): Flow<List<R>> = map { list ->
    list.flatMap(transform)
}

/**
 * Combines two flows into a new flow, emitting a result computed by the [transform] function
 * whenever a new item is available from either of the input flows.
 * 
 * Example:
 * ```
 * val nameFlow = flowOf("Alice", "Bob")
 * val ageFlow = flowOf(30, 25)
 * 
 * val combined = nameFlow.combineAndTransform(ageFlow) { 
 *     name, age -> "$name is $age years old" 
 * }
 * // Each emission combines the latest name with the latest age
 * ```
 */
fun <T1, T2, R> Flow<T1>.combineAndTransform(
    other: Flow<T2>,
    transform: (T1, T2) -> R
): Flow<R> = combine(this, other) { t1, t2 -> transform(t1, t2) }

/**
 * Applies a series of transformations to a flow of lists.
 * Each transformation is applied in sequence to the list before it is emitted.
 * 
 * Example:
 * ```
 * val numbersFlow = flowOf(listOf(1, 2, 3, 4, 5))
 * 
 * val result = numbersFlow.applyTransformations(
 *     { it.filter { n -> n % 2 == 0 } }, // Keep only even numbers
 *     { it.map { n -> n * 2 } }         // Double each number
 * )
 * // Results: [[4, 8]]
 * ```
 */
fun <T> Flow<List<T>>.applyTransformations(
    vararg transformations: (List<T>) -> List<T>
): Flow<List<T>> = this.map { list ->
    transformations.fold(list) { acc, transform -> transform(acc) }
}

/**
 * Groups the items of each list emitted by this Flow according to the provided
 * [keySelector1] and [keySelector2], and then applies the [valueTransform] function to each group.
 * 
 * Example:
 * ```
 * data class Item(val id: Int, val type: String, val status: String, val value: String)
 * 
 * val itemsFlow = flowOf(
 *     listOf(
 *         Item(1, "A", "active", "One"), 
 *         Item(2, "B", "inactive", "Two")
 *     ),
 *     listOf(
 *         Item(3, "A", "active", "Three"), 
 *         Item(4, "C", "active", "Four")
 *     )
 * )
 * 
 * val grouped = itemsFlow.groupByCompoundKey(
 *     keySelector1 = { it.type },
 *     keySelector2 = { it.status },
 *     valueTransform = { type, status, items -> 
 *         "$type-$status: ${items.map { it.value }}" 
 *     }
 * )
 * // Results: [["A-active: [One]", "B-inactive: [Two]"], ["A-active: [Three]", "C-active: [Four]"]]
 * ```
 */
fun <T, K1, K2, R> Flow<List<T>>.groupByCompoundKey(
    keySelector1: (T) -> K1,
    keySelector2: (T) -> K2,
    valueTransform: (K1, K2, List<T>) -> R
): Flow<List<R>> = this.map { list ->
    list.groupBy { keySelector1(it) to keySelector2(it) }
        .map { (key, items) -> valueTransform(key.first, key.second, items) }
}

/**
 * Emits only the values of the Flow that satisfy the [predicate].
 * 
 * Example:
 * ```
 * val numbersFlow = flow {
 *     emit(1)
 *     emit(2)
 *     emit(3)
 *     emit(10)
 *     emit(20)
 * }
 * 
 * val result = numbersFlow.emitWhen { it > 5 }
 * // Results: [10, 20]
 * ```
 */
fun <T> Flow<T>.emitWhen(predicate: (T) -> Boolean): Flow<T> = flow {
    // Each collection of the returned flow collects this upstream flow again, in the collector's
    // own coroutine. The predicate is a plain function, so it cannot suspend and is checked once
    // per value, in order.
    collect { value ->
        if (predicate(value)) {
            // The emit call stays inside the flow builder's coroutine. Moving it into another
            // coroutine or context would break Flow's context rule and throw at runtime. It
            // suspends until downstream has handled the value, so the upstream waits.
            emit(value)
        }
    }
}

/**
 * Transforms a flow of lists that might be null into a flow that never emits null.
 * If a null list is received, an empty list is emitted instead.
 * 
 * Example:
 * ```
 * val listsFlow = flowOf(listOf("a", "b"), null, listOf("c"))
 * 
 * val result = listsFlow.orEmpty()
 * // Results: [["a", "b"], [], ["c"]]
 * ```
 */
fun <T> Flow<List<T>?>.orEmpty(): Flow<List<T>> = 
    this.map { list -> list ?: emptyList() }

/**
 * Indexes restart at zero for every emitted list.
 */
inline fun <T, R> Flow<List<T>>.mapIndexed(crossinline transform: (index: Int, T) -> R): Flow<List<R>> {
    return map { items -> items.mapIndexed(transform) }
}

/**
 * Splits each list of a flow of lists into a pair of lists, based on a predicate.
 * The first list contains items for which the predicate is true,
 * the second list contains items for which the predicate is false.
 * 
 * Example:
 * ```
 * val numbersFlow = flowOf(listOf(1, 2, 3), listOf(4, 5, 6))
 * 
 * val split = numbersFlow.partition { it % 2 == 0 }
 * // Results: [([2], [1, 3]), ([4, 6], [5])]
 * ```
 */
fun <T> Flow<List<T>>.partition(
    predicate: (T) -> Boolean
): Flow<Pair<List<T>, List<T>>> = this.map { list ->
    list.partition(predicate)
}

/**
 * Splits each emitted list into groups of consecutive items
 * for which the [condition] gives the same result.
 * 
 * Example:
 * ```
 * val numbersFlow = flowOf(listOf(1, 2, 3, 10, 11, 4, 6))
 * 
 * val grouped = numbersFlow.groupConsecutive { it < 5 }
 * // Results: [[[1, 2, 3], [10, 11], [4], [6]]]
 * ```
 */
fun <T> Flow<List<T>>.groupConsecutive(
    condition: (T) -> Boolean
): Flow<List<List<T>>> = this.map { list ->
    val groups = mutableListOf<MutableList<T>>()
    // This starts as null so the first item always opens a group, because a Boolean result never
    // equals null. For an empty list the loop never runs and an empty list of groups is returned,
    // never a single empty group.
    var lastResult: Boolean? = null
    // Items are visited in list order, so groups keep the original order and each item lands in
    // exactly one group. Joining the groups back together gives the input list again.
    for (item in list) {
        // The condition runs exactly once per item. Items are only compared with their neighbour's
        // result, so equal results that are far apart stay in separate groups. With it < 5, the
        // items 4 and 6 give true and then false, so they form [4] and [6].
        val result = condition(item)
        // A change in the condition's result starts a new group
        if (result != lastResult) {
            // A new group is added only when the result changes. Every group therefore holds at
            // least one item, and two neighbouring groups always have opposite results.
            groups.add(mutableListOf())
            // Later items with the same result then fall into this group instead of starting
            // another one.
            lastResult = result
        }
        // The list of groups is never empty here, because the first item always takes the branch
        // above. So last() cannot throw.
        groups.last().add(item)
    }
    // The mutable group lists are returned as read-only List values. Callers see them as
    // List<List<T>>.
    groups
}
