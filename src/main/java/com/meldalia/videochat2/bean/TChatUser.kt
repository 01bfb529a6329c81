package com.meldalia.videochat2.bean

import java.io.Serializable

/** The chat user inside a Login reply; no caller reads its fields. */
class TChatUser : Serializable
