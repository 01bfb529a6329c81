package app.picker.rx

import android.view.View
import android.widget.TextView
import com.bigkoo.pickerview.listener.OnOptionsSelectListener

/**
 * Turns a picked index into its name: the name goes into textView, then to the listener.
 */
class PickerAdapter(
    private val list: List<String>,
    private val listener: OptionPicker.OnPickListener,
    private val textView: TextView
) : OnOptionsSelectListener {
    override fun onOptionsSelect(options1: Int, options2: Int, options3: Int, v: View?) {
        val name = list[options1]
        textView.text = name
        listener.onPick(name, null, null)
    }
}
