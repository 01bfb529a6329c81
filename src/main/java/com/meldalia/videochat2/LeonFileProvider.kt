/*
 * Inherits all of FileProvider's behaviour unchanged and adds no code.
 */
package com.meldalia.videochat2

import androidx.core.content.FileProvider

class LeonFileProvider : FileProvider()
