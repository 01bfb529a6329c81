/*
 * Has no screen of its own. If user() returns a stored user, it binds the push alias to the user's
 * id and opens MainActivity. Otherwise it opens LoginActivity with an empty "phone" extra. Either
 * way it then finishes itself.
 */
package com.meldalia.videochat2

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import com.meldalia.videochat2.activity.MainActivity
import com.meldalia.videochat2.activity.login.LoginActivity
import com.meldalia.videochat2.bean.user

class SchemeControlActivity:Activity() {
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val user = user()
        if(user != null){
            App.getInstance().bindAlias(user.id)
            startActivity(Intent(this,MainActivity::class.java).apply {
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
            })
        } else {
            startActivity(Intent(this,LoginActivity::class.java).apply {
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
                putExtra("phone","")
            })
        }
        finish()
    }
}
