/*
 * Wraps a VideoChatActivity as a one-argument function object whose invoke passes the clicked View
 * to the activity's onButtonClick.
 */
package app.main.ui

import android.view.View
import com.meldalia.videochat2.activity.VideoChatActivity
import kotlin.jvm.internal.FunctionReferenceImpl

class OnClickedRefN(activity : VideoChatActivity) :
        FunctionReferenceImpl(1,activity,
                VideoChatActivity::class.java,"onClicked","onClicked(Landroid/view/View;)V",0),
        Function1<View,Any?> {
    /**
     * The receiver is the activity given to the constructor, so this cast holds.
     */
    override fun invoke(P1: View) {
        (receiver as VideoChatActivity).onButtonClick(P1)
    }
}
