/*
 * Builds a lookup from error keys, held as Template constants, to user-facing messages in the
 * app's string resources. Each call creates a new HashMap and reads every string through the given
 * Context, so the text follows that Context's current locale. The entries form an air-conditioner
 * group and a dehumidifier group. If two Template constants share a value, the later put replaces
 * the earlier message.
 */
package com.mitenia.accontrol.hisense.device;

import android.content.Context;

import com.mitenia.accontrol.hisense.R;

import java.util.HashMap;

public class HisenseAirConditionError {
    /**
     * The context must be non-null because every entry reads from its resources. Nothing is
     * cached, so each call rereads all the strings.
     */
    public static HashMap<String, String> getErrorMap(Context context) {
        HashMap<String, String> ErrorMap = new HashMap<String, String>();

        // Entries for the air-conditioner error keys.
        ErrorMap.put(Template.AC_FILTER_CLEAN,context.getResources().getString(R.string.deh_error_f_e_filterclean));
        ErrorMap.put(Template.ARKGRILLE,context.getResources().getString(R.string.ac_error_f_e_arkgrille));
        ErrorMap.put(Template.DW_MACHINE,context.getResources().getString(R.string.ac_error_f_e_dwmachine));
        ErrorMap.put(Template.IN_COILTEMP,context.getResources().getString(R.string.ac_error_f_e_incoiltemp));
        ErrorMap.put(Template.IN_COM,context.getResources().getString(R.string.ac_error_f_e_incom));
        ErrorMap.put(Template.IN_DISPLAY,context.getResources().getString(R.string.ac_error_f_e_indisplay));
        ErrorMap.put(Template.IN_ELE,context.getResources().getString(R.string.ac_error_f_e_inele));
        ErrorMap.put(Template.IN_EEPROM,context.getResources().getString(R.string.ac_error_f_e_ineeprom));
        ErrorMap.put(Template.IN_FANMOTOR,context.getResources().getString(R.string.ac_error_f_e_infanmotor));
        ErrorMap.put(Template.IN_HIGHT,context.getResources().getString(R.string.ac_error_f_e_inhight));
        ErrorMap.put(Template.IN_HUMIDITY,context.getResources().getString(R.string.ac_error_f_e_inhumidity));
        ErrorMap.put(Template.IN_KEYS,context.getResources().getString(R.string.ac_error_f_e_inkeys));
        ErrorMap.put(Template.IN_LOW,context.getResources().getString(R.string.ac_error_f_e_inlow));
        ErrorMap.put(Template.IN_TEMP,context.getResources().getString(R.string.ac_error_f_e_intemp));
        ErrorMap.put(Template.IN_VZERO,context.getResources().getString(R.string.ac_error_f_e_invzero));
        ErrorMap.put(Template.IN_WIFI,context.getResources().getString(R.string.ac_error_f_e_inwifi));
        ErrorMap.put(Template.OUT_COILTEMP,context.getResources().getString(R.string.ac_error_f_e_outcoiltemp));
        ErrorMap.put(Template.OUT_CONTROL,context.getResources().getString(R.string.ac_error_f_e_outcontrol));
        ErrorMap.put(Template.OUT_EEPROM,context.getResources().getString(R.string.ac_error_f_e_outeeprom));
        ErrorMap.put(Template.OUT_GASTEMP,context.getResources().getString(R.string.ac_error_f_e_outgastemp));
        ErrorMap.put(Template.OUT_MACHINE,context.getResources().getString(R.string.ac_error_f_e_outmachine));
        ErrorMap.put(Template.OUT_MACHINE2,context.getResources().getString(R.string.ac_error_f_e_outmachine2));
        ErrorMap.put(Template.OUT_TEMPLOW,context.getResources().getString(R.string.ac_error_f_e_outtemplow));
        ErrorMap.put(Template.OUT_TEMP,context.getResources().getString(R.string.ac_error_f_e_outtemp));
        ErrorMap.put(Template.AC_WATERFULL,context.getResources().getString(R.string.ac_error_f_e_waterfull));

        // Entries for the dehumidifier error keys, each backed by a deh_error string resource.
        ErrorMap.put(Template.DH_FILTER_CLEAN,context.getResources().getString(R.string.deh_error_f_e_filterclean));
        ErrorMap.put(Template.DH_WETSENSOR,context.getResources().getString(R.string.deh_error_f_e_wetsensor));
        ErrorMap.put(Template.DH_TUBETEMP,context.getResources().getString(R.string.deh_error_f_e_tubetemp));
        ErrorMap.put(Template.DH_TEMP,context.getResources().getString(R.string.deh_error_f_e_temp));
        ErrorMap.put(Template.DH_PUMP,context.getResources().getString(R.string.deh_error_f_e_pump));
        ErrorMap.put(Template.DH_WATERFULL,context.getResources().getString(R.string.deh_error_f_e_waterfull));

        // Each caller gets its own mutable map, so changes to it do not affect later calls.
        return ErrorMap;
    }
}
