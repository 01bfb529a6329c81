/*
 * Full-screen photo viewer. The image path comes from the image argument, Picasso loads it into a
 * zoomable PhotoView, and two buttons either rotate the picture or close the screen. Both buttons
 * share one listener class, and its action code picks the behaviour: 0 rotates and 1 finishes the
 * host activity.
 */
package app.main.ui

import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.github.chrisbanes.photoview.PhotoView
import com.meldalia.videochat2.tongxiang.R
import com.squareup.picasso.Picasso

class PhotoFragment : Fragment() {

    /**
     * Stays null when there are no arguments or no image key.
     */
    private var imagePath: String? = null

    /**
     * Returns a new bitmap and leaves the original untouched. With a rotation matrix, createBitmap
     * sizes the output to the rotated bounds, so a 400x300 image turned 90 degrees comes back as
     * 300x400.
     */
    fun rotateBitmap(original: Bitmap, degrees: Int): Bitmap {

        val matrix = Matrix()
        matrix.postRotate(degrees.toFloat())
        val rotatedImage =
            Bitmap.createBitmap(original, 0, 0, original.width, original.height, matrix, true)
        return rotatedImage
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.apply {
            imagePath = getString("image")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(2131492903, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    class PhotoClickListener(
        private val action: Int,
        private val fragment: PhotoFragment
    ) : View.OnClickListener {
        override fun onClick(v: View?) {
            when (action) {
                0 -> {
                    // The view is looked up on each click, so every tap turns whatever is
                    // currently shown by another 90 degrees; four taps bring back the original
                    // orientation.
                    val photoView = fragment.requireView().findViewById<PhotoView>(R.id.photo_view)
                    // Nothing to turn until the image has loaded.
                    val bitmapDrawable =
                        photoView.drawable as? BitmapDrawable ?: return
                    photoView.setImageBitmap(
                        fragment.rotateBitmap(bitmapDrawable.bitmap, 90)
                    )
                }
                // This closes the whole host activity, not just this fragment.
                1 -> fragment.activity?.finish()
                else->throw NullPointerException()
            }
        }

    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        // Loading is asynchronous, so the view may still hold no bitmap when the buttons are first
        // tapped.
        Picasso.get().load(imagePath)
            .into(requireView().findViewById<PhotoView>(R.id.photo_view))
        // Each listener keeps a reference to this fragment and reads its view only when clicked.
        requireView().findViewById<TextView>(R.id.btn_rotate).setOnClickListener(
            PhotoClickListener(0, this)
        )
        requireView().findViewById<TextView>(R.id.btn_close).setOnClickListener(
            PhotoClickListener(1, this)
        )
    }
}
