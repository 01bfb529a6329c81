package com.meldalia.lawyermanager.utils

/**
 * A reply that arrived but carries a non-zero code; the message is the server's msg.
 */
class BadRespException(msg: String?) : Exception(msg)
