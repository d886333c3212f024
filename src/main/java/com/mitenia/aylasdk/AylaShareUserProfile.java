package com.mitenia.aylasdk;

import com.google.gson.annotations.Expose;

/**
 * This object contains User profile data
 */

public class AylaShareUserProfile {
    @Expose
    public String email;
    @Expose
    public String firstName;
    @Expose
    public String lastName;
}
