package app.picker.rx

import android.content.Intent
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import com.luck.picture.lib.PictureSelectionModel
import com.luck.picture.lib.PictureSelector
import io.reactivex.Observable

/**
 * Opens the picker and emits its activity result once, through the host activity's result
 * registry. The host is the activity the PictureSelector was created with.
 */
fun PictureSelectionModel.forActivityResult(): Observable<ActivityResult> = Observable.create { emitter ->
    val selector = PictureSelectionModel::class.java.getDeclaredField("selector")
        .apply { isAccessible = true }.get(this)
    val activity = PictureSelector::class.java.getDeclaredMethod("getActivity")
        .apply { isAccessible = true }.invoke(selector) as ComponentActivity
    var launcher: ActivityResultLauncher<Intent>? = null
    launcher = activity.activityResultRegistry.register(
        "picture_selector#" + System.nanoTime(), ActivityResultContracts.StartActivityForResult()
    ) { result ->
        launcher?.unregister()
        emitter.onNext(result)
        emitter.onComplete()
    }
    forResult(launcher)
}
