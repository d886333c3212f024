/*
 * Stand-in for the device-cloud SDK's setup device: the appliance met during Wi-Fi setup (DSN,
 * registration type once it reached the cloud).
 */
package com.mitenia.aylasdk.setup;

public class AylaSetupDevice {

    private final String dsn;
    private String lanIp;
    private String registrationType;

    AylaSetupDevice(String dsn, String registrationType) {
        this.dsn = dsn;
        this.registrationType = registrationType;
    }

    public String getDsn() {
        return dsn;
    }

    public String getLanIp() {
        return lanIp;
    }

    public void setLanIp(String lanIp) {
        this.lanIp = lanIp;
    }

    public String getRegistrationType() {
        return registrationType;
    }

    public void setRegistrationType(String registrationType) {
        this.registrationType = registrationType;
    }
}
