/*
 * Builds and shows the app's custom alert dialogs, and maps integer alert ids to localized message
 * strings. The constructor stores the context that every dialog is built on. It also fills the id
 * table once from the application context. Callers then show a message by id, through dialog(int)
 * or getAlertsMsg, or pass text directly. Each dialog overload inflates its own layout, wires its
 * buttons and shows a new AlertDialog; three of them also record it so that dismissDialog can
 * close it later. A rename overload adds an input field and manages the soft keyboard through
 * showKeyboard and hideKeyboard.
 */
package com.mitenia.accontrol.hisense.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mitenia.accontrol.hisense.R;
import com.mitenia.accontrol.hisense.app.HisenseApp;

import java.util.HashMap;
import java.util.Map;

/**
 * All state used here lives in cc, alerts and mAlertDialog; none of the Activity lifecycle methods
 * are overridden, and every dialog is built on cc rather than on this object.
 */
public class AlertMessage extends Activity {
	/**
	 * Holds the latest dialog from the three overloads that set it: title/message/listener,
	 * rename, and two-button. Each such call overwrites the previous reference. The other
	 * overloads never store theirs, so dismissDialog cannot reach them.
	 */
	private AlertDialog mAlertDialog;
	/**
	 * Maps alert id to message text and is filled once per instance by putMessage. Ids run from 1
	 * to 138 with no entry for 5, and ids 21 and 61 map to the same string resource. The map is
	 * public and mutable, so callers may read, add or replace entries.
	 */
	public  Map<Integer, String> alerts = new HashMap<Integer, String>();
	
	 /**
	  * Context used to build and inflate every dialog, to read the generic title string, and to
	  * get the input method service in hideKeyboard.
	  */
	 Context cc;
	public AlertMessage(Context context) {
		
		cc = context;
		// Replaces the map made by the field initializer, so this instance fills a fresh table.
		alerts = new HashMap<Integer, String>();
		putMessage();
}
	
