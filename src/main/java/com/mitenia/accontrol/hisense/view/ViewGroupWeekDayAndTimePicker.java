/*
 * Lets the user pick a start time, an end time and a set of weekdays, and turns them into a
 * TimerTrigger. The chosen days live in one ControlTimer that every handler shares, and each
 * change to it is followed by updateUi, which redraws the checkboxes from it. The two times are
 * held as HourMinute tags on their TextViews; the text is only for display. gear must run before a
 * time field is clicked or getTimeTrigger is called, since those read the tags it sets.
 */
package com.mitenia.accontrol.hisense.view;

import android.app.TimePickerDialog;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.mitenia.accontrol.hisense.R;
import com.mitenia.accontrol.hisense.controller.schedule.TimeScheduleHelper;
import com.mitenia.accontrol.hisense.customscene.timer.ControlTimer;
import com.mitenia.accontrol.hisense.customscene.timer.DaysOfWeek;
import com.mitenia.accontrol.hisense.customscene.timer.HourMinute;
import com.mitenia.accontrol.hisense.customscene.timer.TimerTrigger;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

public class ViewGroupWeekDayAndTimePicker extends LinearLayout implements View.OnClickListener {


    private Context context;

    private View contentView;

    /**
     * Holds the selected weekdays; the checkboxes only mirror it through updateUi.
     */
    private ControlTimer controlTimer = new ControlTimer();
    private TextView txtStartTime;
    private TextView txtEndTime;

    private CheckBox cbAll;
    private CheckBox cbMonday;
    private CheckBox cbTuesday;
    private CheckBox cbWednesday;
    private CheckBox cbThursday;
    private CheckBox cbFriday;
    private CheckBox cbSaturday;
    private CheckBox cbSunday;
    /**
     * The seven day boxes in order Monday to Sunday, without cbAll, so updateUi can loop over
     * them.
     */
    private CheckBox[] checkBoxes;

    public ViewGroupWeekDayAndTimePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public ViewGroupWeekDayAndTimePicker(Context context) {
        // Passes null attributes on, so inflation still happens in the two-argument constructor.
        this(context, null);
        this.context = context;
    }

    public ViewGroupWeekDayAndTimePicker(Context context, AttributeSet attrs, int defStyleAttr) {
        // Delegates to the two-argument constructor, which inflates the layout and wires the
        // listeners.
        this(context, attrs);
        this.context = context;
    }




    private void initView() {
        // Attaches the inflated layout to this LinearLayout, so contentView is this view and the
        // lookups below search its children.
        contentView = LayoutInflater.from(context).inflate(R.layout.view_group_week_day_and_time_picker, this, true);

        cbAll = (CheckBox) contentView.findViewById(R.id.all);
        cbAll.setOnClickListener(this);

        cbMonday = (CheckBox) contentView.findViewById(R.id.cbMon);
        // Each day box carries its DaysOfWeek as a tag, which onClick and updateUi read to map a
        // box to its day without a per-id switch.
        cbMonday.setTag(DaysOfWeek.Mon);
        cbMonday.setOnClickListener(this);

        cbTuesday = (CheckBox) contentView.findViewById(R.id.cbTus);
        cbTuesday.setTag(DaysOfWeek.Tue);
        cbTuesday.setOnClickListener(this);

        cbWednesday = (CheckBox) contentView.findViewById(R.id.cbWes);
        cbWednesday.setTag(DaysOfWeek.Wed);
        cbWednesday.setOnClickListener(this);

        cbThursday = (CheckBox) contentView.findViewById(R.id.cbThur);
        cbThursday.setTag(DaysOfWeek.Thu);
        cbThursday.setOnClickListener(this);

        cbFriday = (CheckBox) contentView.findViewById(R.id.cbFri);
        cbFriday.setTag(DaysOfWeek.Fri);
        cbFriday.setOnClickListener(this);

        cbSaturday = (CheckBox) contentView.findViewById(R.id.cbSat);
        cbSaturday.setTag(DaysOfWeek.Sat);
        cbSaturday.setOnClickListener(this);

        cbSunday = (CheckBox) contentView.findViewById(R.id.cbSun);
        cbSunday.setTag(DaysOfWeek.Sun);
        cbSunday.setOnClickListener(this);

        checkBoxes = new CheckBox[]{cbMonday, cbTuesday, cbWednesday, cbThursday, cbFriday, cbSaturday, cbSunday};

        txtStartTime = (TextView) contentView.findViewById(R.id.txt_start_time);
        txtEndTime = (TextView) contentView.findViewById(R.id.txt_end_time);

        txtStartTime.setOnClickListener(this);
        txtEndTime.setOnClickListener(this);
    }


    /**
     * Instantly use the sys time to gear the time picker
     */
    public void gear() {
        // Both times come from clock readings taken back to back and formatted the same way, and
        // the day array is empty.
        Date systemDate = new Date();
        Date systemDate1 = new Date();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm:ss");
        gear(simpleDateFormat.format(systemDate), simpleDateFormat.format(systemDate1), new int[]{});
    }

