// Stand-in for Android-PickerView (com.bigkoo.pickerview), not served by any registry: a picker
// of one list of items that calls back with the index picked.
package com.bigkoo.pickerview.view;

import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {
    private NumberPicker mWheel;

    public OptionsPickerView(PickerOptions options) {
        super(options);
    }

    public void setPicker(List<T> items) {
        mWheels.removeAllViews();
        String[] texts = new String[Math.max(1, items.size())];
        for (int i = 0; i < items.size(); i++) texts[i] = String.valueOf(items.get(i));
        if (items.isEmpty()) texts[0] = "";
        mWheel = addWheel(0, 0, 0, null);
        mWheel.setDisplayedValues(texts);
        mWheel.setMaxValue(texts.length - 1);
        mWheel.setValue(Math.max(0, Math.min(texts.length - 1, mPickerOptions.option1)));
        mWheel.setWrapSelectorWheel(mPickerOptions.cyclic);
        mWheel.setOnValueChangedListener((picker, oldVal, newVal) -> {
            if (mPickerOptions.optionsSelectChangeListener != null) {
                // Only one wheel exists here, so the second and third indices are always 0, where
                // the library can link second and third lists.
                mPickerOptions.optionsSelectChangeListener.onOptionsSelectChanged(newVal, 0, 0);
            }
        });
    }

    @Override
    protected void returnData(View v) {
        if (mPickerOptions.optionsSelectListener != null) {
            mPickerOptions.optionsSelectListener.onOptionsSelect(mWheel == null ? 0 : mWheel.getValue(), 0, 0, v);
        }
    }
}
