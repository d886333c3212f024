/*
 * Holds one scene row: its id, the device serial number and the combined property value. The
 * constructor leaves editUnit unset.
 */
package com.mitenia.accontrol.hisense.controller.scene;

import com.mitenia.accontrol.hisense.util.TemperatureUnit;

public class SceneRecord
{

    public TemperatureUnit editUnit;
    public SceneRecord(int id,  String dsn, int combined){
        this.combined = combined;
        this.dsn = dsn;
        this.id= id;
    }

    public int combined;
    public String dsn;
    public int id;
}
