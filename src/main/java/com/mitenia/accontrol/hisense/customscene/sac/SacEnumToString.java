/*
 * Turns fan speed and work mode enums into text taken from the string resources of the given
 * Android Context; any constant without a case throws IllegalArgumentException.
 */
package com.mitenia.accontrol.hisense.customscene.sac;

import android.content.Context;

import com.mitenia.accontrol.hisense.R;
import com.mitenia.accontrol.hisense.statemachine.sac.enumeration.SacFanSpeedEnum;
import com.mitenia.accontrol.hisense.statemachine.sac.enumeration.SacWorkModeEnum;

/**
 * Get Work Mode and Fan Speed Status
 */
public class SacEnumToString {
    /**
     * Used only for getString lookups, so it must stay usable for as long as this object is.
     */
    Context mContext;

    public SacEnumToString(Context context) {
        mContext = context;
    }

    /**
     * @return fan speed status display text
     */
    public String getFanSpeedStatus(SacFanSpeedEnum selectedIndex) throws IllegalArgumentException {
        String fanSpeedStr;
        // A null argument makes the enum switch throw NullPointerException before any case runs.
        switch (selectedIndex) {
            case AUTO:
                fanSpeedStr = mContext.getString(R.string.auto);
                break;
            case LOW:
                fanSpeedStr = mContext.getString(R.string.low);
                break;
            // MIDIUM is matched under that spelling and shown with the mid resource.
            case MIDIUM:
                fanSpeedStr = mContext.getString(R.string.mid);
                break;
            case HIGH:
                fanSpeedStr = mContext.getString(R.string.high);
                break;
            case HIGHER:
                fanSpeedStr = mContext.getString(R.string.higher);
                break;
            case LOWER:
                fanSpeedStr = mContext.getString(R.string.ac_lower);
                break;
            // Reached by any fan speed constant not listed above, so every new fan speed needs a
            // case here.
            default:
                throw new IllegalArgumentException();
        }

        return fanSpeedStr;
    }

    /**
     * @return work mode status display text
     */
    public String getWorkModeStatus(SacWorkModeEnum workMode) throws IllegalArgumentException {
        String workModeStr;


        // A null work mode throws NullPointerException here as well.
        switch (workMode) {
            case FAN:
                workModeStr = mContext.getString(R.string.txt_air_mode_blowing);
                break;
            case HEAT:
                workModeStr = mContext.getString(R.string.txt_air_mode_heat);
                break;
            case COOL:
                workModeStr = mContext.getString(R.string.txt_air_mode_cool);
                break;
            case DRY:
                workModeStr = mContext.getString(R.string.txt_air_mode_dehumidify);
                break;
            case AUTO:
                workModeStr = mContext.getString(R.string.txt_air_mode_auto);
                break;
            // Any work mode not listed above fails with IllegalArgumentException rather than
            // returning null.
            default:
                throw new IllegalArgumentException();
        }

        return workModeStr;
    }


}
