/*
 * Stand-in for the device-cloud SDK's login manager: accounts in the in-process cloud. signUp
 * stores an unconfirmed account and logs the confirmation mail with its token, confirmSignUp
 * confirms it, signIn checks the auth provider and opens the named session, and the password
 * reset mails a reset token the same way.
 */
package com.mitenia.aylasdk;

import com.android.volley.Response;
import com.mitenia.aylasdk.auth.AylaAuthProvider;
import com.mitenia.aylasdk.auth.AylaAuthorization;
import com.mitenia.aylasdk.error.AylaError;
import com.mitenia.aylasdk.error.ErrorListener;
import com.mitenia.aylasdk.util.ObjectUtils;

public class AylaLoginManager {

    private static final String CONFIRM_TEXT = "Enter this code in the app to confirm your account.";

    AylaLoginManager() {
    }

    public void signIn(final AylaAuthProvider provider, final String sessionName,
                       final Response.Listener<AylaAuthorization> ok, ErrorListener err) {
        CloudStore.later(err, new CloudStore.Call() {
            @Override
            public void run() throws AylaError {
                if (provider == null) {
                    throw new AylaError(AylaError.ErrorType.AuthError, "{\"error\":\"You need to sign in.\"}");
                }
                String email = provider.authenticate();
                MiteNia miteNia = MiteNia.sharedInstance();
                AylaSessionManager session = miteNia.sessions.get(sessionName);
                if (session == null || !session.email.equals(email)) {
                    if (session != null) {
                        session.close();
                    }
                    session = new AylaSessionManager(email, CloudStore.get().issueToken(email));
                    miteNia.sessions.put(sessionName, session);
                }
                ok.onResponse(new AylaAuthorization(session.token));
            }
        });
    }

    public void signUp(final AylaUser user, final AylaEmailTemplate template,
                       final Response.Listener<AylaUser> ok, ErrorListener err) {
        CloudStore.later(err, new CloudStore.Call() {
            @Override
            public void run() throws AylaError {
                CloudStore store = CloudStore.get();
                if (user.email == null || user.email.trim().isEmpty()) {
                    throw CloudStore.error("{\"email\":[\"can't be blank\"]}");
                }
                if (user.getPassword() == null) {
                    throw CloudStore.error("{\"password\":[\"can't be blank\"]}");
                }
                if (store.account(user.email.trim()) != null) {
                    throw CloudStore.error("{\"email\":[\"has already been taken\"]}");
                }
                CloudStore.Account account = new CloudStore.Account();
                account.email = user.email.trim();
                account.password = user.getPassword();
                account.firstname = user.firstname;
                account.lastname = user.lastname;
                account.confirmationToken = ObjectUtils.generateRandomToken(8);
                store.data.accounts.add(account);
                store.save();
                store.mail(account.email, template, CONFIRM_TEXT, account.confirmationToken);
                ok.onResponse(user);
            }
        });
    }

    public void confirmSignUp(final String token, final Response.Listener<AylaAPIRequest.EmptyResponse> ok,
                              ErrorListener err) {
        CloudStore.later(err, new CloudStore.Call() {
            @Override
            public void run() throws AylaError {
                CloudStore store = CloudStore.get();
                for (CloudStore.Account account : store.data.accounts) {
                    if (!account.confirmed && account.confirmationToken.equals(token)) {
                        account.confirmed = true;
                        account.confirmationToken = null;
                        store.save();
                        ok.onResponse(new AylaAPIRequest.EmptyResponse());
                        return;
                    }
                }
                throw CloudStore.error("{\"confirmation_token\":[\"is invalid\"]}");
            }
        });
    }

    public void resendConfirmationEmail(final String email, final AylaEmailTemplate template,
                                        final Response.Listener<AylaAPIRequest.EmptyResponse> ok,
                                        ErrorListener err) {
        CloudStore.later(err, new CloudStore.Call() {
            @Override
            public void run() throws AylaError {
                CloudStore store = CloudStore.get();
                CloudStore.Account account = store.account(email == null ? "" : email.trim());
                if (account == null) {
                    throw CloudStore.error("{\"email\":[\"not found\"]}");
                }
                if (account.confirmed) {
                    throw CloudStore.error("{\"email\":[\"was already confirmed, please try signing in\"]}");
                }
                store.mail(account.email, template, CONFIRM_TEXT, account.confirmationToken);
                ok.onResponse(new AylaAPIRequest.EmptyResponse());
            }
        });
    }

    public void requestPasswordReset(final String email, final AylaEmailTemplate template,
                                     final Response.Listener<AylaAPIRequest.EmptyResponse> ok,
                                     ErrorListener err) {
        CloudStore.later(err, new CloudStore.Call() {
            @Override
            public void run() throws AylaError {
                CloudStore store = CloudStore.get();
                CloudStore.Account account = store.account(email == null ? "" : email.trim());
                if (account == null) {
                    throw CloudStore.error("{\"email\":[\"not found\"]}");
                }
                account.resetToken = ObjectUtils.generateRandomToken(8);
                store.save();
                store.mail(account.email, template, "Enter this code in the app to choose a new password.",
                        account.resetToken);
                ok.onResponse(new AylaAPIRequest.EmptyResponse());
            }
        });
    }

    public void resetPassword(final String newPassword, final String token,
                              final Response.Listener<AylaAPIRequest.EmptyResponse> ok, ErrorListener err) {
        CloudStore.later(err, new CloudStore.Call() {
            @Override
            public void run() throws AylaError {
                CloudStore store = CloudStore.get();
                for (CloudStore.Account account : store.data.accounts) {
                    if (account.resetToken != null && account.resetToken.equals(token)) {
                        account.password = newPassword;
                        account.resetToken = null;
                        store.save();
                        ok.onResponse(new AylaAPIRequest.EmptyResponse());
                        return;
                    }
                }
                throw CloudStore.error("{\"reset_password_token\":[\"is invalid\"]}");
            }
        });
    }
}
