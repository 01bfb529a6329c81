/*
 * show builds and shows a new picker on each call, and on confirm passes the picked indices to
 * OnIndexPickListener after the TextView is updated.
 */
package app.picker.rx

import android.content.Context
import android.view.View
import android.widget.TextView
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener

/**
 * Single-column option picker. The picked name is written into the given TextView, which also
 * decides the preselected row.
 */
object OptionPicker {

    interface OnPickListener {
        fun onPick(option1: String?, option2: String?, option3: String?)
    }

    interface OnIndexPickListener {
        fun onPick(index: Int, p1: Int, p2: Int)
    }

    fun show(context: Context, names: Array<String>, textView: TextView, listener: OnIndexPickListener) {
        // indexOf gives -1 when the current text is not among names, e.g. an empty field, and the
        // picker then starts at row 0.
        val current = names.indexOf(textView.text.toString().trim())
        val picker = OptionsPickerBuilder(context, object : OnOptionsSelectListener {
            override fun onOptionsSelect(options1: Int, options2: Int, options3: Int, v: View?) {
                textView.text = names[options1]
                listener.onPick(options1, options2, options3)
            }
        }).setSelectOptions(if (current < 0) 0 else current).build<String>()
        picker.setPicker(names.asList())
        picker.show()
    }
}