    /**
     * Use the info partly passed in to gear the time picker
     */
    public void gear(String startTime, String endTime, int[] days) {
        HourMinute startHourMinute = TimeScheduleHelper.getHourMinuteFromTimeString(startTime);
        HourMinute endHourMinute = TimeScheduleHelper.getHourMinuteFromTimeString(endTime);

        // The tag is the value getTimeTrigger and the time dialogs read; the text set next is only
        // what the user sees.
        txtStartTime.setTag(startHourMinute);
        txtEndTime.setTag(endHourMinute);

        txtStartTime.setText(startHourMinute.toString());
        txtEndTime.setText(endHourMinute.toString());

        // controlTimer is not reset first, so its result also depends on days set before this
        // call.
        Set<DaysOfWeek> daysOfWeek = TimeScheduleHelper.getDaysFromInts(days);
        if (daysOfWeek.contains(DaysOfWeek.Mon)) {
            controlTimer.setDay((DaysOfWeek) cbMonday.getTag());
        }
        if (daysOfWeek.contains(DaysOfWeek.Tue)) {
            controlTimer.setDay((DaysOfWeek) cbTuesday.getTag());
        }
        if (daysOfWeek.contains(DaysOfWeek.Wed)) {
            controlTimer.setDay((DaysOfWeek) cbWednesday.getTag());
        }
        if (daysOfWeek.contains(DaysOfWeek.Thu)) {
            controlTimer.setDay((DaysOfWeek) cbThursday.getTag());
        }
        if (daysOfWeek.contains(DaysOfWeek.Fri)) {
            controlTimer.setDay((DaysOfWeek) cbFriday.getTag());
        }
        if (daysOfWeek.contains(DaysOfWeek.Sat)) {
            controlTimer.setDay((DaysOfWeek) cbSaturday.getTag());
        }
        if (daysOfWeek.contains(DaysOfWeek.Sun)) {
            controlTimer.setDay((DaysOfWeek) cbSunday.getTag());
        }
        updateUi();
    }

    private void updateUi() {
        // The model decides the checked state, so whatever a click set on a box is overwritten
        // here; selected boxes use the theme_dark colour, the rest black.
        boolean allChecked = controlTimer.isEveryDaySelected();
        cbAll.setChecked(allChecked);
        if (allChecked) {
            cbAll.setTextColor(context.getResources().getColor(R.color.theme_dark));
        } else {
            cbAll.setTextColor(Color.parseColor("#000000"));
        }

        for (CheckBox cb : checkBoxes) {
            boolean isSelected = controlTimer.isDaySelected((DaysOfWeek) cb.getTag());
            cb.setChecked(isSelected);
            if (isSelected) {
                cb.setTextColor(context.getResources().getColor(R.color.theme_dark));
            } else {
                cb.setTextColor(Color.parseColor("#000000"));
            }
        }

    }

    /**
     * Get the time trigger; null when start and end are equal,
     * IllegalArgumentException when no day is selected.
     */
    public TimerTrigger getTimeTrigger() throws Exception {
        // Reads the tags set by gear or the time dialogs, so gear must have run before this.
        HourMinute start = (HourMinute) txtStartTime.getTag();
        HourMinute end = (HourMinute) txtEndTime.getTag();
        TimerTrigger settimerTrigger;
        // Only equality is tested: 08:00 to 08:00 returns null without looking at days, while
        // 22:00 to 06:00 is accepted as it stands.
        if (start.compareTo(end) == 0)
            settimerTrigger = null;
        else {
            settimerTrigger = new TimerTrigger(start, end);

            Set<DaysOfWeek> selectDays = new HashSet<>();
            // Example: start 08:00, end 17:30 and no day selected throws here, before any trigger
            // is returned.
            if (controlTimer.getSelectedDays().length == 0) {
                throw new IllegalArgumentException();
            }
            // Copies the selected days into a fresh set, so a repeated day appears once in the
            // trigger.
            for (DaysOfWeek day : controlTimer.getSelectedDays()) {
                selectDays.add(day);
            }
            settimerTrigger.SelectedDays = selectDays;
        }
        return settimerTrigger;
    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.all:
                // The all box has no tag; it acts on the whole timer, then the boxes are redrawn.
                controlTimer.reSetAll();
                updateUi();
                break;
            case R.id.cbMon:
            case R.id.cbTus:
            case R.id.cbWes:
            case R.id.cbThur:
            case R.id.cbFri:
            case R.id.cbSat:
            case R.id.cbSun:
                // Every day box goes through the same path, using the DaysOfWeek tag set in
                // initView.
                controlTimer.setDay((DaysOfWeek) v.getTag());
                updateUi();
                break;
            case R.id.txt_start_time:
                handleStartTimeOnClicked();
                break;
            case R.id.txt_end_time:
                handleEndTimeOnClicked();
                break;

        }
    }

    private void handleStartTimeOnClicked() {
        HourMinute hourMinute = (HourMinute) txtStartTime.getTag();
        // The dialog opens at the current tagged time in 24-hour mode; cancelling leaves the tag
        // and text unchanged.
        new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                HourMinute newHourMinute = new HourMinute(hourOfDay, minute);
                // Tag and text are updated together, so the value shown is the value
                // getTimeTrigger reads.
                txtStartTime.setTag(newHourMinute);
                txtStartTime.setText(newHourMinute.toString());
            }
        }, hourMinute.getHour(), hourMinute.getMinute(), true).show();
    }

    private void handleEndTimeOnClicked() {
        HourMinute hourMinute = (HourMinute) txtEndTime.getTag();
        // Same as the start picker, but reads and writes the end field.
        new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                HourMinute newHourMinute = new HourMinute(hourOfDay, minute);
                txtEndTime.setTag(newHourMinute);
                txtEndTime.setText(newHourMinute.toString());
            }
        }, hourMinute.getHour(), hourMinute.getMinute(), true).show();
    }

}
