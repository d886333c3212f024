/*
 * Lets the user pick a work mode, fan speed, swing setting and temperature for a scene profile,
 * then returns them to the calling activity. onCreate binds the views, reads the launch extras
 * (unit, mode count, edit-or-create flag) and opens a progress dialog, then wires the buttons. It
 * then starts a worker thread that posts to updateViewsHandler on the main thread. That handler
 * applies any values being edited and dismisses the dialog. Each ScrollTextView shows one of the
 * three option lists, and the get/set helpers convert between list labels and displayed positions.
 * Saving packs the current labels and temperature into the result intent and finishes.
 */
package com.mitenia.accontrol.hisense.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mitenia.accontrol.hisense.R;
import com.mitenia.accontrol.hisense.view.ScrollTextView;
import com.mitenia.aylasdk.AylaDevice;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AcSetContextualModeActivity extends BaseActivity {

	private TextView mTitleView;
	private ImageView mTopLeft;
	private ImageView mTempIncrease;
	private ImageView mTempDecrease;
	private TextView mTemperature;
	private TextView mTemperatureUnit;

	private ListView mDeviceList;
	private ScrollTextView modeinfo;
	private Button increase_mode;
	private Button decrease_mode;
	private ScrollTextView faninfo;
	private Button increase_fan;
	private Button decrease_fan;

	private ScrollTextView swinginfo;
	private Button increase_swing;
	private Button decrease_swing;
	private Button save;
	private Button cancel;

	private int modeLength;
	private boolean hasheat;
	/**
	 * Option lists backing the mode, fan and swing scrollers; setMode, setFan and setSwing look
	 * labels up here and fall back to index 0.
	 */
	ArrayList<String> workModeList = new ArrayList<String>();
	ArrayList<String> fanSpeedList = new ArrayList<String>();
	private String selectWorkMode = "";
	private String selectFanSpeed = "";
	private String selectFlap = "";
	/**
	 * Temperature in the unit chosen by the "tempUnit" extra: it starts at 16, or at
	 * temperateValueF (61) when that extra is 1, and the +/- buttons step it by one.
	 */
	private int temperateValue = 16;
	private int temperateValueF = 61;
	ArrayList<String> swingList = new ArrayList<String>();
	private Map<String, Integer> mWorkModeMap;
	private Map<String, Integer> mFanSpeedMap;
	private Map<String, Integer> mFlapMap;
	private List<Integer> tempRangeList;
	private final String createFlag = "create";
	private final String editFlag = "edit";
	/**
	 * Raw "isEditOrCreate" extra; only the exact string "edit" counts as editing, so anything
	 * else, including null, is handled as create.
	 */
	private String isEdit;
	private String messageStr = "";
	private ArrayList<AylaDevice> devices;

	private int tempUnitType;

	/**
	 * The int "temp" extra converted to text, giving "0" when the extra is absent.
	 */
	String mytemp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_acsetcontextual);
		// initView must run first, because initData calls setItems on the scrollers it looks up
		// and setListener needs the buttons bound.
		initView();
		initData();
		setListener();
		// Runs last because the worker thread it starts ends, via the handler, by dismissing the
		// progress dialog that initData opened.
		updateViewsByInitData();
	}

	private void initData() {
		tempUnitType = getIntent().getIntExtra("tempUnit", 0);
		// unit type 1 is Fahrenheit
		if (tempUnitType == 1) {
			temperateValue = temperateValueF;
		}
		// The default of 5 applies when the extra is missing; hasheat is true only for exactly 5,
		// so 4 or 6 both give false.
		modeLength =  getIntent().getIntExtra("modeLength", 5);
		if(modeLength == 5){
			hasheat = true;
		}else {
			hasheat = false;
		}
		// An empty title makes BaseActivity substitute R.string.load; the dialog stays up until
		// updateViewsHandler handles its message.
		showProgressDialog("");

		isEdit  = getIntent().getStringExtra("isEditOrCreate");
		mytemp = String.valueOf(getIntent().getIntExtra("temp", 0));
		if (TextUtils.equals(isEdit, editFlag)) {
			// The success text is chosen by the same edit/create test that later decides which
			// handler message is sent.
			messageStr = getResources().getString(R.string.ac_dehprofile_updateSuccess);
		} else {
			messageStr = getResources().getString(R.string.ac_dehprofile_createSuccess);
		}

		// Binding failures are only logged, so the screen still opens with whatever the scrollers
		// show.
		try {
			faninfo.setItems(fanSpeedList);
			modeinfo.setItems(workModeList);
			swinginfo.setItems(swingList);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initView() {
		mTitleView = (TextView) findViewById(R.id.comm_txt_title);
		mTitleView.setText(getResources().getString(R.string.title_activity_set_scene));
		mTopLeft = (ImageView) findViewById(R.id.comm_btn_left);
		mTempIncrease = (ImageView) findViewById(R.id.txt_increase);
		mTempDecrease = (ImageView) findViewById(R.id.txt_decrease);
		mTemperature = (TextView) findViewById(R.id.temperature);
		mTemperatureUnit = (TextView) findViewById(R.id.temperature_unit);
		mTopLeft.setVisibility(View.VISIBLE);
		modeinfo = (ScrollTextView) findViewById(R.id.mode_info);
		modeinfo.setDuration(100);
		increase_mode = (Button) findViewById(R.id.increase_mode);
		decrease_mode = (Button) findViewById(R.id.decrease_mode);
		faninfo = (ScrollTextView) findViewById(R.id.fan_info);
		faninfo.setDuration(100);
		increase_fan = (Button) findViewById(R.id.increase_fan);
		decrease_fan = (Button) findViewById(R.id.decrease_fan);
		swinginfo = (ScrollTextView) findViewById(R.id.swing_info);
		swinginfo.setDuration(100);
		increase_swing = (Button) findViewById(R.id.increase_swing);
		decrease_swing = (Button) findViewById(R.id.decrease_swing);
		save = (Button) findViewById(R.id.save);
		cancel = (Button) findViewById(R.id.cancel);

		mTemperature.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				String temperatureStr = mTemperature.getText().toString();
				if (!temperatureStr.equals("") && !temperatureStr.equals("--")) {
					try {
						Integer.parseInt(temperatureStr);
					} catch (NumberFormatException e) {
					}
				}

			}
		});
	}

	private void setListener() {
		mTopLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mTempIncrease.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// No limit is applied here; updateTemp clamps only when it has a range list and
				// mode map to work with.
				temperateValue++;
				updateTemp();
			}
		});
		mTempDecrease.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				temperateValue--;
				updateTemp();
			}
		});

		increase_mode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The "increase" button moves to the previous item and "decrease" to the next.
				// Exceptions from the refresh are swallowed so that save is still enabled
				// afterwards.
				modeinfo.preItem();
				try {
					updateViewWhenModeChange();
				} catch (Exception e) {

				}
				setSaveUseable();
			}
		});
		decrease_mode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				modeinfo.nextItem();
				try {
					updateViewWhenModeChange();
				} catch (Exception e) {
					e.printStackTrace();
				}
				setSaveUseable();
			}
		});
		increase_fan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				faninfo.preItem();
				setSaveUseable();
			}
		});
		decrease_fan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				faninfo.nextItem();
				setSaveUseable();
			}
		});
		increase_swing.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				swinginfo.preItem();
				setSaveUseable();
			}
		});
		decrease_swing.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				swinginfo.nextItem();
				setSaveUseable();
			}
		});

		save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				saveProfiles();
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * Everything goes back as strings: the current label of each list, plus the temperature as
	 * displayed, with the placeholder "--" replaced by "16" whatever the unit. For example, a
	 * display of "24" returns temp "24". isEditOrCreate is passed back unchanged so the caller can
	 * tell the two cases apart.
	 */
	private void saveProfiles() {
		selectFanSpeed = getFan();
		selectWorkMode = getMode();
		selectFlap = getSwing();
		Intent mIntent = new Intent();
		mIntent.putExtra("isEditOrCreate", isEdit);
		mIntent.putExtra("workmode", selectWorkMode);
		mIntent.putExtra("fanspeed", selectFanSpeed);
		mIntent.putExtra("flap", selectFlap);
		String temperatureStr = mTemperature.getText().toString();
		if (temperatureStr.equals("--")) {
			mIntent.putExtra("temp", "16");
		} else {
			mIntent.putExtra("temp", temperatureStr);
		}
		this.setResult(RESULT_OK, mIntent);
		finish();
	}

	/**
	 * Re-enables the temperature buttons and redisplays the stored value, which initData started
	 * in the unit passed as "tempUnit" (1 is Fahrenheit, anything else Celsius).
	 */
	private void updateViewWhenModeChange() throws Exception {
		// The stored value is redrawn after the buttons are re-enabled, which overwrites any "--"
		// that updateTemp may have shown.
		mTempIncrease.setEnabled(true);
		mTempDecrease.setEnabled(true);
		mTempIncrease.setImageResource(R.drawable.increase);
		mTempDecrease.setImageResource(R.drawable.decrease);

		mTemperature.setText(String.valueOf(temperateValue));

		increase_fan.setEnabled(true);
		decrease_fan.setEnabled(true);

		// The fan list is set again and the shown entry is restored by looking up its label, so
		// the choice survives the reset.
		String currentFanString = getFan();
		int currentFanIndex = fanSpeedList.indexOf(currentFanString);
		faninfo.setItems(fanSpeedList);
		if (currentFanIndex != -1) {
			faninfo.setPostion(fanSpeedList.indexOf(currentFanString));
		}

		// Removes the entry whose text equals R.string.auto, then maps the current label to its
		// new index. Example: with [auto, low, high] showing low at 1, the list becomes [low,
		// high] and low is restored at 0. When no such entry exists, indexOf gives -1 and remove
		// throws, which every caller catches.
		fanSpeedList.remove(fanSpeedList.indexOf(getResources().getString(R.string.auto)));
		currentFanString = getFan();
		currentFanIndex = fanSpeedList.indexOf(currentFanString);
		faninfo.setItems(fanSpeedList);
		if (currentFanIndex != -1) {
			faninfo.setPostion(fanSpeedList.indexOf(currentFanString));
		}

	}

	/**
	 * Clamps temperateValue to the first and last entries of tempRangeList, which are taken as
	 * minimum and maximum. Example: with a range of 16..30, a value of 31 is shown as 30, while 20
	 * is kept and enables save. Without the map or range list, the raw value is shown; an empty
	 * range list shows "--".
	 */
	private void updateTemp() {
		if (mWorkModeMap == null || tempRangeList == null) {
			mTemperature.setText(String.valueOf(temperateValue));
			setSaveUseable();
			return;
		}
		int currentMode = mWorkModeMap.get(getMode());
		if (tempRangeList.size() > 0) {
			int maxTempCurrentMode = tempRangeList.get(tempRangeList.size() - 1);
			int minTempCurrentMode = tempRangeList.get(0);

			if (temperateValue > maxTempCurrentMode) {
				temperateValue = maxTempCurrentMode;
			} else if (temperateValue < minTempCurrentMode) {
				temperateValue = minTempCurrentMode;
			} else {
				setSaveUseable();
			}
			mTemperature.setText(String.valueOf(temperateValue));
		} else {
			mTemperature.setText("--");
		}
	}

	private void updateViewsByInitData() {
		// The intent extras are read off the main thread, and every view change is routed through
		// updateViewsHandler.
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				initUpdateData();
			}
		});
		thread.start();
	}

	private void initUpdateData() {
		if (TextUtils.equals(isEdit, editFlag)) {
			// In edit mode the saved labels and temperature come from String extras; a null "temp"
			// keeps the initial value chosen by initData.
			selectWorkMode= getIntent().getStringExtra("workmode");
			selectFanSpeed= getIntent().getStringExtra("fanspeed");
			selectFlap= getIntent().getStringExtra("flap");
			if (getIntent().getStringExtra("temp")!=null) {
				temperateValue = Integer.valueOf(getIntent().getStringExtra("temp"));
			}
			
			updateViewsHandler.sendEmptyMessage(0);
			

		} else {
			// Create mode has nothing to restore and only needs the starting temperature
			// displayed.
			updateViewsHandler.sendEmptyMessage(1);
		}
	}

	/**
	 * Built with no Looper argument while the activity is constructed, so it binds to the main
	 * thread's looper and handleMessage can touch views. Message 0 applies the edited values and
	 * message 1 only the temperature; both then refresh the mode-dependent views and close the
	 * dialog.
	 */
	Handler updateViewsHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:

				setMode(selectWorkMode);
				setFan(selectFanSpeed);
				setSwing(selectFlap);
				mTemperature.setText(temperateValue + "");
				break;
			case 1:
				mTemperature.setText(temperateValue + "");
				break;
			}
			try {
				updateViewWhenModeChange();
			} catch (Exception e) {
				e.printStackTrace();
			}

			dismissProgressDialog();
		}
	};

	private void setMode(String mode) {
		// A label missing from the list, or null, selects the first entry; setFan and setSwing
		// follow the same rule.
		int modeIndex = workModeList.indexOf(mode);
		if (modeIndex == -1) {
			modeIndex = 0;
		}
		try {
			modeinfo.setPostion(modeIndex);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private String getMode() {
		return modeinfo.getCurrentItem();
	}

	private void setFan(String fan) {
		int fanIndex = fanSpeedList.indexOf(fan);
		if (fanIndex == -1) {
			fanIndex = 0;
		}
		try {
			faninfo.setPostion(fanIndex);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private String getFan() {
		return faninfo.getCurrentItem();
	}

	private void setSwing(String swing) {
		int swingIndex = swingList.indexOf(swing);
		if (swingIndex == -1) {
			swingIndex = 0;
		}
		try {
			swinginfo.setPostion(swingIndex);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private String getSwing() {
		return swinginfo.getCurrentItem();
	}

	/**
	 * Turns the save button active by enabling it and painting it with white text on the
	 * button_background colour.
	 */
	private void setSaveUseable() {
		save.setEnabled(true);
		save.setTextColor(getResources().getColor(R.color.white));
		save.setBackgroundColor(getResources().getColor(R.color.button_background));
	}
	
}
