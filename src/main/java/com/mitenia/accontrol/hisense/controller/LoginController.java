package com.mitenia.accontrol.hisense.controller;

import com.android.volley.Response;
import com.mitenia.accontrol.hisense.R;
import com.mitenia.accontrol.hisense.common.HisenseSessionManager;
import com.mitenia.accontrol.libwrapper.app.BaseApplication;
import com.mitenia.accontrol.libwrapper.controller.BaseController;
import com.mitenia.aylasdk.AylaLoginManager;
import com.mitenia.aylasdk.MiteNia;
import com.mitenia.aylasdk.auth.AylaAuthorization;
import com.mitenia.aylasdk.auth.CachedAuthProvider;
import com.mitenia.aylasdk.auth.UsernameAuthProvider;
import com.mitenia.aylasdk.error.AylaError;
import com.mitenia.aylasdk.error.ErrorListener;

/**
 * Bridges the view layer to the Ayla login manager; every outcome reaches the view only through
 * the ViewCallback passed to each call, never as a return value.
 */
public class LoginController extends BaseController
{
    //Login. Call async and in the callback, call the viewCallback passed to me so that the view gets
    //the result of the async call.
    public void login(String userName, String password, final ViewCallback loginViewCallback)
    {
        //Make login call.
        MiteNia miteNia = MiteNia.sharedInstance();
        AylaLoginManager aylaLoginManager = miteNia.getLoginManager();
        //You can have multiple sessions per app-id. To manage this we are going to name our sessions.
        String mSessionName = HisenseSessionManager.getInstance().getSessionName();

        // The session name ties this sign-in to the name the session manager hands out, so later
        // calls that look up the session by that name find this one.
        aylaLoginManager.signIn(
                new UsernameAuthProvider(userName, password), //AuthProvider
                mSessionName, //session name
                new Response.Listener<AylaAuthorization>() { //success listener
                    @Override
                    public void onResponse(AylaAuthorization authorization) { //Implement onResponse abstract method
                        //Handle success response.
                        CachedAuthProvider.cacheAuthorization(BaseApplication.getAppContext(), authorization); //Cache auth info
                        // The callback may be null; the sign-in and caching still run, only the
                        // report is skipped.
                        if(loginViewCallback != null) {
                            loginViewCallback.onResult(true, "");
                        }
                    }
                },
                new ErrorListener() { //error listener
                    @Override
                    public void onErrorResponse(AylaError error) { //Implement onErrorResponse abstract method
                        //Handle error response
                        CachedAuthProvider.clearCachedAuthorization(BaseApplication.getAppContext());
                        if(loginViewCallback != null) {
                            String errorMessage;

                            // Network, server and timeout errors get their own messages; every
                            // other error type falls through to the generic message below.
                            if (error.getErrorType() == AylaError.ErrorType.NetworkError) {
                                errorMessage = BaseApplication.getAppContext().getString(R.string.ac_base_networkDisconnected);
                            } else if (error.getErrorType() == AylaError.ErrorType.ServerError) {
                                errorMessage = BaseApplication.getAppContext().getString(R.string.service_unreachable);
                            } else if (error.getErrorType() == AylaError.ErrorType.Timeout) {
                                errorMessage = BaseApplication.getAppContext().getString(R.string.time_out);
                            } else {
                                errorMessage = BaseApplication.getAppContext().getString(R.string.alertmessage_01);
                            }

                            loginViewCallback.onResult(false, errorMessage);
                        }
                    }
                });
    }
}
