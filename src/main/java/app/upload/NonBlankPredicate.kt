/*
 * Filter test that passes only strings with non-whitespace content. A value that is not a String
 * throws ClassCastException.
 */
package app.upload

import io.reactivex.functions.Predicate

object NonBlankPredicate : /*(String) ->*/ Predicate<Any> {
    override fun test(it: Any): Boolean {
        var it = it as String
        return it.isNotBlank()
    }
}
