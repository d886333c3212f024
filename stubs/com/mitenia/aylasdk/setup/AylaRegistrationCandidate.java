/*
 * Stand-in for the device-cloud SDK's registration candidate: the DSN and setup token of the
 * appliance to register (the other fields are carried along).
 */
package com.mitenia.aylasdk.setup;

import com.mitenia.aylasdk.AylaDevice;

public class AylaRegistrationCandidate {

    String dsn;
    String setupToken;
    private String lanIp;
    private AylaDevice.RegistrationType registrationType;
    private String latitude;
    private String longitude;

    public void setDsn(String dsn) {
        this.dsn = dsn;
    }

    public void setLanIp(String lanIp) {
        this.lanIp = lanIp;
    }

    public void setRegistrationType(AylaDevice.RegistrationType registrationType) {
        this.registrationType = registrationType;
    }

    public void setSetupToken(String setupToken) {
        this.setupToken = setupToken;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }
}
