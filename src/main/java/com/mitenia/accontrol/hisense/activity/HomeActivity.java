/*
 * Shows the signed-in user's devices in a swipeable list with a side drawer for navigation, and
 * handles unbinding devices and signing out. On create, resume or a successful unbind, a
 * Handler-driven loop redraws the list every 2 seconds for five rounds. Change callbacks from the
 * HisenseDeviceManager singleton redraw it only after that loop has ended, and only when changes
 * are spaced 800 ms or more apart. Removing a device goes through a confirmation dialog, then
 * either unregisters an owned device or deletes the matching received share. Sign-out shuts down
 * the named session, clears the device and schedule managers, then exits or returns to sign-in.
 */
package com.mitenia.accontrol.hisense.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.Response;
import com.mitenia.accontrol.hisense.R;
import com.mitenia.accontrol.hisense.activity.adapter.DeviceListAdapter;
import com.mitenia.accontrol.hisense.activity.adapter.LeftListAdapter;
import com.mitenia.accontrol.hisense.common.Constants;
import com.mitenia.accontrol.hisense.common.HisenseDeviceManager;
import com.mitenia.accontrol.hisense.common.HisenseSessionManager;
import com.mitenia.accontrol.hisense.common.LogOutListener;
import com.mitenia.accontrol.hisense.controller.schedule.TimeScheduleManager;
import com.mitenia.accontrol.hisense.geofencing.LocationScheduleManager;
import com.mitenia.accontrol.hisense.statemachine.IUiDevice;
import com.mitenia.accontrol.hisense.statemachine.UiListener;
import com.mitenia.accontrol.hisense.statemachine.deh.HisenseDehumidifier;
import com.mitenia.accontrol.hisense.statemachine.pac.HisensePortableAirConditioner;
import com.mitenia.accontrol.hisense.statemachine.sac.HisenseSplitAirConditioner;
import com.mitenia.accontrol.hisense.util.CommonUtils;
import com.mitenia.accontrol.hisense.util.ToastUtill;
import com.mitenia.accontrol.hisense.view.RefreshListView;
import com.mitenia.accontrol.hisense.view.SwipeMenu;
import com.mitenia.accontrol.hisense.view.SwipeMenuCreator;
import com.mitenia.accontrol.hisense.view.SwipeMenuItem;
import com.mitenia.accontrol.hisense.view.SwipeMenuListView;
import com.mitenia.aylasdk.AylaAPIRequest;
import com.mitenia.aylasdk.AylaDevice;
import com.mitenia.aylasdk.MiteNia;
import com.mitenia.aylasdk.AylaSessionManager;
import com.mitenia.aylasdk.AylaShare;
import com.mitenia.aylasdk.auth.AylaAuthorization;
import com.mitenia.aylasdk.auth.CachedAuthProvider;
import com.mitenia.aylasdk.error.AylaError;
import com.mitenia.aylasdk.error.ErrorListener;

import java.util.List;

