/*
 * Event payload that pairs a numeric code with arbitrary data; toString prints both under the
 * label Msg.
 */
package app.event

data class EventMsg(val code: Int, val data: Any) {
    override fun toString(): String = "Msg(code=$code, data=$data)"
}
