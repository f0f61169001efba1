// Stand-in for AndroidPicker (com.github.gzuliyujiang.wheelpicker), not served by any registry:
// a picker of one list of items that calls back with the position and item picked.
package com.github.gzuliyujiang.wheelpicker;

import android.app.Activity;
import android.widget.NumberPicker;

import com.github.gzuliyujiang.dialog.ModalDialog;
import com.github.gzuliyujiang.wheelpicker.contract.OnOptionPickedListener;

import java.util.ArrayList;
import java.util.List;

public class OptionPicker extends ModalDialog {
    private final NumberPicker mWheel;
    private List<?> mData = new ArrayList<>();
    private OnOptionPickedListener mListener;

    public OptionPicker(Activity activity) {
        super(activity);
        mWheel = addWheel();
    }

    public void setData(List<?> data) {
        mData = data;
        String[] texts = new String[data.size()];
        for (int i = 0; i < texts.length; i++) texts[i] = String.valueOf(data.get(i));
        fill(mWheel, texts);
    }

    public void setOnOptionPickedListener(OnOptionPickedListener listener) {
        mListener = listener;
    }

    @Override
    protected void onOk() {
        if (mListener != null && !mData.isEmpty()) {
            mListener.onOptionPicked(mWheel.getValue(), mData.get(mWheel.getValue()));
        }
    }
}
