/*
 * Lists the shares the signed-in user owns and lets them remove one. Each row shows the shared
 * device's name, the recipient's email, the expiry in local time and the access level. onCreate
 * sets up the header and attaches the ShareList adapter. initData then checks connectivity, takes
 * a snapshot of the device list and fetches the owned shares, and the fetch callback hands the
 * array to the adapter. Remove and update requests go through the same session manager and, on
 * success, call getAylaShare again so the list is reloaded from the server.
 */
package com.mitenia.accontrol.hisense.activity;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.mitenia.accontrol.hisense.R;
import com.mitenia.accontrol.hisense.common.HisenseDeviceManager;
import com.mitenia.accontrol.hisense.common.HisenseSessionManager;
import com.mitenia.accontrol.hisense.statemachine.IUiDevice;
import com.mitenia.accontrol.hisense.view.AlertMessage;
import com.mitenia.accontrol.libwrapper.util.PhoneStateUtil;
import com.mitenia.aylasdk.AylaAPIRequest;
import com.mitenia.aylasdk.AylaDevice;
import com.mitenia.aylasdk.AylaLog;
import com.mitenia.aylasdk.MiteNia;
import com.mitenia.aylasdk.AylaSessionManager;
import com.mitenia.aylasdk.AylaShare;
import com.mitenia.aylasdk.error.AylaError;
import com.mitenia.aylasdk.error.ErrorListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class SharedDeviceListActivity extends BaseActivity {
    /**
     * Created in findView before initData runs, so the fetch callback can always hand results to
     * it.
     */
    private ShareList shareList;
    /**
     * getView matches each share's resource id against these devices' DSNs to find a display name.
     * It is only assigned when a connection exists, and in that case no fetch runs, so the adapter
     * stays empty and getView never reads it.
     */
    private List<IUiDevice> uiDevices;

    private AlertMessage alertMessage = new AlertMessage(this);
    private static final String TAG = SharedDeviceListActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shared_list);
        findView();
        initData();
    }

    private void findView() {
        findViewById(R.id.top_left_button).setVisibility(View.VISIBLE);
        findViewById(R.id.top_left_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView title = (TextView) findViewById(R.id.title_text);
        title.setText(R.string.shared_device);
        ListView lvSharedList = (ListView) findViewById(R.id.sharelist);
        shareList = new ShareList();
        lvSharedList.setAdapter(shareList);

    }

    private void initData() {
        if (!PhoneStateUtil.hasInternet(this)) {
            // Without a connection nothing is fetched and the list stays empty.
            alertMessage.dialog(96);
        } else {
            // Taken before the fetch starts, because getView needs this list as soon as rows are
            // bound.
            uiDevices = HisenseDeviceManager.getInstance().getUiDeviceList();
            getAylaShare();
        }
    }

    private void getAylaShare() {
        // The progress dialog is shown before the session lookup. If there is no session for the
        // current session name, the screen closes instead of fetching.
        showProgressDialog("");
        AylaSessionManager aylaSessionManager = MiteNia
                .sharedInstance()
                .getSessionManager(
                        HisenseSessionManager.getInstance().getSessionName());
        if (aylaSessionManager == null) {
            finish();
            return;
        }
        aylaSessionManager.fetchOwnedShares(new Response.Listener<AylaShare[]>() {

            @Override
            public void onResponse(AylaShare[] response) {
                // Callbacks can arrive after the user has left; they are ignored so that no dialog
                // or adapter of a closing activity is touched.
                if (isFinishing())
                    return;
                dismissProgressDialog();
                // A null response is turned into an empty list by setData.
                shareList.setData(response);
            }
        }, new ErrorListener() {

            @Override
            public void onErrorResponse(AylaError error) {
                if (isFinishing())
                    return;
                // Failure is only logged, so the list keeps whatever it showed before.
                AylaLog.e(TAG,
                        "Error in fetching shares " + error.getLocalizedMessage());
                dismissProgressDialog();
            }
        });
    }

    /**
     * Adapter over the owned shares in server order. A row's position is its index in data, and
     * the edit popup and remove action resolve the share through that index.
     */
    class ShareList extends BaseAdapter {

        private List<AylaShare> data = new ArrayList<>();
        private LayoutInflater mInflater;
        /**
         * Holds the one open edit popup; showPopWindow dismisses any earlier one before creating a
         * new one.
         */
        private PopupWindow mTipWin;

        public ShareList() {
            mInflater = LayoutInflater.from(mContext);
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public AylaShare getItem(int postion) {
            return data.get(postion);
        }

        @Override
        public long getItemId(int i) {
            // Every row reports id 0, so the list has no stable ids.
            return 0;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            // A fresh row gets its child views looked up once and cached in a ViewHolder tag; a
            // recycled row reuses that holder.
            if (view == null) {
                holder = new ViewHolder();
                view = mInflater.inflate(R.layout.share_list_item, null);
                holder.name = (TextView) view.findViewById(R.id.name);
                holder.edit = (ImageView) view.findViewById(R.id.edit);
                holder.email = (TextView) view.findViewById(R.id.email);
                holder.endDate = (TextView) view.findViewById(R.id.endDate);
                holder.status = (TextView) view.findViewById(R.id.status);
                holder.endDate_layout = view.findViewById(R.id.rl_expire_date);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            AylaShare aylaShare = data.get(position);
            // Linear scan that stops at the first device whose DSN equals the share's resource id.
            // If no device matches, the name view is left as it was.
            for (int i = 0; i < uiDevices.size(); i++) {
                AylaDevice aylaDevice = (AylaDevice) uiDevices.get(i)
                        .getAylaDevice();
                if (aylaShare.getResourceId().equals(aylaDevice.getDsn())) {
                    holder.name.setText(aylaDevice.getFriendlyName());
                    break;
                }
            }
            holder.email.setText(aylaShare.getUserEmail());
            String endDateAt = aylaShare.getEndDateAt();
            if (endDateAt != null && !endDateAt.equals("")) {
                // Convert the UTC end date to local time
                endDateAt = endDateAt.replace("T", " ").replace("Z", "");
                try {
                    // One formatter both parses and formats, so the order matters: it parses in
                    // UTC, then switches to the device zone before formatting. For example, a time
                    // part "08:30:00" parsed as UTC prints as "10:30:00" in a UTC+2 zone.
                    SimpleDateFormat sdf = new SimpleDateFormat(
                            "yyyy-MM-dd HH:mm:ss");
                    sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
                    Date date = sdf.parse(endDateAt);
                    sdf.setTimeZone(TimeZone.getDefault());
                    endDateAt = sdf.format(date);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            } else {
                // A null or empty end date means the share never expires.
                endDateAt = mContext.getResources().getString(R.string.no_expiration);
            }
            holder.endDate.setText(endDateAt);
            // The listener is set again on every bind so a recycled row opens the popup for its
            // current position.
            holder.edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showPopWindow(v, position);
                }
            });
            // "read" clears the status text and "write" shows the popup_tip_1 string. Any other
            // operation leaves the text from an earlier bind.
            if (aylaShare.getOperation().equals("read")) {
                holder.status.setText("");
            } else if (aylaShare.getOperation().equals("write")) {
                holder.status.setText(R.string.popup_tip_1);
            }
            // The empty listener makes the expiry area clickable with no action, so taps there are
            // absorbed by it.
            holder.endDate_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            return view;
        }

        public void setData(AylaShare[] array) {
            // A null array becomes an empty list. Otherwise the list wraps the response array, and
            // notifyDataSetChanged redraws the rows.
            this.data = (array == null) ? new ArrayList<AylaShare>() : Arrays
                    .asList(array);
            notifyDataSetChanged();
        }

        public void deleteData(AylaShare object) {
            // Removes the first element equal to the given share.
            data.remove(object);
            notifyDataSetChanged();
        }

        public void updateData(int postion, AylaShare object) {
            data.set(postion, object);
            notifyDataSetChanged();
        }

        private void dismissPopWindow() {
            if (null != mTipWin) {
                mTipWin.dismiss();
                mTipWin = null;
            }
        }

        private void showPopWindow(View anchor, final int position) {
            // Keeps at most one edit popup on screen.
            dismissPopWindow();
            View contentView = View.inflate(mContext,
                    R.layout.popup_sharelist_edit, null);
            contentView.findViewById(R.id.remove).setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // position was captured when the popup opened, and the share is looked
                            // up at click time from the current data.
                            doRemove(getItem(position));
                            dismissPopWindow();
                        }
                    });
            mTipWin = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            mTipWin.setFocusable(true);
            // A focusable popup with a background can be dismissed by touching outside it or by
            // pressing back.
            mTipWin.setBackgroundDrawable(new BitmapDrawable());
            mTipWin.showAsDropDown(anchor, 0, 0);
        }

        private void doRemove(final AylaShare aylaShare) {
            // Without a connection an alert is shown and no request is sent.
            if (!PhoneStateUtil.hasInternet(mContext)) {
                alertMessage.dialog(96);
                return;
            }

            showProgressDialog("");
            AylaSessionManager aylaSessionManager = MiteNia
                    .sharedInstance().getSessionManager(
                            HisenseSessionManager.getInstance().getSessionName());
            // Deletes by share id. On success a toast is shown and the whole list is refetched; on
            // failure only a toast appears and the rows stay as they were.
            aylaSessionManager.deleteShare(aylaShare.getId(), new Response.Listener<AylaAPIRequest.EmptyResponse>() {

                @Override
                public void onResponse(AylaAPIRequest.EmptyResponse aBoolean) {
                    dismissProgressDialog();
                    Toast.makeText(mContext, R.string.delete_success, Toast.LENGTH_SHORT).show();
                    getAylaShare();
                }
            }, new ErrorListener() {

                @Override
                public void onErrorResponse(AylaError error) {
                    dismissProgressDialog();
                    Toast.makeText(mContext, R.string.delete_failed,
                            Toast.LENGTH_SHORT).show();
                }
            });
        }

        private void updateDeviceShare(int postion, String opration) {
            if (!PhoneStateUtil.hasInternet(mContext)) {
				alertMessage.dialog(96);
				return;
			}
			// The new operation is written into the adapter's own share object before the request
			// is sent, and that object is then passed to updateShare.
			AylaShare aylaShare = getItem(postion);
			aylaShare.setOperation(opration);
			AylaSessionManager aylaSessionManager = MiteNia
					.sharedInstance().getSessionManager(
							HisenseSessionManager.getInstance().getSessionName());
			aylaSessionManager.updateShare(aylaShare, null,
					new Response.Listener<AylaShare>() {
						@Override
						public void onResponse(AylaShare aylaShare) {
							dismissProgressDialog();
							Toast.makeText(mContext, R.string.update_success, Toast.LENGTH_SHORT).show();
							// After a successful update the list is refetched from the server.
							getAylaShare();
						}
					}, new ErrorListener() {
						@Override
						public void onErrorResponse(AylaError error) {
							dismissProgressDialog();
							// The error's own message is shown to the user.
							Toast.makeText(mContext, error.getMessage() , Toast.LENGTH_SHORT).show();
						}
					});
        }

        /**
         * Caches a row's child views so rebinding skips the findViewById lookups.
         */
        private class ViewHolder {
            TextView email, endDate, status;
            TextView name;
            ImageView edit;
            View endDate_layout;

        }
    }
}
