/*
 * Stand-in for the device-cloud SDK's user: the account data given to signUp.
 */
package com.mitenia.aylasdk;

public class AylaUser {

    String email;
    String firstname;
    String lastname;
    private String password;

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFirstname(String firstname) {
        this.firstname = firstname;
    }

    public void setLastname(String lastname) {
        this.lastname = lastname;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getPassword() {
        return password;
    }
}
