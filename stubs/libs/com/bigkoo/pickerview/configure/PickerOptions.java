// Stand-in for Android-PickerView (com.bigkoo.pickerview), not served by any registry:
// what a builder collects for the picker it builds.
package com.bigkoo.pickerview.configure;

import android.content.Context;
import android.graphics.Color;

import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

public class PickerOptions {
    public final Context context;
    public OnTimeSelectListener timeSelectListener;
    public OnOptionsSelectListener optionsSelectListener;
    public OnOptionsSelectChangeListener optionsSelectChangeListener;
    public String textContentTitle = "";
    public String textContentCancel = "取消";
    public String textContentConfirm = "确定";
    public int textSizeTitle = 18;
    public int textSizeSubmitCancel = 17;
    public int textColorTitle = Color.BLACK;
    public int textColorConfirm = 0xff057dff;
    public int textColorCancel = 0xff057dff;
    public boolean cancelable = true;
    public boolean cyclic;
    /** year, month, day, hours, minutes, seconds */
    public boolean[] type = {true, true, true, false, false, false};
    public String[] labels = {"", "", "", "", "", ""};
    public Calendar date;
    public Calendar startDate;
    public Calendar endDate;
    /**
     * Start index of the single wheel this stub builds; the library also keeps option2 and option3
     * for its linked second and third wheels.
     */
    public int option1;

    public PickerOptions(Context context) {
        this.context = context;
    }
}
