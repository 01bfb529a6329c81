// Stand-in for Android-PickerView OptionsPickerView: a single-choice dialog list that reports the
// chosen index to the builder's listener.
package com.bigkoo.pickerview.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;

import java.util.ArrayList;
import java.util.List;

public class OptionsPickerView<T> {
    private final OptionsPickerBuilder options;
    private List<T> items = new ArrayList<>();

    public OptionsPickerView(OptionsPickerBuilder options) {
        this.options = options;
    }

    public void setPicker(List<T> items) {
        this.items = items;
    }

    public void show() {
        final int selected = options.option1;
        ArrayAdapter<T> adapter = new ArrayAdapter<T>(options.context,
                android.R.layout.simple_list_item_single_choice, items) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView view = (TextView) super.getView(position, convertView, parent);
                view.setTextSize(options.textSizeContent);
                view.setTextColor(position == ((ListView) parent).getCheckedItemPosition()
                        ? options.textColorCenter : options.textColorOut);
                return view;
            }
        };
        // A tap on a row picks it and closes the dialog at once. The library instead shows
        // scrolling wheels and reports the choice only when its confirm button is pressed.
        new AlertDialog.Builder(options.context)
                .setSingleChoiceItems(adapter, selected, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        options.option1 = which;
                        d.dismiss();
                        if (options.listener != null) options.listener.onOptionsSelect(which, 0, 0, null);
                    }
                })
                .show();
    }
}
