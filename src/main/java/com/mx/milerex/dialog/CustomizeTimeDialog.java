/*
 * A time-picking dialog with two wheel pickers, one for hours and one for minutes, filled with
 * zero-padded labels when the view is built. On confirm it reads both pickers' current positions,
 * turns the selected labels back into integers and passes them as a two-element array to the base
 * dialog listener before closing. myShow(String) shows the dialog and then places the given text
 * in the title view.
 */
package com.mx.milerex.dialog;

import android.content.Context;
import android.widget.TextView;

import com.mx.milerex.R;
import com.yc.basis.dialog.BaseDialog;
import com.yc.basis.utils.DataUtils;
import com.yc.basis.widget.WheelPicker;

import java.util.ArrayList;
import java.util.List;

public class CustomizeTimeDialog extends BaseDialog {

    TextView ok;
    WheelPicker<String> hourPicker;
    WheelPicker<String> minutePicker;
    List<String> hours = new ArrayList<>();
    List<String> minutes = new ArrayList<>();
    TextView title;

    public CustomizeTimeDialog(Context context) {
        super(context);
    }

    public void myShow(String time) {
        myShow();
        title.setText(time);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.dialog_customize_time);
        title = findViewById(R.id.tv_customize_title);
        ok = findViewById(R.id.tv_dialog_ok);
        hourPicker = findViewById(R.id.wp_time_1);
        minutePicker = findViewById(R.id.wp_time_2);

        // Builds 25 hour labels, "00" through "24"; values below 10 get a leading zero, so 7
        // becomes "07".
        for (int i = 0; i < 25; i++) {
            if (i < 10){
                hours.add("0" + i);
            }else {
                hours.add("" + i);
            }
        }
        hourPicker.setDataList(hours);

        // Builds 60 minute labels, "00" through "59", padded the same way.
        for (int i = 0; i < 60; i++) {
            if (i < 10){
                minutes.add("0" + i);
            }else {
                minutes.add("" + i);
            }
        }
        minutePicker.setDataList(minutes);

        ok.setOnClickListener(view -> {
            // Element 0 holds the hour and element 1 the minute; for example, positions 8 and 30
            // give {8, 30}.
            int[] time = new int[2];
            time[0] = DataUtils.StrToInt(hours.get(hourPicker.getCurrentPosition()));
            time[1] = DataUtils.StrToInt(minutes.get(minutePicker.getCurrentPosition()));
            if (baseDialogListener != null){
                baseDialogListener.ok(time);
            }
            myDismiss();
        });
    }
}
