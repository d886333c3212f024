/*
 * Holds a share owner's email and names; @Expose lets Gson include each field.
 */
package com.mitenia.aylasdk;

import com.google.gson.annotations.Expose;

/**
 * Class for AylaShareOwnerProfile
 */
public class AylaShareOwnerProfile {
    @Expose
    public String email;
    @Expose
    public String firstName;
    @Expose
    public String lastName;
}
