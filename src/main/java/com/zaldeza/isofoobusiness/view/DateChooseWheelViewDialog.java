/*
 * Builds the dialog and its three pickers once, at construction, and reports a formatted moment
 * each time the sure button is tapped, then dismisses. The day picker's values 0 to 6 are day
 * offsets counted from the moment of the tap. The hour and minute wheels start at the current
 * time.
 */
package com.zaldeza.isofoobusiness.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.zaldeza.isofoobusiness.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * The delivery-time picker: a day of the coming week, an hour and a minute, each on its own
 * wheel. The sure button hands the chosen time ("yyyy-MM-dd HH:mm:00") to the DateChooseInterface.
 */
public class DateChooseWheelViewDialog {
	private Dialog dialog;
	private TextView title;
	private NumberPicker datewv, hourwv, minutewv;
	private DateChooseInterface dateChooseInterface;

	public DateChooseWheelViewDialog(Context context, DateChooseInterface dateChooseInterface) {
		this.dateChooseInterface = dateChooseInterface;
		dialog = new Dialog(context);
		dialog.setContentView(R.layout.dialog_date_choose);
		title = (TextView) dialog.findViewById(R.id.title_tv);
		datewv = (NumberPicker) dialog.findViewById(R.id.date_wv);
		hourwv = (NumberPicker) dialog.findViewById(R.id.hour_wv);
		minutewv = (NumberPicker) dialog.findViewById(R.id.minute_wv);
		String[] days = new String[7];
		Calendar c = Calendar.getInstance();
		SimpleDateFormat df = new SimpleDateFormat("MM月dd日");
		// Label i is the date i days from now. Calendar.add carries the day over month and year
		// ends.
		for (int i = 0; i < days.length; i++) {
			days[i] = df.format(c.getTime());
			c.add(Calendar.DAY_OF_MONTH, 1);
		}
		datewv.setMinValue(0);
		datewv.setMaxValue(days.length - 1);
		datewv.setDisplayedValues(days);
		hourwv.setMinValue(0);
		hourwv.setMaxValue(23);
		minutewv.setMinValue(0);
		minutewv.setMaxValue(59);
		Calendar now = Calendar.getInstance();
		hourwv.setValue(now.get(Calendar.HOUR_OF_DAY));
		minutewv.setValue(now.get(Calendar.MINUTE));
		((Button) dialog.findViewById(R.id.sure_btn)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Builds the result from the current time: the day index is added as an offset,
				// then hour and minute are overwritten and seconds zeroed. Milliseconds stay but
				// the format drops them, so the string always ends in :00.
				Calendar time = Calendar.getInstance();
				time.add(Calendar.DAY_OF_MONTH, datewv.getValue());
				time.set(Calendar.HOUR_OF_DAY, hourwv.getValue());
				time.set(Calendar.MINUTE, minutewv.getValue());
				time.set(Calendar.SECOND, 0);
				// The second argument is always false here.
				DateChooseWheelViewDialog.this.dateChooseInterface.getDateTime(
						new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(time.getTime()), false);
				dialog.dismiss();
			}
		});
	}

	public void setDateDialogTitle(String text) {
		title.setText(text);
	}

	public void showDateChooseDialog() {
		dialog.show();
	}

	public interface DateChooseInterface {
		void getDateTime(String time, boolean longTimeChecked);
	}
}
