/*
 * Turns navigation parameters into a route by JSON-encoding them as a json query parameter inside
 * a NavigationCommand.To. Parameters come from a map or from ParameterBuilder via buildParams. The
 * Navigator extensions pass the built command to navigate, and parseJsonSafely reads such JSON
 * back into a JsonObject.
 */
package utils

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonObject

import navigation.NavigationCommand
import navigation.Navigator

object NavigationUtils {

    /**
     * Navigate to route with parameters encoded as JSON query parameter
     * Example: navigateWithParams("ThirdScreen", mapOf("user_id" to 123, "name" to "John"))
     */
    fun navigateWithParams(
        route: String,
        parameters: Map<String, Any>
    ): NavigationCommand.To {
        // String, Int, Long, Double and Boolean keep their JSON types, and any other value becomes
        // its toString() text, giving {"user_id":123,"name":"John"} for the example.
        val jsonParams = Json.encodeToString(
            JsonObject.serializer(),
            JsonObject(parameters.mapValues { entry ->
                when (val value = entry.value) {
                    is String -> JsonPrimitive(value)
                    is Int -> JsonPrimitive(value)
                    is Long -> JsonPrimitive(value)
                    is Double -> JsonPrimitive(value)
                    is Boolean -> JsonPrimitive(value)
                    else -> JsonPrimitive(value.toString())
                }
            })
        )

        // For route "ThirdScreen" this yields ThirdScreen?json={"user_id":123,"name":"John"}.
        return NavigationCommand.To("$route?json=$jsonParams")
    }

    /**
     * Convenience function for Navigator
     */
    fun Navigator.navigateWithParams(route: String, parameters: Map<String, Any>) {
        // Qualified with this@NavigationUtils so the call resolves to the member returning the
        // command rather than to this extension.
        navigate(this@NavigationUtils.navigateWithParams(route, parameters))
    }

    /**
     * Convenience function for single parameter
     */
    fun Navigator.navigateWithParam(route: String, key: String, value: Any) {
        navigateWithParams(route, mapOf(key to value))
    }

    /**
     * Safely parse JSON string to JsonObject
     */
    fun parseJsonSafely(jsonString: String?): JsonObject? {
        return try {
            // A null input returns null without parsing, and malformed JSON or a non-object
            // element such as an array throws and is turned into null.
            jsonString?.let { Json.parseToJsonElement(it).jsonObject }
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Build parameters using DSL
     * Example: buildParams { param("user_id", 123); param("name", "John") }
     */
    fun buildParams(builder: ParameterBuilder.() -> Unit): Map<String, Any> {
        val paramBuilder = ParameterBuilder()
        builder(paramBuilder)
        return paramBuilder.build()
    }
    /**
     * Collects navigation parameters for [buildParams].
     */
    class ParameterBuilder {
        private val parameters = mutableMapOf<String, Any>()

        fun param(key: String, value: String) = apply { parameters[key] = value }
        fun param(key: String, value: Int) = apply { parameters[key] = value }
        fun param(key: String, value: Long) = apply { parameters[key] = value }
        fun param(key: String, value: Double) = apply { parameters[key] = value }
        fun param(key: String, value: Boolean) = apply { parameters[key] = value }

        fun paramIf(condition: Boolean, key: String, value: Any) = apply {
            // Unlike the typed param overloads this accepts Any, and values outside the handled
            // types are later encoded as their string form.
            if (condition) parameters[key] = value
        }

        fun build(): Map<String, Any> = parameters.toMap()
    }


}
