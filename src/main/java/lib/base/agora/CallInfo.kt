package lib.base.agora

/** The call being ended: its channel and the peer's account. */
data class CallInfo(val channel: String?, val remoteId: String)
