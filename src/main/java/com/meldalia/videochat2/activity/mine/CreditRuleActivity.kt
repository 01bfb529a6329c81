/*
 * Shows the credit rules layout; the back icon closes the screen. CreditActivity opens it from its
 * rule link.
 */
package com.meldalia.videochat2.activity.mine

import android.os.Bundle
import android.widget.ImageView
import com.meldalia.videochat2.activity.BaseActivity

class CreditRuleActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(com.meldalia.videochat2.tongxiang.R.layout.acty_credit_rule)
        findViewById<ImageView>(com.meldalia.videochat2.tongxiang.R.id.ivBack).setOnClickListener { finish() }
    }
}
