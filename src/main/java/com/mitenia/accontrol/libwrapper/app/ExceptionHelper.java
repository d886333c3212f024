/*
 * Turns an IException into a two-element array of message and code, and shows that message as a
 * short toast using the context given at construction.
 */
package com.mitenia.accontrol.libwrapper.app;

import android.content.Context;
import android.widget.Toast;

import com.mitenia.accontrol.libwrapper.exception.IException;

public class ExceptionHelper {
    private Context mContext = null;

    public ExceptionHelper(Context context) {
        mContext = context;
    }

    /**
     * get exception error information.
     *
     * @param exp
     * @return String[]
     * String[0] = error msg
     * String[1] = error code
     */
    public String[] getErrorInfo(IException exp) {
        String errMsg = null;
        String errCode = null;

        String[] resultArray = null;
        // Null input yields a null array rather than an array of nulls, which is how
        // showErrorToast knows to return without doing anything.
        if (exp == null) {
            return null;
        }
        // AylaError
        if (exp instanceof IException) {
            IException aylaError = (IException) exp;
            errCode = aylaError.getErrCode();
            errMsg = aylaError.getErrMsg();
        }

        // The order is fixed: index 0 holds the message and index 1 the code, and either may be
        // null if the exception returns null.
        resultArray = new String[]{errMsg, errCode};
        return resultArray;
    }

    /**
     * show toast message for exception.
     *
     * @param exp
     */
    public void showErrorToast(IException exp) {
        String[] errorInfo = getErrorInfo(exp);
        if (errorInfo == null) {
            return;
        }
        String errMsg = errorInfo[0];

        // No toast appears when the message is null, so an exception carrying only a code shows
        // nothing.
        if (errMsg != null) {
            Toast.makeText(mContext, errMsg, Toast.LENGTH_SHORT).show();
        }
    }
}