	/**
	 * Delegates with a null context. The message table and getAlertsMsg still work, because
	 * putMessage reads its strings through HisenseApp's application context rather than through
	 * cc.
	 */
	public AlertMessage() {
	this(null);
	}
	
	
   /**
    * Loads every message text eagerly, so the strings follow the locale in effect when this
    * instance is created; a later change needs a new AlertMessage. Keys are ids agreed with
    * callers, not positions, so the order of the put calls (9 before 8) does not matter.
    */
   private void putMessage() {
		alerts.put(1, HisenseApp.getAppContext().getString(R.string.invalid_email_or_pwd));
		alerts.put(2,HisenseApp.getAppContext().getString(R.string. enter_both_email_pwd));
		alerts.put(3, HisenseApp.getAppContext().getString(R.string.  device_have_no_correct_properties));
		alerts.put(4, HisenseApp.getAppContext().getString(R.string. authentication_error));
		// No entry is put for id 5, so alerts.get(5) and getAlertsMsg(5) return null.
		alerts.put(6, HisenseApp.getAppContext().getString(R.string. fail_to_retrieve_device));
		alerts.put(7, HisenseApp.getAppContext().getString(R.string. fail_turnon_led));
		alerts.put(9, HisenseApp.getAppContext().getString(R.string. error_create_trigger));
		alerts.put(8, HisenseApp.getAppContext().getString(R.string. fail_turnoff_led));
		alerts.put(10, HisenseApp.getAppContext().getString(R.string.error_retrive_trigger));
		alerts.put(11, HisenseApp.getAppContext().getString(R.string.fail_set_email_trigger));
		alerts.put(12, HisenseApp.getAppContext().getString(R.string.  fail_set_sms_trigger));
		alerts.put(13, HisenseApp.getAppContext().getString(R.string.  fail_poll_properties));
		alerts.put(14, HisenseApp.getAppContext().getString(R.string.  error_regist_device));
		alerts.put(15, HisenseApp.getAppContext().getString(R.string.   error_unregist_device));
		alerts.put(16, HisenseApp.getAppContext().getString(R.string.   internet_offline));
		alerts.put(17, HisenseApp.getAppContext().getString(R.string.   enter_values_in_field));
		alerts.put(18, HisenseApp.getAppContext().getString(R.string.     poll_error));
		alerts.put(19, HisenseApp.getAppContext().getString(R.string.    fail_retrive_properties_for_device));
		alerts.put(20, HisenseApp.getAppContext().getString(R.string.    success_unregist_device));
		alerts.put(21, HisenseApp.getAppContext().getString(R.string.    fail_unregist_device));
		alerts.put(22, HisenseApp.getAppContext().getString(R.string.   have_no_device_regist_with_account));
		alerts.put(23, HisenseApp.getAppContext().getString(R.string.  logout_fail));
		alerts.put(24, HisenseApp.getAppContext().getString(R.string.  fail_update_led));
		alerts.put(25, HisenseApp.getAppContext().getString(R.string.  fail_retrive_device_detail));
		alerts.put(26, HisenseApp.getAppContext().getString(R.string. no_registration_candidates_found));
		alerts.put(27, HisenseApp.getAppContext().getString(R.string.  fail_connect_device_for_regist));
		alerts.put(28, HisenseApp.getAppContext().getString(R.string. fail_regist_device));
		alerts.put(29, HisenseApp.getAppContext().getString(R.string. success_create_email_trigger));
		alerts.put(30, HisenseApp.getAppContext().getString(R.string. success_create_sms_trigger));
		alerts.put(31, HisenseApp.getAppContext().getString(R.string. success_delete_email_trigger));
		alerts.put(32, HisenseApp.getAppContext().getString(R.string. success_delete_sms_trigger));
		alerts.put(33, HisenseApp.getAppContext().getString(R.string.enter_field_value));
		alerts.put(34, HisenseApp.getAppContext().getString(R.string.error_delete_trigger));
		alerts.put(35, HisenseApp.getAppContext().getString(R.string.detail_information_unavailable));
		alerts.put(36, HisenseApp.getAppContext().getString(R.string.unnable_connect_cloud));
		alerts.put(37, HisenseApp.getAppContext().getString(R.string.no_connect_to_wifi_or_cloud));
		alerts.put(38, HisenseApp.getAppContext().getString(R.string.lanmode_disable));
		alerts.put(39, HisenseApp.getAppContext().getString(R.string.device_not_reachable));
		alerts.put(40, HisenseApp.getAppContext().getString(R.string.no_setup_token));
		alerts.put(41, HisenseApp.getAppContext().getString(R.string.error_during_Signup));
		alerts.put(42, HisenseApp.getAppContext().getString(R.string.pwd_not_match));
		alerts.put(43, HisenseApp.getAppContext().getString(R.string.unsupport_regist_type));
		alerts.put(44, HisenseApp.getAppContext().getString(R.string.not_find_email_address));
		alerts.put(45, HisenseApp.getAppContext().getString(R.string.confirm_account));
		alerts.put(46, HisenseApp.getAppContext().getString(R.string.already_confirmed)); 
		alerts.put(47, HisenseApp.getAppContext().getString(R.string.app_connect_cloud));
		alerts.put(48, HisenseApp.getAppContext().getString(R.string.app_derect_connect_device));
		alerts.put(49, HisenseApp.getAppContext().getString(R.string.app_no_network));
		alerts.put(50, HisenseApp.getAppContext().getString(R.string.please_enter_email));
		alerts.put(51, HisenseApp.getAppContext().getString(R.string.field_can_not_be_empty));
		alerts.put(52, HisenseApp.getAppContext().getString(R.string.fail_get_userinfo));
		alerts.put(53, HisenseApp.getAppContext().getString(R.string.cannot_update_email));
		alerts.put(54, HisenseApp.getAppContext().getString(R.string.update_pwd_by_enter_newpwd));
		alerts.put(55, HisenseApp.getAppContext().getString(R.string.error_in_profile));
		alerts.put(56, HisenseApp.getAppContext().getString(R.string.no_lan_enable_device));
		alerts.put(57, HisenseApp.getAppContext().getString(R.string.error_create_update_schedule));
		alerts.put(58, HisenseApp.getAppContext().getString(R.string.error_delete_schedule));
		alerts.put(59, HisenseApp.getAppContext().getString(R.string.error_retrive_schedule));
		alerts.put(60, HisenseApp.getAppContext().getString(R.string.error_retrive_schedule_action));
		// Uses the same string resource as id 21, so either id shows identical text.
		alerts.put(61, HisenseApp.getAppContext().getString(R.string.fail_unregist_device));
		alerts.put(62, HisenseApp.getAppContext().getString(R.string.fail_change_deviceinfo));
		alerts.put(63, HisenseApp.getAppContext().getString(R.string.press_regist_button));
		alerts.put(64, HisenseApp.getAppContext().getString(R.string.no_registration_candidates_check_cnnect));
		alerts.put(65, HisenseApp.getAppContext().getString(R.string.error_create_update_schedule_action));
		alerts.put(66, HisenseApp.getAppContext().getString(R.string.using_cache_value));
		alerts.put(67, HisenseApp.getAppContext().getString(R.string.no_hisense_device_found));
		alerts.put(68, HisenseApp.getAppContext().getString(R.string.tap_scan_to_find));
		alerts.put(69, HisenseApp.getAppContext().getString(R.string.device_connect_to_cloud));
		alerts.put(70, HisenseApp.getAppContext().getString(R.string.device_not_connect_cloud));
		alerts.put(71, HisenseApp.getAppContext().getString(R.string.enable_wifi_Connect));
		alerts.put(72, HisenseApp.getAppContext().getString(R.string.error_validate_profile));
		alerts.put(73, HisenseApp.getAppContext().getString(R.string.token_invaild));
		alerts.put(74, HisenseApp.getAppContext().getString(R.string.fail_confirm_new_account));
		alerts.put(75, HisenseApp.getAppContext().getString(R.string.enable_gps));
		alerts.put(76, HisenseApp.getAppContext().getString(R.string.fail_retrive_timezone));
		alerts.put(77, HisenseApp.getAppContext().getString(R.string.fail_update_timezone));
		alerts.put(78, HisenseApp.getAppContext().getString(R.string.miss_information));
		alerts.put(79, HisenseApp.getAppContext().getString(R.string.minimum_pwd_length_is));
		alerts.put(80, HisenseApp.getAppContext().getString(R.string. fail_set_notification_trigger));
		alerts.put(81, HisenseApp.getAppContext().getString(R.string. success_create_notification_trigger));
		alerts.put(82, HisenseApp.getAppContext().getString(R.string. success_delete_notification_trigger));
		alerts.put(83, HisenseApp.getAppContext().getString(R.string. notification_not_support));

		alerts.put(84, HisenseApp.getAppContext().getString(R.string. fail_retrive_device_share));
		alerts.put(85, HisenseApp.getAppContext().getString(R.string. fail_add_device_share));
		alerts.put(86, HisenseApp.getAppContext().getString(R.string.fail_delete_device_share));
		alerts.put(87, HisenseApp.getAppContext().getString(R.string. success_delete_baidupush_trigger));
		alerts.put(88, HisenseApp.getAppContext().getString(R.string. current_property_null));
		alerts.put(89, HisenseApp.getAppContext().getString(R.string.fail_update_temperature));
		alerts.put(90, HisenseApp.getAppContext().getString(R.string.fail_update_power));
		alerts.put(91, HisenseApp.getAppContext().getString(R.string.fail_update_present_mode));
		alerts.put(92, HisenseApp.getAppContext().getString(R.string.fail_update_fan_flap));
		alerts.put(93, HisenseApp.getAppContext().getString(R.string.fail_updateMOde));
		alerts.put(94, HisenseApp.getAppContext().getString(R.string.fail_update_fan_mode));
		alerts.put(95, HisenseApp.getAppContext().getString(R.string.fail_update_water_pump));
		alerts.put(96, HisenseApp.getAppContext().getString(R.string.can_not_connect_internet));
		alerts.put(97, HisenseApp.getAppContext().getString(R.string.email_valid));
		alerts.put(98, HisenseApp.getAppContext().getString(R.string.email_can_not_be_blank));
		alerts.put(99, HisenseApp.getAppContext().getString(R.string.pwd_can_not_be_blank));

		alerts.put(100, HisenseApp.getAppContext().getString(R.string.confirm_pwd_cannot_be_blank));
		alerts.put(101, HisenseApp.getAppContext().getString(R.string.firstname_cannot_be_blank));
		alerts.put(102, HisenseApp.getAppContext().getString(R.string.laststname_cannot_be_blank));
		alerts.put(103, HisenseApp.getAppContext().getString(R.string.countryname_cannot_be_blank));
		alerts.put(104, HisenseApp.getAppContext().getString(R.string.pwd_must_length));
		alerts.put(105, HisenseApp.getAppContext().getString(R.string.invalid_first_name));
		
		alerts.put(106, HisenseApp.getAppContext().getString(R.string.invalid_last_name));
		alerts.put(107, HisenseApp.getAppContext().getString(R.string.invalid_country_name));
		alerts.put(108, HisenseApp.getAppContext().getString(R.string.invalid_phone_num));
		alerts.put(109, HisenseApp.getAppContext().getString(R.string.invalid_city_name));
		alerts.put(110, HisenseApp.getAppContext().getString(R.string.confirm_token_can_not_be_blank));
		alerts.put(111, HisenseApp.getAppContext().getString(R.string.token_cannot_be_blank));
		alerts.put(112, HisenseApp.getAppContext().getString(R.string.new_account_cannot_be_access));
		alerts.put(113, HisenseApp.getAppContext().getString(R.string.please_sign_out));
		
		alerts.put(114, HisenseApp.getAppContext().getString(R.string.first_name_too_short));
		alerts.put(115, HisenseApp.getAppContext().getString(R.string.last_name_too_short));
		alerts.put(116, HisenseApp.getAppContext().getString(R.string.city_name_too_short));
		alerts.put(117, HisenseApp.getAppContext().getString(R.string.confirm_token_must_be));
		
		alerts.put(118, HisenseApp.getAppContext().getString(R.string.fail_update_strong_mode));
		alerts.put(119, HisenseApp.getAppContext().getString(R.string.fail_update_economy_mode));
		alerts.put(120, HisenseApp.getAppContext().getString(R.string.fail_update_sleep_mode));
		alerts.put(121, HisenseApp.getAppContext().getString(R.string.success_reset_pwd));
		
		alerts.put(122, HisenseApp.getAppContext().getString(R.string.token_mustbe_length));
		alerts.put(123, HisenseApp.getAppContext().getString(R.string.please_open_wifi));
		alerts.put(124, HisenseApp.getAppContext().getString(R.string.country_name_too_short));
		alerts.put(125, HisenseApp.getAppContext().getString(R.string.update_schedule_fail));
		alerts.put(126, HisenseApp.getAppContext().getString(R.string.update_Schedule_success));
		alerts.put(127, HisenseApp.getAppContext().getString(R.string.update_flap_vertical_fail));
		alerts.put(128, HisenseApp.getAppContext().getString(R.string.update_flap_horizontal_fail));
		alerts.put(129, HisenseApp.getAppContext().getString(R.string.update_device_fail));
		alerts.put(130, HisenseApp.getAppContext().getString(R.string.create_schedule_fail));
		
		alerts.put(131, HisenseApp.getAppContext().getString(R.string.account_has_locked));
		alerts.put(132, HisenseApp.getAppContext().getString(R.string.get_location_fail));
		alerts.put(133, HisenseApp.getAppContext().getString(R.string.email_has_been_taken));
		alerts.put(134, HisenseApp.getAppContext().getString(R.string.first_name_too_long));
		alerts.put(135, HisenseApp.getAppContext().getString(R.string.last_name_too_long));
		alerts.put(136, HisenseApp.getAppContext().getString(R.string.city_name_too_long));
		alerts.put(137, HisenseApp.getAppContext().getString(R.string.error_msg_select_router_ssid_frist));
		
		alerts.put(138, HisenseApp.getAppContext().getString(R.string.sign_up_alert));
		
	}
	
	
  
