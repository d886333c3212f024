/*
 * Stand-in for the device-cloud SDK: the in-process "cloud" behind the other stand-in classes.
 * It keeps the accounts, the registered devices (owner, name, property values, schedules,
 * triggers, which act on each datapoint) and the shares in one JSON file in the app's files dir
 * (saved after each change), knows the simulated appliances in radio range (appliances.json on
 * the class path), "sends" e-mails by logging them under the tag AylaCloud, and runs every answer
 * later on the main thread.
 */
package com.mitenia.aylasdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.gson.Gson;
import com.mitenia.aylasdk.error.AylaError;
import com.mitenia.aylasdk.error.ErrorListener;
import com.mitenia.aylasdk.util.ObjectUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class CloudStore {

    static final String TAG = "AylaCloud";
    private static final String FILE_NAME = "aylacloud.json";

    private static CloudStore instance;

    private final Gson gson = new Gson();
    private final File file;
    final Data data;
    private final Catalogue catalogue;

    /** Work run later on the main thread; an AylaError it throws goes to the error listener. */
    public interface Call {
        void run() throws AylaError;
    }

    /** Everything the cloud keeps (the saved file). */
    static class Data {
        List<Account> accounts = new ArrayList<>();
        Map<String, DeviceRecord> devices = new LinkedHashMap<>();
        List<AylaShare> shares = new ArrayList<>();
    }

    static class Account {
        String email;
        String password;
        String firstname;
        String lastname;
        boolean confirmed;
        String confirmationToken;
        String resetToken;
        List<String> tokens = new ArrayList<>();
    }

    /** A device registered to an account. */
    static class DeviceRecord {
        String dsn;
        String owner;
        String name;
        String ssid;
        Map<String, Integer> values = new HashMap<>();
        Map<String, Long> updated = new HashMap<>();
        List<AylaSchedule> schedules = new ArrayList<>();
        Map<String, List<AylaPropertyTrigger>> triggers = new HashMap<>();
    }

    private static class Catalogue {
        String oem;
        List<Appliance> appliances = new ArrayList<>();
    }

    /** One simulated appliance of appliances.json (read by the setup stand-ins). */
    public static class Appliance {
        public String ssid;
        public String dsn;
        public String mac;
        public String oemModel;
        public String productName;
        public boolean online = true;
        public int scheduleSlots;
        public List<Network> networks = new ArrayList<>();
        public Map<String, Integer> properties = new HashMap<>();
        /** Set during Wi-Fi setup: the home network it joined and the setup token it was given. */
        public transient String joinedSsid;
        public transient String setupToken;
    }

    public static class Network {
        public String ssid;
        public String password;
    }

    private CloudStore(Context context) {
        file = new File(context.getFilesDir(), FILE_NAME);
        Data loaded = null;
        if (file.exists()) {
            try {
                Reader reader = new InputStreamReader(new FileInputStream(file), "UTF-8");
                loaded = gson.fromJson(reader, Data.class);
                reader.close();
            } catch (IOException e) {
                Log.e(TAG, "cannot read " + file, e);
            }
        }
        data = loaded != null ? loaded : new Data();
        Catalogue c = null;
        try {
            Reader reader = new InputStreamReader(CloudStore.class.getResourceAsStream("appliances.json"), "UTF-8");
            c = gson.fromJson(reader, Catalogue.class);
            reader.close();
        } catch (IOException e) {
            Log.e(TAG, "cannot read appliances.json", e);
        }
        catalogue = c != null ? c : new Catalogue();
    }

    static void open(Context context) {
        instance = new CloudStore(context);
    }

    public static CloudStore get() {
        return instance;
    }

    /**
     * Unlike the SDK's requests, nothing here goes over a network or waits on a clock: the work
     * runs on the main thread at a later turn of its looper, and only an AylaError thrown by the
     * Call reaches the error listener.
     */
    public static void later(final ErrorListener err, final Call call) {
        post(new Runnable() {
            @Override
            public void run() {
                try {
                    call.run();
                } catch (AylaError e) {
                    if (err != null) {
                        err.onErrorResponse(e);
                    }
                }
            }
        });
    }

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    static AylaError error(String body) {
        return new AylaError(AylaError.ErrorType.ServerError, body);
    }

    void save() {
        try {
            Writer writer = new OutputStreamWriter(new FileOutputStream(file), "UTF-8");
            gson.toJson(data, writer);
            writer.close();
        } catch (IOException e) {
            Log.e(TAG, "cannot write " + file, e);
        }
    }

    /** The e-mail that would go out, readable in the log. */
    void mail(String to, AylaEmailTemplate template, String purpose, String token) {
        Log.i(TAG, "E-mail to " + to + "\n"
                + "template: " + (template == null ? null : template.emailTemplateId) + "\n"
                + "subject: " + (template == null ? null : template.emailSubject) + "\n"
                + purpose + "\n"
                + "token: " + token);
    }

    Account account(String email) {
        for (Account account : data.accounts) {
            if (account.email.equalsIgnoreCase(email)) {
                return account;
            }
        }
        return null;
    }

    public String checkPassword(String email, String password) throws AylaError {
        Account account = email == null ? null : account(email.trim());
        if (account == null) {
            throw new AylaError(AylaError.ErrorType.AuthError, "{\"error\":\"No account with this e-mail address.\"}");
        }
        if (!account.confirmed) {
            throw new AylaError(AylaError.ErrorType.AuthError, "{\"error\":\"You have to confirm your account before continuing.\"}");
        }
        if (!account.password.equals(password)) {
            throw new AylaError(AylaError.ErrorType.AuthError, "{\"error\":\"Wrong password.\"}");
        }
        return account.email;
    }

    public String checkToken(String token) throws AylaError {
        for (Account account : data.accounts) {
            if (account.tokens.contains(token)) {
                return account.email;
            }
        }
        throw new AylaError(AylaError.ErrorType.AuthError, "{\"error\":\"Your session has expired, please sign in.\"}");
    }

    String issueToken(String email) {
        String token = ObjectUtils.generateRandomToken(32);
        account(email).tokens.add(token);
        save();
        return token;
    }

    void dropToken(String token) {
        for (Account account : data.accounts) {
            account.tokens.remove(token);
        }
        save();
    }

    public List<Appliance> appliances() {
        return catalogue.appliances;
    }

    String oem() {
        return catalogue.oem;
    }

    Appliance appliance(String dsn) {
        for (Appliance appliance : catalogue.appliances) {
            if (appliance.dsn.equals(dsn)) {
                return appliance;
            }
        }
        return null;
    }

    public boolean isRegistered(String dsn) {
        return data.devices.containsKey(dsn);
    }

    /** Devices an account sees, by DSN: its own (grant null) and those shared to it. */
    Map<String, AylaGrant> devicesOf(String email) {
        Map<String, AylaGrant> result = new LinkedHashMap<>();
        for (DeviceRecord record : data.devices.values()) {
            if (record.owner.equalsIgnoreCase(email) && appliance(record.dsn) != null) {
                result.put(record.dsn, null);
            }
        }
        for (AylaShare share : data.shares) {
            if (share.userEmail.equalsIgnoreCase(email) && data.devices.containsKey(share.resourceId)
                    && appliance(share.resourceId) != null) {
                result.put(share.resourceId, new AylaGrant(share.operation, share.endDateAt));
            }
        }
        return result;
    }

    /** Moves an appliance that finished Wi-Fi setup with this token into the manager's account. */
    public AylaDevice register(AylaDeviceManager manager, String dsn, String setupToken) throws AylaError {
        Appliance appliance = appliance(dsn);
        if (appliance == null || appliance.setupToken == null || !appliance.setupToken.equals(setupToken)
                || isRegistered(dsn)) {
            throw error("{\"error\":\"No device with this DSN and setup token is waiting for registration.\"}");
        }
        DeviceRecord record = new DeviceRecord();
        record.dsn = dsn;
        record.owner = manager.session.email;
        record.name = appliance.productName;
        record.ssid = appliance.joinedSsid;
        long now = System.currentTimeMillis();
        for (Map.Entry<String, Integer> entry : appliance.properties.entrySet()) {
            record.values.put(entry.getKey(), entry.getValue());
            record.updated.put(entry.getKey(), now);
        }
        for (int i = 1; i <= appliance.scheduleSlots; i++) {
            record.schedules.add(new AylaSchedule("schedule_" + i));
        }
        data.devices.put(dsn, record);
        appliance.setupToken = null;
        save();
        manager.fetchDevices();
        return manager.deviceWithDSN(dsn);
    }

    /** Takes a device out of its account; the appliance goes back to setup (AP) mode. */
    void unregister(String dsn) {
        data.devices.remove(dsn);
        Iterator<AylaShare> shares = data.shares.iterator();
        while (shares.hasNext()) {
            if (shares.next().resourceId.equals(dsn)) {
                shares.remove();
            }
        }
        appliance(dsn).joinedSsid = null;
        save();
    }

    /** A datapoint: stores the value and lets the property's triggers act on it. */
    void setValue(DeviceRecord record, String name, int value) {
        record.values.put(name, value);
        record.updated.put(name, System.currentTimeMillis());
        save();
        List<AylaPropertyTrigger> triggers = record.triggers.get(name);
        if (triggers != null) {
            for (AylaPropertyTrigger trigger : triggers) {
                trigger.datapointWritten(value);
            }
        }
    }
}
