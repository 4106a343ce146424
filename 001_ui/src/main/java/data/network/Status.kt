/*
 * Three-state enum whose ordinals are 0 for success, 1 for failure and 2 for loading.
 */
package data.network

enum class Status {
    SUCCESS,
    FAILURE,
    LOADING
}
