/*
 * Shares the currently selected device with an email address taken from the intent, granting
 * either view-only or full control with an optional expiry. The two checkboxes behave as mutually
 * exclusive options. The expiry picked in a date/time dialog is kept as the tag of the expiry text
 * view and read back when sharing. The share button works out the access level, ignores repeat
 * taps through a counter, and calls DeviceShareController.addDeviceShare, whose callbacks either
 * close the screen or report the failure.
 */
package com.mitenia.accontrol.hisense.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.mitenia.accontrol.hisense.R;
import com.mitenia.accontrol.hisense.common.HisenseDeviceManager;
import com.mitenia.accontrol.hisense.controller.share.DeviceShareController;
import com.mitenia.accontrol.libwrapper.util.ToastHelper;
import com.mitenia.aylasdk.AylaDevice;
import com.mitenia.aylasdk.AylaShare;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class ShareDeviceEnterPriorityActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener{
    private AylaDevice aylaDevice;
    private TextView txtDeviceName;
    private TextView txtExpirationDate;
    private CheckBox chbJustView;
    private CheckBox chbFullControl;
    /**
     * The checkbox handlers update this, but handleOnShareClicked recomputes it before every
     * request.
     */
    private String operationStr = "";
    private DeviceShareController deviceShareController = new DeviceShareController();
    ToastHelper toastHelper = new ToastHelper();
    private TextView txtTip;

    private String tip;
    private String settings;

    /**
     * Counts share taps since the last callback; only the first tap sends a request.
     */
    int shareCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_rights_dispatch);
        initView();
    }
    private void initView() {
        aylaDevice = HisenseDeviceManager.getInstance().getCurrentUiDevice().getAylaDevice();

        ((TextView)findViewById(R.id.title_text)).setText(R.string.share_enter_email_title);
        TextView txtEmailAddress = (TextView)findViewById(R.id.txt_email_address);
        txtEmailAddress.setText(getPassedEmailAddress());

        txtDeviceName = (TextView)findViewById(R.id.device_name);
        txtDeviceName.setText(aylaDevice.getFriendlyName());

        txtExpirationDate = (TextView) findViewById(R.id.txt_expire_date);
        chbJustView = (CheckBox) findViewById(R.id.chb_just_view);
        chbFullControl = (CheckBox)findViewById(R.id.chb_full_control);

        txtTip = (TextView)findViewById(R.id.txt_share_tip);
        tip = getResources().getString(R.string.share_rights_dis_tip);
        settings = getResources().getString(R.string.settings);
        txtTip.setText(tip);
        // LinkMovementMethod is what lets taps reach any ClickableSpan inside the tip text.
        txtTip.setMovementMethod(LinkMovementMethod.getInstance());

        findViewById(R.id.top_left_button).setOnClickListener(this);
        findViewById(R.id.btn_share).setOnClickListener(this);
        findViewById(R.id.rl_expire_date).setOnClickListener(this);
        chbJustView.setOnCheckedChangeListener(this);
        chbFullControl.setOnCheckedChangeListener(this);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.top_left_button:
                finish();
                break;
            case R.id.rl_expire_date:
                handleExpireDateOnClicked();
                break;
            case R.id.btn_share:
                handleOnShareClicked();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        switch (compoundButton.getId()){
            case R.id.chb_just_view:
                handleChbJustViewOnCheckedChanged(b);
                break;
            case R.id.chb_full_control:
                handleChbFullControlOnCheckedChanged(b);
                break;
            default:
                break;
        }
    }
    /**
     * Checking one box unchecks the other. If full control was checked, checking view-only first
     * fires the full-control listener, which sets WRITE, and then sets READ here. CompoundButton
     * fires no callback when setChecked leaves the state unchanged.
     */
    private void handleChbJustViewOnCheckedChanged(boolean b) {
        if (b){
            chbFullControl.setChecked(false);
        }
        // This is set on every change of the box, whether checked or unchecked.
        operationStr = AylaShare.ShareAccessLevel.READ.stringValue();
    }

    private void handleChbFullControlOnCheckedChanged(boolean b) {
        if (b){
            chbJustView.setChecked(false);
        }
        operationStr = AylaShare.ShareAccessLevel.WRITE.stringValue();
    }
    private void handleExpireDateOnClicked() {
        // With no date stored yet, the tag is set to now, so the first dialog opens at the current
        // time and later ones at the last confirmed date. A cancelled first dialog still leaves
        // that tag in place.
        if (txtExpirationDate.getTag() == null){
            txtExpirationDate.setTag(new Date());
        }

        Date storedDate = (Date) txtExpirationDate.getTag();
        final Calendar calendar = Calendar.getInstance();
        calendar.setTime(storedDate);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View contentView = LayoutInflater.from(this).inflate(R.layout.view_group_date_time_picker, null);
        final DatePicker datePicker = (DatePicker) contentView.findViewById(R.id.date_picker);
        final TimePicker timePicker = (TimePicker) contentView.findViewById(R.id.time_picker);

        //init
        datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), null);
        timePicker.setIs24HourView(true);
        timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
        timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));
        builder.setView(contentView);
        builder.setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                Calendar newCalendar = Calendar.getInstance();
                int year = datePicker.getYear();
                int month = datePicker.getMonth();
                int day = datePicker.getDayOfMonth();
                int hour = timePicker.getCurrentHour();
                int minute = timePicker.getCurrentMinute();
                // set(year, month, day, hour, minute) does not clear seconds or milliseconds, so
                // the current time's values remain in newDate.
                newCalendar.set(year, month, day, hour, minute);
                Date newDate = newCalendar.getTime();
                txtExpirationDate.setTag(newDate);
                // The text shows the label and the formatted date, while the tag holds the Date
                // object that the share request sends.
                txtExpirationDate.setText(getString(R.string.expiration_at)+"\b"+formatDisplayDateString(newDate));
                dialogInterface.dismiss();
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        builder.show();
    }
    /**
     * Adapts a View.OnClickListener into a ClickableSpan by forwarding span taps to it.
     */
    private class Clickable extends ClickableSpan implements  View.OnClickListener {
        private final View.OnClickListener mListener;
        public Clickable(View.OnClickListener l) {
            mListener = l;
        }
        @Override
        public void onClick(View v) {
            mListener.onClick(v);
        }
    }
    /**
     * Builds the tip text with a span that shows a short toast when tapped; its bounds come from
     * indexOf and lastIndexOf of the settings string within tip.
     */
    private SpannableString getClickableSpan(){
        View.OnClickListener l = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(ShareDeviceEnterPriorityActivity.this, getResources().getString(R.string.ac_sharerightsdispatch_clickSuccess), Toast.LENGTH_SHORT).show();
            }
        };
        SpannableString spanableInfo = new SpannableString(tip);
        int start = tip.indexOf(settings);
        int end = tip.lastIndexOf(settings);

        spanableInfo.setSpan(new Clickable(l), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanableInfo;
    }

    public void handleOnShareClicked() {
        // The access level is READ when only the view box is checked, otherwise WRITE.
        operationStr = chbJustView.isChecked() && !chbFullControl.isChecked()
                ? AylaShare.ShareAccessLevel.READ.stringValue()
                : AylaShare.ShareAccessLevel.WRITE.stringValue();
        // The expiry is null if no date was ever picked; the start is the moment of the tap.
        Date expireDate = (Date) txtExpirationDate.getTag();
        Date startDate = new Date();


        // Two quick taps give count 1, which sends the request, and count 2, which is skipped.
        // Every callback resets the count to 0 so a later tap can share again.
        shareCount = shareCount + 1;
        if (shareCount <= 1) {
            showProgressDialog("");
            deviceShareController.addDeviceShare(aylaDevice, getPassedEmailAddress(), operationStr, null, startDate, expireDate, new DeviceShareController.OnCreateShareUpdateView() {
            @Override
            public void onCreateShareSuccess() {
                dismissProgressDialog();
                toastHelper.showShortMsg(getString(R.string.create_share_success));
                shareCount = 0;
                finish();
            }

            @Override
            public void onCreateShareError(String error) {
                dismissProgressDialog();
                shareCount = 0;
                toastHelper.showLongMsg(getString(R.string.share_fail_remind));
            }

            @Override
            public void onCreateShareFinish() {
                dismissProgressDialog();
                toastHelper.showShortMsg(getString(R.string.operate_finish));
                shareCount = 0;
                finish();
            }
        });
        }
    }
    private String getPassedEmailAddress() {
        return getIntent().getStringExtra("email_address");
    }

    private String formatDisplayDateString(Date date) {
        // Uses the default locale with 24-hour hours and minutes, and no seconds.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return format.format(date);
    }

}
