/*
 * Reads the scene rows stored for a device into SceneRecord objects and deletes scenes by id. Each
 * call opens its own SceneDBHelper through init and closes it before returning.
 */
package com.mitenia.accontrol.hisense.controller.scene;

import android.content.Context;

import com.mitenia.accontrol.hisense.db.SceneDBHelper;
import com.mitenia.accontrol.libwrapper.app.BaseApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SceneHelper
{
    /**
     * Rows come back as maps keyed by column name. The casts unbox _ID and COMBINED_PROPERTY as
     * Integer, so a null or non-Integer value throws instead of being skipped.
     */
    public List<SceneRecord> getScenesByDsn(String dsn, String userEmail)
    {
        SceneDBHelper dbHelper = SceneDBHelper.init(BaseApplication.getAppContext());
        List<SceneRecord> res = new ArrayList<SceneRecord>();
        List<Map<String, Object>> listMap = dbHelper.queryScenesByDsn(dsn, userEmail);

        for (Map<String, Object> data : listMap)
        {
            int scene_id = (int)data.get("_ID");
            String device_sn = (String)data.get("DSN");
            int combinedProperty = (int)data.get("COMBINED_PROPERTY");

            SceneRecord record = new SceneRecord(scene_id, device_sn, combinedProperty);
            res.add(record);
        }

        dbHelper.close();
        return res;
    }

    /**
     * Any exception from opening the database or deleting is printed and swallowed, so the caller
     * gets no sign of failure.
     */
    public void deleteScenseById(Context context, int scene_id){
        try
        {
            SceneDBHelper dbHelper = SceneDBHelper.init(context);
            dbHelper.deleteSceneById(scene_id);
            dbHelper.close();
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