	/**
	 * dialog with title, message and OnOkButtonClickListener; the back button dismisses the dialog
	 */
	public void dialog(String title, String msg, final OnOkButtonClickListener listener) {
		// Unlike the other message overloads, the OK button here does not dismiss the dialog; it
		// only calls listener.onOkClick(). The caller must close the dialog itself, for example
		// through dismissDialog, which works because the dialog is stored in mAlertDialog just
		// below.
		AlertDialog.Builder alert = new AlertDialog.Builder(cc);
		final AlertDialog alertDialog = alert.create();
		mAlertDialog = alertDialog;
		// Inflated with no parent because the view is handed to setView, so layout parameters on
		// the root element of the layout are not applied.
		View view = LayoutInflater.from(cc).inflate(
				R.layout.dialog_custom_2_button, null);

		TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
		TextView tv_msg = (TextView) view.findViewById(R.id.tv_msg);

		Button btn_ok = (Button) view.findViewById(R.id.btn_ok);
		Button btn_back = (Button) view.findViewById(R.id.btn_back);
		// A null or empty title falls back to the generic alert string, so dialog("", msg, l)
		// shows the same heading as dialog(int).
		if (title != null && !"".equals(title)) {
			tv_title.setText(title);
		} else {
			tv_title.setText(cc.getResources().getString(R.string.alert));
		}
		tv_msg.setText(msg);
		// Not cancelable, so the system back key leaves the dialog open; only btn_back or the
		// caller can close it.
		alertDialog.setCancelable(false);
		alertDialog.setView(view);
		btn_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				alertDialog.dismiss();
			}
		});
		
		btn_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				listener.onOkClick();
			}
		});
		alertDialog.show();
	}
	
	/**
	 * dialog with message id, ok button only dismisses the dialog
	 */
	public void dialog(int messageId) {
		AlertDialog.Builder alert = new AlertDialog.Builder(cc);
		// Not stored in mAlertDialog, so dismissDialog cannot close it; because it is also not
		// cancelable, its OK button is the only way out.
		final AlertDialog alertDialog = alert.create();
		View view = LayoutInflater.from(cc).inflate(R.layout.dialog_custom, null);
		TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
		TextView tv_msg = (TextView) view.findViewById(R.id.tv_msg);
		Button btn_ok = (Button) view.findViewById(R.id.btn_ok);
		tv_title.setText(cc.getResources().getString(R.string.alert));
		// An id with no entry, such as 5 or anything above 138, gives null here and the message
		// view is left without text.
		tv_msg.setText(alerts.get(messageId));
		alertDialog.setCancelable(false);
		alertDialog.setView(view);
		alertDialog.show();
		// The OK listener is attached after show(). It still takes effect, because taps are
		// handled on this same main thread only after this method returns.
		btn_ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				alertDialog.dismiss();
			}
		});
	}
	
	/**
	 * dialog with message id and click button listener >>> usually to perform other methods
	 */
	public void dialog(int messageId, final OndialogOkClick ondialogOkClick) {
		AlertDialog.Builder alert = new AlertDialog.Builder(cc);
		final AlertDialog alertDialog = alert.create();
		View view = LayoutInflater.from(cc).inflate(R.layout.dialog_custom, null);
		TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
		TextView tv_msg = (TextView) view.findViewById(R.id.tv_msg);
		Button btn_ok = (Button) view.findViewById(R.id.btn_ok);
		tv_title.setText(cc.getResources().getString(R.string.alert));
		tv_msg.setText(alerts.get(messageId));
		alertDialog.setCancelable(false);
		alertDialog.setView(view);
		alertDialog.show();
		btn_ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Dismisses first and then runs the callback, so the callback runs with this
				// dialog already closed.
				alertDialog.dismiss();
				ondialogOkClick.onClick();
			}
		});
	}
	
	
	/**
	 * dialog with message text and click button listener >>> usually to perform other methods
	 */
	public void dialog(String msg, final OndialogOkClick ondialogOkClick) {
		AlertDialog.Builder alert = new AlertDialog.Builder(cc);
		final AlertDialog alertDialog = alert.create();
		View view = LayoutInflater.from(cc).inflate(R.layout.dialog_custom, null);
		TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
		TextView tv_msg = (TextView) view.findViewById(R.id.tv_msg);
		Button btn_ok = (Button) view.findViewById(R.id.btn_ok);
		tv_title.setText(cc.getResources().getString(R.string.alert));
		tv_msg.setText(msg);
		alertDialog.setCancelable(false);
		alertDialog.setView(view);
		btn_ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The order is the reverse of the id-based overload: the callback runs while this
				// dialog is still showing, and the dialog is dismissed only after the callback
				// returns. If onClick throws, the dialog stays open.
				ondialogOkClick.onClick();
				alertDialog.dismiss();
			}
		});
		alertDialog.show();
	}
	
	/**
	 * rename dialog showing the original name; passes the entered name to the listener
	 */
	public void dialog(String name, final OnOkButtonClickListener listener) {
		// Shows the current name read-only above an empty input. OK passes the entered text to
		// listener.onOkClick(String) but does not dismiss, so the caller closes the dialog, for
		// example through dismissDialog, since it is stored in mAlertDialog.
		AlertDialog.Builder alert = new AlertDialog.Builder(cc);
		final AlertDialog alertDialog = alert.create();
		mAlertDialog = alertDialog;
		View view = LayoutInflater.from(cc).inflate(R.layout.dialog_change_name, null);
		final RelativeLayout rl_nick_name = (RelativeLayout) view.findViewById(R.id.rl_nick_name);
		final EditText et_nickname = (EditText) view.findViewById(R.id.edit_device_nickname);
		
		TextView original_name = (TextView) view.findViewById(R.id.original_name);
		original_name.setText(name);
		Button btn_ok = (Button) view.findViewById(R.id.change);
		Button btn_back = (Button) view.findViewById(R.id.cancel);
		alertDialog.setCancelable(false);
		alertDialog.setView(view);

		et_nickname.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (s.toString().getBytes().length > 0) {
					
					
				}
			}
		});
		btn_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The keyboard is hidden before dismissal, while the field is still attached and
				// can supply a window token to hideSoftInputFromWindow.
				hideKeyboard(et_nickname);
				alertDialog.dismiss();
			}
		});
		btn_ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				hideKeyboard(et_nickname);
				// Input such as "  Living room " reaches the listener as "Living room". A blank
				// entry is passed on as an empty string.
				listener.onOkClick(et_nickname.getText().toString().trim());

			}
		});
		
		et_nickname.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					if (et_nickname.getText().toString().getBytes().length>0) {
						
					}
				} 
				
				// Mirrors the field's focus into the selected state of the surrounding row,
				// setting it on focus gain and clearing it on focus loss.
				if (hasFocus) {
					rl_nick_name.setSelected(true);
				}else{
					rl_nick_name.setSelected(false);
				}
			}
		});

		alertDialog.show();
		// The keyboard is requested 200 ms after show(), once the dialog window exists, so that
		// the focus request and showSoftInput have a window to attach to. The field's own queue
		// runs it on the main thread.
		et_nickname.postDelayed(new Runnable() {

			@Override
			public void run() {

				showKeyboard(et_nickname);
			}
		}, 200);

	}
	
	
	
	/**
	 * Shows a message with two buttons whose labels come from the caller. Each button dismisses
	 * the dialog first and then calls its own listener. The dialog is stored in mAlertDialog, so
	 * dismissDialog can also close it.
	 */
	public void dialog(String msg, String leftString,String rightString, final OnLeftButtonClickListener leftListener , final OnRightButtonClickListener rightListener) {
		AlertDialog.Builder alert = new AlertDialog.Builder(cc);
		final AlertDialog alertDialog = alert.create();
		mAlertDialog = alertDialog;
		View view = LayoutInflater.from(cc).inflate(R.layout.dialog_commont_two_button, null);

		TextView txt_msg = (TextView) view.findViewById(R.id.txt_msg);

		txt_msg.setText(msg);

		Button btn_left = (Button) view.findViewById(R.id.btn_left);
		btn_left.setText(leftString);
		Button btn_right = (Button) view.findViewById(R.id.btn_right);
		btn_right.setText(rightString);
		
		// Cancelable, unlike the other overloads, so the back key can close this dialog without
		// calling either listener.
		alertDialog.setCancelable(true);
		alertDialog.setView(view);

		btn_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				alertDialog.dismiss();
				leftListener.onOkClick();
			}
		});
		btn_right.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				alertDialog.dismiss();
				rightListener.onOkClick();
			}
		});
		
		alertDialog.show();
	}
	
	
	
	
	/**
	 * dialog without operate other methods
	 */
	public void dialog(String msg) {
		// Plain notice under the generic title. It is not stored in mAlertDialog, so its OK button
		// is the only way to close it.
		AlertDialog.Builder alert = new AlertDialog.Builder(cc);
		final AlertDialog alertDialog = alert.create();
		View view = LayoutInflater.from(cc).inflate(R.layout.dialog_custom, null);
		TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
		TextView tv_msg = (TextView) view.findViewById(R.id.tv_msg);
		Button btn_ok = (Button) view.findViewById(R.id.btn_ok);
		tv_title.setText(cc.getResources().getString(R.string.alert));
		tv_msg.setText(msg);
		alertDialog.setCancelable(false);
		alertDialog.setView(view);
		btn_ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				alertDialog.dismiss();
			}
		});
		alertDialog.show();
	}
	
	
	/**
	 * get Application name
	 */
	public static String getApplicationName(Context context) {
		// Resolves the manifest label's string resource through the given context, so it needs no
		// AlertMessage instance and returns the label in that context's current language.
		int stringId = context.getApplicationInfo().labelRes;
		return context.getString(stringId);
	}
	

	/**
	 * get message when give a message id
	 */
	public  String getAlertsMsg(int messageId) {
		// Returns null for any id absent from the table, for example 0, 5 or 139.
		return alerts.get(messageId);
	}
	
	
	
	/**
	 * Like dialog(String), but the title is used exactly as given: a null or empty title shows no
	 * heading text, whereas the three-argument overload substitutes the alert string.
	 */
	public void dialog(String title, String msg) {
		AlertDialog.Builder alert = new AlertDialog.Builder(cc);
		final AlertDialog alertDialog = alert.create();
		View view = LayoutInflater.from(cc).inflate(R.layout.dialog_custom, null);
		TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
		TextView tv_msg = (TextView) view.findViewById(R.id.tv_msg);
		Button btn_ok = (Button) view.findViewById(R.id.btn_ok);
		tv_title.setText(title);
		tv_msg.setText(msg);
		alertDialog.setCancelable(false);
		alertDialog.setView(view);
		btn_ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				alertDialog.dismiss();
			}
		});
		alertDialog.show();
	}
	
	
	
	
	
	/**
	 * Makes the field focusable, including in touch mode, before requesting focus, so the request
	 * can succeed even if the layout did not allow it. It then asks the input method to show the
	 * keyboard for that field. The service comes from the field's own context, so this method does
	 * not use cc; a null field is ignored.
	 */
	public void showKeyboard(EditText editText) {
		if (editText != null) {
			editText.setFocusable(true);
			editText.setFocusableInTouchMode(true);
			editText.requestFocus();
			InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.showSoftInput(editText, 0);
		}
	}
	

	
	public void hideKeyboard(EditText editText) {
		// Unlike showKeyboard, this gets the service from cc. The keyboard is closed by the
		// field's window token, which is the window the field is attached to.
		InputMethodManager imm = (InputMethodManager) cc.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (editText != null) {
			imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
		}

	}
	
	
	public void dismissDialog() {
		// Closes only the dialog recorded in mAlertDialog, that is, the latest one from the three
		// storing overloads. A null reference, or a dialog that is already closed, is skipped by
		// these checks.
		if (mAlertDialog != null) {
			if (mAlertDialog.isShowing()) {
				
				mAlertDialog.dismiss();
			}
		}
	}
	/**
	 * calls after ok button click
	 */
	public interface OndialogOkClick {
		/**
		 * Called by the two message-only overloads that take a callback when OK is tapped. It
		 * receives no arguments, and the two overloads differ in whether the dialog is dismissed
		 * before or after it runs.
		 */
		public void onClick();
	}
	
	
	
	
}
