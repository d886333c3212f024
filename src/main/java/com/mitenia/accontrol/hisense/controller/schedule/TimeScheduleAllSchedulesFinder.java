/*
 * Refreshes the schedule cache for every device that HisenseDeviceManager lists, by starting one
 * TimeScheduleFinder per device. It tells the listener once all finders have called back. All
 * finder callbacks share the targetCallbacks and currentCallbackNum counters, guarded by key, and
 * the listener fires when the count reaches the device count. The start and end action names
 * passed to each finder are chosen by the device's runtime class.
 */
package com.mitenia.accontrol.hisense.controller.schedule;

import com.mitenia.accontrol.hisense.common.HisenseDeviceManager;
import com.mitenia.accontrol.hisense.statemachine.IUiDevice;
import com.mitenia.accontrol.hisense.statemachine.deh.HisenseDehumidifier;
import com.mitenia.accontrol.hisense.statemachine.pac.HisensePortableAirConditioner;
import com.mitenia.accontrol.hisense.statemachine.sac.HisenseSplitAirConditioner;

import java.util.List;

public class TimeScheduleAllSchedulesFinder
{
    public interface GetAllSchedulesListener
    {
        void onAllSchedulesReady(boolean result);
    }

    /**
     * Number of finder callbacks expected, set to the device list size at the start of each
     * getAllSchedules call.
     */
    private int targetCallbacks = 0;
    private int currentCallbackNum = 0;
    private Object key = new Object();
    public void getAllSchedules(GetAllSchedulesListener listener)
    {
        List<IUiDevice> devList = HisenseDeviceManager.getInstance().getUiDeviceList();
        targetCallbacks = devList.size();
        currentCallbackNum = 0;

        // With no devices no finder runs, so the listener is told at once on the calling thread.
        if (targetCallbacks == 0)
        {
            listener.onAllSchedulesReady(true);
        }
        else
        {
            for (IUiDevice tmpDev : devList)
            {
                TimeScheduleFinder tmpFinder = new TimeScheduleFinder(tmpDev.getAylaDevice());
                tmpFinder.getSchedulesForOneDevice(getStartActionNameByUiDevice(tmpDev),
                        getEndActionNameByUiDevice(tmpDev),
                        new TimeScheduleFinder.ExistingScheduleFinderListener()
                        {
                            @Override
                            public void onExistedScheduleFound(boolean result)
                            {
                                // The lock makes the increment and the test a single step, so
                                // exactly one callback sees the count reach the target. For
                                // example, with 3 devices the third callback raises the count to 3
                                // and fires the listener. The result passed on is always true,
                                // because TimeScheduleFinder reports true even after a fetch
                                // error.
                                synchronized (key)
                                {
                                    currentCallbackNum++;
                                    if (currentCallbackNum >= targetCallbacks)
                                    {
                                        if (listener != null)
                                        {
                                            listener.onAllSchedulesReady(true);
                                        }
                                    }
                                }
                            }
                        });
            }
        }
    }

    /**
     * Picks the start action name from the device's class. A device of any other type gets an
     * empty string.
     */
    public String getStartActionNameByUiDevice(IUiDevice uiDevice){
        String res = "";
        if(uiDevice instanceof HisenseSplitAirConditioner){
            res = "t_ftkt_start";
        }else if(uiDevice instanceof HisensePortableAirConditioner){
            res = "t_ydkt_start";
        }else if(uiDevice instanceof HisenseDehumidifier){
            res = "t_schedules_start";
        }

        return res;
    }

    /**
     * All three known device types share the same end action name, and any other type gets an
     * empty string.
     */
    public String getEndActionNameByUiDevice(IUiDevice uiDevice){
        String res = "";
        if(uiDevice instanceof HisenseSplitAirConditioner){
            res = "t_schedules_end";
        }else if(uiDevice instanceof HisensePortableAirConditioner){
            res = "t_schedules_end";
        }else if(uiDevice instanceof HisenseDehumidifier){
            res = "t_schedules_end";
        }

        return res;
    }
}