public class HomeActivity extends BaseActivity implements View.OnClickListener,
        HisenseDeviceManager.DeviceListChangedListener,
        UiListener, AylaSessionManager.SessionManagerListener {

    /**
     * Device rows, with the swipe menu built by creator; a swipe position is used as an index into
     * the manager's UI device list.
     */
    private RefreshListView lst_devices;
    DrawerLayout drawerLayout;

    ListView leftListView;

    private DeviceListAdapter deviceListAdapter;

    LeftListAdapter leftAdapter;

    AlertDialog.Builder removeAlert;

    /**
     * Time of the last back press that showed the exit toast. It starts at 0, so the first press
     * always shows the toast instead of exiting.
     */
    private long mExitTime;

    Handler resumeFreshHandler;
    ToastUtill toastUtil = new ToastUtill();

    /**
     * Drawer row tapped before closing. Values 1 to 6 pick an action in onDrawerClosed; 0 and -1
     * make a close do nothing.
     */
    int resideLeft = 0;

    /**
     * Set only after an owned device is unregistered, so that the end of the polling loop clears
     * the manager's current deleting device.
     */
    boolean deletingDevivePull = false;


    /**
     * Round counter of the polling loop. 0 means idle, which is also the only state in which
     * updateUi lets change callbacks redraw the list.
     */
    int refreshCount = 0;

    /**
     * Number of redraw rounds: with a count starting at 1, the loop stops once the count passes 5.
     */
    private final int CountMax = 5;


    /**
     * Refreshes the device list and schedules the next refresh.
     */
    Runnable freshRun = new Runnable() {

        @Override
        public void run() {
            // The count rises before resumeFresh checks it. Starting from 1, runs at about 2, 4,
            // 6, 8 and 10 seconds raise it to 2 through 6, and the sixth value ends the loop.
            refreshCount++;
            UiFresh();
            resumeFresh();
        }
    };



    /**
     * Builds the swipe menu with a delete item for each device row.
     */
    SwipeMenuCreator creator = new SwipeMenuCreator() {

        @Override
        public void create(SwipeMenu menu) {
            // create "delete" item
            SwipeMenuItem deleteItem = new SwipeMenuItem(HomeActivity.this.getApplicationContext());
            // set item background
            deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9,
                    0x3F, 0x25)));

            // set item width
            deleteItem.setWidth(CommonUtils.dp2px(90));
            // set a icon
            deleteItem.setIcon(R.drawable.ic_delete);
            // add to menu
            menu.addMenuItem(deleteItem);
        }
    };



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set before the notification branch, so it holds even when this instance hands off to
        // LaunchActivity at once.
        Constants.HomeActivityonCreate = true;

        boolean fromNotification = getIntent().getBooleanExtra("fromNotification", false);
        if (fromNotification) {
            Intent intent = new Intent(HomeActivity.this, LaunchActivity.class);
            startActivity(intent);
            finish();
            return;
        } else {
            // Views and manager listeners are set up only on the normal path; a notification
            // launch finishes before either exists.
            setContentView(R.layout.activity_home);
            initView();

            setHisenseDeviceManagerListener();
            showProgressDialog("");
        }


    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        // Rebuilds the layout and views after a restore, without registering the manager listeners
        // a second time.
        setContentView(R.layout.activity_home);

        initView();

        showProgressDialog("");

        initDeviceList();


    }

    @Override
    protected void onResume() {
        super.onResume();

        initDeviceList();
    }


    /**
     * Restarts the count at 1 so the loop runs five full rounds from this point, whatever the
     * loop's state was.
     */
    private void initDeviceList() {

        refreshCount = 1;
        resumeFresh();

    }

    private void resumeFresh() {

        // Reached with 6 after five rounds. The count goes back to 0, which reopens updateUi to
        // change callbacks, and any queued run is dropped.
        if (refreshCount > CountMax) {
            refreshCount = 0;
            resumeFreshHandler.removeCallbacks(freshRun);


            if(deletingDevivePull){
                // The literal string "null" is the value this class writes to clear the deleting
                // marker, here and in onPause.
                HisenseDeviceManager.getInstance().setCurrentDeletingDevice("null");
                deletingDevivePull = false;
            }
        } else {

            if (resumeFreshHandler == null) {
                resumeFreshHandler = new Handler();
            }

            // The Handler is created lazily on the first round; each round queues the next run
            // 2000 ms later on the main thread.
            resumeFreshHandler.postDelayed(freshRun, 2000);
        }
    }


    private void initView() {
        findViewById(R.id.top_right_button).setOnClickListener(this);
        findViewById(R.id.img_add_device).setOnClickListener(this);

        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

        leftListView = (ListView) findViewById(R.id.left_list_view);
        lst_devices = (RefreshListView) findViewById(R.id.lst_devices);
        leftAdapter = new LeftListAdapter(this);
        leftListView.setAdapter(leftAdapter);
        leftListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The position is only stored; acting on it waits until the drawer has closed.
                resideLeft = position;
                // the selected entry is handled once the drawer has closed
                drawerLayout.closeDrawer(Gravity.START, true);
            }

        });

        drawerLayout.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);

                // Row indexes map as 1 device controller, 2 timers, 3 notifications, 4 settings, 5
                // support, 6 sign-out. Row 0 opens nothing.
                if (resideLeft != 0) {

                    if (resideLeft == 1) {
                        handleDeviceControllerOnClick();
                    } else if (resideLeft == 2) {
                        Intent intent = new Intent(mContext, TimerListActivity.class);
                        startActivity(intent);
                    } else if (resideLeft == 3) {
                        Intent intent = new Intent(mContext, NotificationsActivity.class);
                        startActivity(intent);
                    } else if (resideLeft == 4) {
                        Intent intent = new Intent(mContext, SettingsActivity.class);
                        startActivity(intent);
                    } else if (resideLeft == 5) {
                        Intent intent = new Intent(mContext, Support2Activity.class);
                        startActivity(intent);
                    } else if (resideLeft == 6) {
                        backToSignIn();
                    }
                }

                // Reset after every close, so closing the drawer without tapping a row repeats no
                // earlier action.
                resideLeft = -1;


            }



        });


        deviceListAdapter = new DeviceListAdapter(this);
        lst_devices.setAdapter(deviceListAdapter);

        lst_devices.setMenuCreator(creator);

        lst_devices.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {

                // The delete item added by creator is the menu's only entry, so it arrives as
                // index 0.
                if(index==0) {
                    removeDevice(HisenseDeviceManager.getInstance()
                            .getUiDeviceList().get(position).getAylaDevice());
                }
                return false;
                // false : close the menu; true : not close the menu
            }
        });

    }


    /**
     * Asks for confirmation and then removes the device.
     *
     * @param device the device to remove
     */
    public void removeDevice(final AylaDevice device) {

        // One Builder is reused. Each call overwrites its title, message and both buttons with the
        // current device.
        if (removeAlert == null) {
            removeAlert = new AlertDialog.Builder(this);
        }
        removeAlert.setTitle(getString(R.string.dialog_tips));
        // Not cancelable, so the dialog ends only through Delete or Cancel.
        removeAlert.setCancelable(false);
        // Message is the device-name label, the friendly name, a line break, then the unbind
        // prompt.
        removeAlert.setMessage(getString(R.string.device_name)
                + device.getFriendlyName() + "\n"
                + getString(R.string.unbind_device));

        removeAlert.setPositiveButton(getString(R.string.delete),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Owners unregister the device itself; any other user can only drop their
                        // own share of it.
                        if (device.amOwner()) {
                            unRegisterDevice(device);
                        } else {
                            // shared device: delete the received share instead
                            getReceivedSharesAnddeleteSharedDevice(device);
                        }
                    }
                });


        removeAlert.setNegativeButton(getString(R.string.cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        removeAlert.create().dismiss();
                    }
                });

        removeAlert.show();

    }


    public void unRegisterDevice(final AylaDevice device) {
        // A null device does nothing, and no progress dialog is shown.
        if (device != null) {
            showProgressDialog("");
            device.unregister(
                    new Response.Listener<AylaAPIRequest.EmptyResponse>() {
                        @Override
                        public void onResponse(AylaAPIRequest.EmptyResponse response) {
                            dismissProgressDialog();
                            // Marks the device as being deleted by DSN. Setting deletingDevivePull
                            // and restarting the loop makes its fifth round clear that mark again.
                            HisenseDeviceManager.getInstance().setCurrentDeletingDevice(device.getDsn());
                            toastUtil.showToast(HomeActivity.this,
                                    getString(R.string.unbind_success));

                            deletingDevivePull = true;
                            initDeviceList();
                        }
                    },
                    new ErrorListener() {
                        @Override
                        public void onErrorResponse(AylaError error) {
                            dismissProgressDialog();
                            toastUtil.showToast(HomeActivity.this,
                                    getString(R.string.unbind_fail));
                        }
                    }
            );
        }
    }


    private void getReceivedSharesAnddeleteSharedDevice(
            final AylaDevice device) {
        // The progress dialog stays up until the share lookup, or the share deletion it leads to,
        // answers.
        showProgressDialog("");
        AylaSessionManager mSessionManager = HisenseDeviceManager.getInstance()
                .getSessionManager();
        mSessionManager.fetchReceivedShares(
                new Response.Listener<AylaShare[]>() {
                    @Override
                    public void onResponse(AylaShare[] response) {
                    	// A response arriving while paused is dropped, and the dialog is left as
                    	// it is.
                    	if (!pause) {
                    		dismissProgressDialog();
                            for (AylaShare i : response) {
                                // Takes the first share whose resource id equals the device DSN.
                                // With no match, the dialog is dismissed and nothing else happens.
                                if (i.getResourceId().equals(device.getDsn())) {
                                    deleteSharedDevice(i);
                                    return;
                                }
                            }
                        }
                    }
                },
                new ErrorListener() {
                    @Override
                    public void onErrorResponse(AylaError error) {
                    	if (!pause) {
                    		dismissProgressDialog();
                            toastUtil.showToast(HomeActivity.this,
                                    getString(R.string.unbind_fail));
                        }
                    }
                }
        );
    }

    private void deleteSharedDevice(final AylaShare mShare) {

        // On success the share's resource id is marked as deleting, but the polling loop is not
        // restarted here.
        HisenseDeviceManager.getInstance().getSessionManager().deleteShare(
                mShare.getId(),
                new Response.Listener<AylaAPIRequest.EmptyResponse>() {
                    @Override
                    public void onResponse(AylaAPIRequest.EmptyResponse response) {
                    	if (!pause) {
                    		dismissProgressDialog();
                            HisenseDeviceManager.getInstance().setCurrentDeletingDevice(mShare.getResourceId());
                            toastUtil.showToast(HomeActivity.this,
                                    getString(R.string.unbind_success));
                        }
                    }
                },
                new ErrorListener() {
                    @Override
                    public void onErrorResponse(AylaError error) {

                        if (!pause) {
                            dismissProgressDialog();
                            toastUtil.showToast(HomeActivity.this,
                                    getString(R.string.unbind_fail));
                        }
                    }
                }
        );
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_right_button:
                // The top-right button only opens the drawer; drawer row taps are handled in
                // initView.
                drawerLayout.openDrawer(Gravity.START, true);
                break;

            case R.id.img_add_device:
                handleAddDeviceOnClick();
                break;

            default:
                break;
        }
    }

    private void handleAddDeviceOnClick() {

        Intent intent = new Intent(this, BindDeviceSelectDeviceSsidActivity.class);
        startActivity(intent);

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    private void setHisenseDeviceManagerListener() {
        // Registers this screen for list changes and, through UiListener, device changes;
        // onDestroy removes both.
        HisenseDeviceManager.getInstance().bindDeviceListListener();
        HisenseDeviceManager.getInstance().addDeviceListChangedListener(this);

        HisenseDeviceManager.getInstance().addDevicesChangedListener(this);
    }

    @Override
    protected void onPause() {
        super.onPause();

        // A count of 0 stops the loop and lets updateUi act again, though UiFresh still skips
        // redraws while paused.
        refreshCount = 0;
        resumeFreshHandler.removeCallbacks(freshRun);
        HisenseDeviceManager.getInstance().allStopPull();

        // Clears the deleting mark, so an unbind whose loop was cut short leaves nothing marked.
        HisenseDeviceManager.getInstance().setCurrentDeletingDevice("null");

        if(removeAlert != null) {
            removeAlert.create().dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Listeners go before the session check, so a shutdown started here sends no more
        // callbacks to this screen.
        removeHisenseDeviceManagerListener();
        // Only a Home that is leaving for good ends the session, with isExit true. A rotation and
        // the notification hand-off keep it, and a sign-out already under way is not run twice.
        if (isFinishing() && !LogOutListener.isLoggingOut()
                && !getIntent().getBooleanExtra("fromNotification", false)) {
            // isExit true makes the success path exit the app rather than open sign-in.
            handleSignOut(true);
        }
    }

    private void removeHisenseDeviceManagerListener() {
        HisenseDeviceManager.getInstance().removeDeviceListChangedListener(this);
        HisenseDeviceManager.getInstance().removeDeviceChangedListener(this);
    }



    private void handleDeviceControllerOnClick() {

        showProgressDialog("");

        List<IUiDevice> uiDevices = HisenseDeviceManager.getInstance().getUiDeviceList();
        // A null or empty list skips to the no-device toast.
        if (uiDevices != null && uiDevices.size() > 0) {

            IUiDevice uiDevice = null;

            // Picks the first non-null entry; later devices are never opened from the drawer.
            for (IUiDevice device : uiDevices) {
                if (device != null) {
                    uiDevice = device;
                    break;
                }
            }

            if (uiDevice != null) {
                // The DSN is stored before the type checks, so it is set even when no controller
                // screen matches.
                HisenseDeviceManager.getInstance().setCurrentDeviceDsn(uiDevice.getAylaDevice().getDsn());

                if (uiDevice instanceof HisenseSplitAirConditioner) {
                    dismissProgressDialog();
                    Intent intent = new Intent(this, DeviceControllerSacActivity.class);
                    startActivity(intent);
                    return;
                } else if (uiDevice instanceof HisensePortableAirConditioner) {
                    dismissProgressDialog();
                    Intent intent = new Intent(this, DeviceControllerPacActivity.class);
                    startActivity(intent);
                    return;
                } else if (uiDevice instanceof HisenseDehumidifier) {
                    dismissProgressDialog();
                    Intent intent = new Intent(this, DeviceControllerDehActivity.class);
                    startActivity(intent);
                    return;
                }
            }
        }

        // Reached when the list is empty, holds only nulls, or the first device is none of the
        // three known types.
        dismissProgressDialog();
        Toast.makeText(this, R.string.there_is_no_device_to_show, Toast.LENGTH_LONG).show();


    }

    private void backToSignIn() {

        new AlertDialog.Builder(this).setTitle(getString(R.string.notice)).setMessage(getString(R.string.sure_to_logout))
                .setPositiveButton(getString(R.string.confirm),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                            	if (!pause) {
                            		// A notification launch goes through LaunchActivity and this
                            		// instance finishes before any view or listener is set up.
                            		// Its onDestroy leaves the session alone.
                            		dialog.dismiss();
                            		handleSignOut(false);
								}
                            }
                        })
                .setNegativeButton(getString(R.string.cancel),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                            	if (!pause) {
                            		dialog.dismiss();
								}
                            }
                        }).setCancelable(true).show();

    }

    public void handleSignOut(final boolean isExit) {
        AylaSessionManager session =
                MiteNia.sharedInstance().getSessionManager(HisenseSessionManager.getInstance().getSessionName());
        // Without a session there is nothing to shut down, so the user is sent straight to
        // sign-in, even when isExit is true.
        if (session != null) {


            if (!pause) {
                showProgressDialog("");
            }


            // The logging-out flag is raised before shutDown starts and lowered on failure.
            LogOutListener.setLoggingOut(true);
            session.shutDown(
                    new Response.Listener<AylaAPIRequest.EmptyResponse>() {
                        @Override
                        public void onResponse(AylaAPIRequest.EmptyResponse response) {


                            if (!pause) {
                                dismissProgressDialog();
							}

                            // Managers are cleared before finish, so the next screen starts
                            // without the old devices or schedules.
                            HisenseDeviceManager.getInstance().clear();
                            TimeScheduleManager.getInstance().clear();
                            LocationScheduleManager.getInstance().clear();
                            // The flag raised above stays set on success, so the onDestroy that
                            // follows finish does not start a second sign-out.
                            finish();

                            if (isExit) {
                                exitApp();
                            } else {
                                Intent intent = new Intent(HomeActivity.this, SignInActivity.class);
                                intent.putExtra("logout", true);
                                startActivity(intent);
                            }

                        }
                    },
                    new ErrorListener() {
                        @Override
                        public void onErrorResponse(AylaError error) {

                            // A failed shutdown shows its error and leaves the user signed in, to
                            // try again. If it fails while paused, the flag stays set.
                            if (!pause) {
                                dismissProgressDialog();
                                LogOutListener.setLoggingOut(false);
                                toastUtil.showToast(HomeActivity.this, error.getMessage());
                            }
                        }
                    });

        } else {
            // The logout extra tells SignInActivity this visit follows a sign-out.
            Intent intent = new Intent(this, SignInActivity.class);
            intent.putExtra("logout", true);
            startActivity(intent);
            finish();

        }



    }


    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    public void onDeviceListChanged() {

        // Ends the progress dialog shown in onCreate once the manager reports a list.
        dismissProgressDialog();

        // Calling handleMessage directly runs UiFresh at once on the calling thread, with no
        // message queued.
        updateUiHandler.handleMessage(null);



    }

    long preReceiveChangePoint = 0;

    @Override
    public void updateUi() {

        // Callbacks are ignored while the polling loop runs, since the loop already redraws every
        // 2 seconds.
        if(refreshCount == 0) {

            long currentTime = System.currentTimeMillis();

            // The first callback after start only records its time. A callback less than 800 ms
            // after the previous one only moves the mark.
            if (preReceiveChangePoint == 0) {

                preReceiveChangePoint = currentTime;
            } else if ((currentTime - preReceiveChangePoint) < 800) {
                // ignore changes arriving less than 800 ms apart

                preReceiveChangePoint = currentTime;
            } else {


                preReceiveChangePoint = currentTime;

                // For example, changes at 0, 500 and 1400 ms: the first records, the second is 500
                // ms after it and is skipped, and the third is 900 ms after the second and
                // redraws.
                updateUiHandler.handleMessage(null);
            }
        }
    }

    /**
     * Handler built on the main thread in field initialisation. Its handleMessage is also called
     * directly, with a null message, by the two change callbacks.
     */
    Handler updateUiHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            UiFresh();
        }

    };



    private void UiFresh() {

        // The adapter is null until initView runs, and redraws wait while the screen is paused.
        if (!pause && deviceListAdapter != null) {
            deviceListAdapter.updateUi();
        }

    }


    @Override
    public void onBackPressed() {

        // A second press within 2000 ms of the toast signs out and exits; a later press shows the
        // toast again and restarts the window.
        if ((System.currentTimeMillis() - mExitTime) > 2000) {
            toastUtil.showToast(this, getString(R.string.press_back_again_exit_app));
            mExitTime = System.currentTimeMillis();
        } else {
            handleSignOut(true);
        }
    }

    @Override
    public void sessionClosed(String sessionName, AylaError error) {

    }

    @Override
    public void authorizationRefreshed(String sessionName, AylaAuthorization authorization) {
    	//update saved session info when token is refreshed
        CachedAuthProvider.cacheAuthorization(this, authorization);
    }
}
