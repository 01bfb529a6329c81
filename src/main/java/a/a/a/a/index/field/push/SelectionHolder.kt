/*
 * Lets a holder expose the set of ids the user has ticked.
 */
package a.a.a.a.index.field.push

interface SelectionHolder {
    fun getSelectedIds() : Set<Int>
}
