/*
 * Bus event carrying whether the server reports this client as online; HeartBeatConsumer publishes
 * it.
 */
package app.event

data class OnlineEvent(val online: Boolean)
