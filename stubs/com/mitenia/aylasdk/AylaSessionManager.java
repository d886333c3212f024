/*
 * Stand-in for the device-cloud SDK's session: the signed-in account, its device manager, its
 * password and the shares it made or received, all kept in the in-process cloud.
 */
package com.mitenia.aylasdk;

import com.android.volley.Response;
import com.mitenia.aylasdk.auth.AylaAuthorization;
import com.mitenia.aylasdk.error.AylaError;
import com.mitenia.aylasdk.error.ErrorListener;
import com.mitenia.aylasdk.util.ObjectUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class AylaSessionManager {

    public interface SessionManagerListener {
        void sessionClosed(String sessionName, AylaError error);

        void authorizationRefreshed(String sessionName, AylaAuthorization authorization);
    }

    final String email;
    final String token;
    boolean closed;
    private final AylaDeviceManager deviceManager;

    AylaSessionManager(String email, String token) {
        this.email = email;
        this.token = token;
        deviceManager = new AylaDeviceManager(this);
    }

    public AylaDeviceManager getDeviceManager() {
        return deviceManager;
    }

    void close() {
        closed = true;
        deviceManager.close();
    }

    public void shutDown(final Response.Listener<AylaAPIRequest.EmptyResponse> ok, ErrorListener err) {
        CloudStore.later(err, new CloudStore.Call() {
            @Override
            public void run() {
                close();
                Iterator<Map.Entry<String, AylaSessionManager>> it = MiteNia.sharedInstance().sessions.entrySet().iterator();
                while (it.hasNext()) {
                    if (it.next().getValue() == AylaSessionManager.this) {
                        it.remove();
                    }
                }
                CloudStore.get().dropToken(token);
                ok.onResponse(new AylaAPIRequest.EmptyResponse());
            }
        });
    }

    public void updatePassword(final String currentPassword, final String newPassword,
                               final Response.Listener<AylaAPIRequest.EmptyResponse> ok, ErrorListener err) {
        CloudStore.later(err, new CloudStore.Call() {
            @Override
            public void run() throws AylaError {
                CloudStore store = CloudStore.get();
                CloudStore.Account account = store.account(email);
                if (!account.password.equals(currentPassword)) {
                    throw CloudStore.error("{\"current_password\":[\"is invalid\"]}");
                }
                account.password = newPassword;
                store.save();
                ok.onResponse(new AylaAPIRequest.EmptyResponse());
            }
        });
    }

    public void createShare(final AylaShare share, AylaEmailTemplate template,
                            final Response.Listener<AylaShare> ok, ErrorListener err) {
        CloudStore.later(err, new CloudStore.Call() {
            @Override
            public void run() throws AylaError {
                CloudStore store = CloudStore.get();
                CloudStore.DeviceRecord record = store.data.devices.get(share.resourceId);
                if (record == null || !record.owner.equalsIgnoreCase(email)) {
                    throw CloudStore.error("{\"resource_id\":[\"is not a device you own\"]}");
                }
                if (share.userEmail == null || share.userEmail.trim().equalsIgnoreCase(email)) {
                    throw CloudStore.error("{\"user_email\":[\"is invalid\"]}");
                }
                for (AylaShare existing : store.data.shares) {
                    if (existing.resourceId.equals(share.resourceId)
                            && existing.userEmail.equalsIgnoreCase(share.userEmail.trim())) {
                        throw CloudStore.error("{\"user_id\":[\"User ID is already granted for that resource\"]}");
                    }
                }
                share.id = ObjectUtils.generateRandomToken(12);
                share.ownerEmail = email;
                share.userEmail = share.userEmail.trim();
                store.data.shares.add(share);
                store.save();
                ok.onResponse(share);
            }
        });
    }

    public void updateShare(final AylaShare share, AylaEmailTemplate template,
                            final Response.Listener<AylaShare> ok, ErrorListener err) {
        CloudStore.later(err, new CloudStore.Call() {
            @Override
            public void run() throws AylaError {
                CloudStore store = CloudStore.get();
                AylaShare stored = find(share.id);
                if (stored == null || !stored.ownerEmail.equalsIgnoreCase(email)) {
                    throw CloudStore.error("{\"error\":\"Share not found\"}");
                }
                stored.operation = share.operation;
                stored.endDateAt = share.endDateAt;
                store.save();
                ok.onResponse(stored);
            }
        });
    }

    public void deleteShare(final String shareId, final Response.Listener<AylaAPIRequest.EmptyResponse> ok,
                            ErrorListener err) {
        CloudStore.later(err, new CloudStore.Call() {
            @Override
            public void run() throws AylaError {
                CloudStore store = CloudStore.get();
                AylaShare stored = find(shareId);
                if (stored == null || !(stored.ownerEmail.equalsIgnoreCase(email) || stored.userEmail.equalsIgnoreCase(email))) {
                    throw CloudStore.error("{\"error\":\"Share not found\"}");
                }
                store.data.shares.remove(stored);
                store.save();
                deviceManager.fetchDevices();
                ok.onResponse(new AylaAPIRequest.EmptyResponse());
            }
        });
    }

    public void fetchOwnedShares(final Response.Listener<AylaShare[]> ok, ErrorListener err) {
        CloudStore.later(err, new CloudStore.Call() {
            @Override
            public void run() {
                List<AylaShare> result = new ArrayList<>();
                for (AylaShare share : CloudStore.get().data.shares) {
                    if (share.ownerEmail.equalsIgnoreCase(email)) {
                        result.add(share);
                    }
                }
                ok.onResponse(result.toArray(new AylaShare[0]));
            }
        });
    }

    public void fetchReceivedShares(final Response.Listener<AylaShare[]> ok, ErrorListener err) {
        CloudStore.later(err, new CloudStore.Call() {
            @Override
            public void run() {
                List<AylaShare> result = new ArrayList<>();
                for (AylaShare share : CloudStore.get().data.shares) {
                    if (share.userEmail.equalsIgnoreCase(email)) {
                        result.add(share);
                    }
                }
                ok.onResponse(result.toArray(new AylaShare[0]));
            }
        });
    }

    private AylaShare find(String shareId) {
        for (AylaShare share : CloudStore.get().data.shares) {
            if (share.id.equals(shareId)) {
                return share;
            }
        }
        return null;
    }
}
