/*
 * Maps dehumidifier fan speed and work mode constants to localized labels, taken from string
 * resources through the supplied Android Context. Each method switches over its enum and throws
 * IllegalArgumentException for a constant it has no case for. A null argument makes the switch
 * throw NullPointerException.
 */
package com.mitenia.accontrol.hisense.customscene.deh;

import android.content.Context;

import com.mitenia.accontrol.hisense.R;
import com.mitenia.accontrol.hisense.statemachine.deh.enumeration.DehFanSpeedEnum;
import com.mitenia.accontrol.hisense.statemachine.deh.enumeration.DehUiWorkModeEnum;

public class DehEnumToString {

    /**
     * Context used for every resource lookup; it must be non-null before either method is called.
     */
    Context mContext;

    public DehEnumToString(Context context) {
        mContext = context;
    }

    /**
     * The same auto, low, mid and high resources serve as the fan labels in PacEnumToString.
     * Midium maps to the mid label.
     */
    public String getFanSpeedStatus(DehFanSpeedEnum status) throws IllegalArgumentException {
        String statusString;
        switch (status) {
            case Auto:
                statusString = mContext.getString(R.string.auto);
                break;
            case Low:
                statusString = mContext.getString(R.string.low);
                break;
            case Midium:
                statusString = mContext.getString(R.string.mid);
                break;
            case High:
                statusString = mContext.getString(R.string.high);
                break;
            default:
                throw new IllegalArgumentException();
        }
        return statusString;
    }

    /**
     * Manual uses the resource named for the normal mode, and Heat uses the electrical heat label.
     */
    public String getUiWorkModeStatus(DehUiWorkModeEnum status) throws IllegalArgumentException {
        String statusString;
        switch (status) {
            case Continuous:
                statusString = mContext.getString(R.string.opt_work_mode_deh_continuous);
                break;
            case Manual:
                statusString = mContext.getString(R.string.opt_work_mode_deh_normal);
                break;
            case Auto:
                statusString = mContext.getString(R.string.opt_work_mode_deh_auto);
                break;
            case Heat:
                statusString = mContext.getString(R.string.opt_work_mode_deh_electrical_heat);
                break;
            default:
                throw new IllegalArgumentException();
        }
        return statusString;
    }

}
