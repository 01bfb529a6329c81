/*
 * Abstract activity base that adds nothing to BActivity; GalleryActivity extends it.
 */
package com.meldalia.videochat2.activity

import com.meldalia.lawyermanager.frame.BActivity

abstract class BaseActivity : BActivity() {

}
