/*
 * Shows the summary of a diagnostic run: the device count, checked-property count and failure
 * count arrive as int extras on the launching intent and are written into three text views.
 * onCreate must bind views first (findview), then fill them (initData), then attach listeners,
 * because initData and setlistener both read failureNum, which initData sets from the intent. A
 * non-zero failure count switches the header picture and tip text to the problem variant and lets
 * the report panel open FailureActivity. That launch passes either the device DSN through the
 * shared device manager or a showAll flag, plus the offline-status array.
 */
package com.mitenia.accontrol.hisense.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mitenia.accontrol.hisense.R;
import com.mitenia.accontrol.hisense.common.HisenseDeviceManager;

public class DiagnosticReportActivity extends BaseActivity {
    ImageView top_left_button;
    ImageView top_right_button;
    TextView title_text, website, back_to1, back_to2, tip;
    RelativeLayout errorDiscoveredLayout;
    ImageView errorIndicatorPicture;
    /**
     * Per-device offline flags passed on from the launching intent to FailureActivity unchanged;
     * null when the intent has no such extra.
     */
    private boolean[] offLineStatus;
    /**
     * Failure count kept as a string so it can be shown directly, and parsed back to an int by the
     * header and click logic; it stays "0" until initData overwrites it.
     */
    private String failureNum = "0";
    /**
     * Overwritten by initData with the intent extra, so it becomes null when the extra is absent,
     * which makes the report panel pass showAll instead.
     */
    private String deviceDsn = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_diagnostic_report);
        findview();
        initData();
        setlistener();
    }

    private void initData() {
        //get the selected device count
        String deviceCount = String.valueOf(getIntent().getIntExtra("deviceSize", 0));
        //get the errors count
        failureNum = String.valueOf(getIntent().getIntExtra("failureNumber", 0));
        //get the property checked num
        String checkedNum = String.valueOf(getIntent().getIntExtra("checkedPropertyNum", 0));
        TextView deviceCountView = (TextView) findViewById(R.id.device_count);
        TextView checkedPropertyNumView = (TextView) findViewById(R.id.checked_property_num);
        TextView failurePropertyNumView = (TextView) findViewById(R.id.failure_property_num);
        deviceCountView.setText(deviceCount);
        checkedPropertyNumView.setText(checkedNum);
        failurePropertyNumView.setText(failureNum);
        //set the device dsn
        deviceDsn = getIntent().getStringExtra("deviceDsn");
        //get device offline statuses
        offLineStatus = getIntent().getBooleanArrayExtra("deviceOffLineStatus");

        setErrorPictureIndicatorAndTop();
    }

    //set the error indicator picture and top text
    private void setErrorPictureIndicatorAndTop(){
        // failureNum is set from String.valueOf of an int before this call, so the parse cannot
        // fail; an extra of 3 gives "3", so the problem picture and text are shown.
        int failureCount = Integer.parseInt(failureNum);
        if(failureCount > 0){
            errorIndicatorPicture.setImageResource(R.drawable.report);
            tip.setText(getString(R.string.ac_diareport_layout_problem_report));
        }else {
            errorIndicatorPicture.setImageResource(R.drawable.report_well);
            tip.setText(getString(R.string.problem_report_well));
        }

    }

    private void setlistener() {
        //top-left back button listener
        top_left_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });

        // Read once at setup, so the click handler uses the count set in initData; if setlistener
        // ran before initData this would still be the default 0.
        final int failureNumCount = Integer.valueOf(failureNum);
        //Click the rectangle layout listener
        errorDiscoveredLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if(failureNumCount == 0){
                    Toast.makeText(DiagnosticReportActivity.this,getString(R.string.no_error_found),Toast.LENGTH_SHORT).show();
                }else {
                    Intent intent = new Intent(DiagnosticReportActivity.this,FailureActivity.class);
                    // With a DSN, the failure screen is scoped to that device through the shared
                    // manager; without one it is told to show all devices.
                    if (deviceDsn != null) {
                        HisenseDeviceManager.getInstance().setCurrentDeviceDsn(deviceDsn);
                    } else {
                        intent.putExtra("showAll", true);
                    }
                    //Show offline devices
                    intent.putExtra("needShowOffLineStatus", true);
                    intent.putExtra("deviceOffLineStatus", offLineStatus);
                    startActivity(intent);
                }
            }
        });
    }

    private void findview() {
        top_left_button=(ImageView) findViewById(R.id.top_left_button);
        top_left_button.setVisibility(View.VISIBLE);
        top_right_button=(ImageView) findViewById(R.id.top_right_button);
        title_text=(TextView) findViewById(R.id.title_text);
        title_text.setText(getResources().getString(R.string.ac_diareport_Diagnostics));
        website= (TextView) findViewById(R.id.website);
        back_to1= (TextView) findViewById(R.id.back_to1);
        back_to2= (TextView) findViewById(R.id.back_to2);
        tip = (TextView) findViewById(R.id.tip);
        errorDiscoveredLayout = (RelativeLayout) findViewById(R.id.dia_report_error_discovered);
        errorIndicatorPicture = (ImageView) findViewById(R.id.iv_error_indicator);

    }
    public void browse(View view) {
        Uri uri = Uri.parse("http://www.appliance-vendor.example");
        Intent  intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);
    }

    public void to_setting(View view) {
        Intent intent = new Intent(DiagnosticReportActivity.this, SettingsActivity.class);
        startActivity(intent);
        // finish() drops the report from the back stack, so Back from settings does not return
        // here.
        finish();
    }

}
