/*
 * Maps air conditioner fan speed and work mode constants to localized labels, taken from string
 * resources through the supplied Android Context. Each method switches over its enum and throws
 * IllegalArgumentException for a constant without a case. A null argument makes the switch throw
 * NullPointerException.
 */
package com.mitenia.accontrol.hisense.customscene.pac;

import android.content.Context;

import com.mitenia.accontrol.hisense.R;
import com.mitenia.accontrol.hisense.statemachine.pac.enumeration.PacFanSpeedEnum;
import com.mitenia.accontrol.hisense.statemachine.pac.enumeration.PacWorkModeEnum;

public class PacEnumToString {

    /**
     * Context used for every resource lookup; it must be non-null before either method is called.
     */
    Context mContext;

    public PacEnumToString(Context context) {
        mContext = context;
    }

    /**
     * Uses the same auto, low, mid and high resources as the dehumidifier fan labels; MIDIUM maps
     * to mid.
     */
    public String getFanSpeedStatus(PacFanSpeedEnum status) throws IllegalArgumentException {
        String statusString;
        switch (status) {
            case AUTO:
                statusString = mContext.getString(R.string.auto);
                break;
            case LOW:
                statusString = mContext.getString(R.string.low);
                break;
            case MIDIUM:
                statusString = mContext.getString(R.string.mid);
                break;
            case HIGH:
                statusString = mContext.getString(R.string.high);
                break;
            default:
                throw new IllegalArgumentException();
        }
        return statusString;
    }

    /**
     * COLD uses the cool label, FAN uses the blowing label and DRY uses the dehumidify label.
     */
    public String getWorkModeStatus(PacWorkModeEnum status) throws IllegalArgumentException {
        String statusString;
        switch (status) {
            case FAN:
                statusString = mContext.getString(R.string.txt_air_mode_blowing);
                break;
            case HEAT:
                statusString = mContext.getString(R.string.txt_air_mode_heat);
                break;
            case COLD:
                statusString = mContext.getString(R.string.txt_air_mode_cool);
                break;
            case DRY:
                statusString = mContext.getString(R.string.txt_air_mode_dehumidify);
                break;
            case AUTO:
                statusString = mContext.getString(R.string.txt_air_mode_auto);
                break;
            default:
                throw new IllegalArgumentException();
        }
        return statusString;
    }

}
