/*
 * Single-method contract for screens that can reload their content on demand.
 */
package app.main

interface Refreshable {
    fun refresh()
}
