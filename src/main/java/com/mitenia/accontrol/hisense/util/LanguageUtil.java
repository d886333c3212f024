/*
 * Maps twelve language names to their short codes and checks whether a short code is one of those
 * twelve. Matching is case-insensitive in both directions, and Hebrew maps to "iw".
 */
package com.mitenia.accontrol.hisense.util;

public class LanguageUtil
{
    /**
     * Short codes for the supported languages; getShortLanguage and checkShortLanguage repeat
     * these literals instead of using the constants, so a new language must be added in all three
     * places.
     */
    public static final String ENGLISH_SHORT = "en";
    public static final String FRENCH_SHORT = "fr";
    public static final String GERMAN_SHORT = "de";
    public static final String ITALIAN_SHORT = "it";
    public static final String DUTCH_SHORT = "nl";
    public static final String ARABIC_SHORT = "ar";
    public static final String PORTUGUESE_SHORT = "pt";
    public static final String SPANISH_SHORT = "es";
    public static final String POLISH_SHORT = "pl";
    public static final String KOREAN_SHORT = "ko";
    public static final String HEBREW_SHORT = "iw";
    public static final String RUSSIAN_SHORT = "ru";
    /**
     * Display names that getShortLanguage matches case-insensitively.
     */
    public static final String ENGLISH = "English";
    public static final String FRENCH = "French";
    public static final String GERMAN = "German";
    public static final String ITALIAN = "Italian";
    public static final String DUTCH = "Dutch";
    public static final String ARABIC = "Arabic";
    public static final String PORTUGUESE = "Portuguese";
    public static final String RUSSIAN = "Russian";
    public static final String SPANISH = "Spanish";
    public static final String POLISH = "Polish";
    public static final String KOREAN = "Korean";
    public static final String HEBREW = "Hebrew";
    
    /**
     * An unrecognised or null name falls back to "en"; for example, "GERMAN" gives "de" and
     * "Chinese" gives "en". equalsIgnoreCase returns false for null, so no exception is thrown.
     */
    public static String getShortLanguage(final String languageName) {
        String temp = "en";
        if ("English".equalsIgnoreCase(languageName)) {
            temp = "en";
        }
        else if ("French".equalsIgnoreCase(languageName)) {
            temp = "fr";
        }
        else if ("Spanish".equalsIgnoreCase(languageName)) {
            temp = "es";
        }
        else if ("Portuguese".equalsIgnoreCase(languageName)) {
            temp = "pt";
        }
        else if ("Italian".equalsIgnoreCase(languageName)) {
            temp = "it";
        }
        else if ("Dutch".equalsIgnoreCase(languageName)) {
            temp = "nl";
        }
        else if ("German".equalsIgnoreCase(languageName)) {
            temp = "de";
        }
        else if ("Polish".equalsIgnoreCase(languageName)) {
            temp = "pl";
        }
        else if ("Korean".equalsIgnoreCase(languageName)) {
            temp = "ko";
        }
        else if ("Hebrew".equalsIgnoreCase(languageName)) {
            temp = "iw";
        }
        else if ("Arabic".equalsIgnoreCase(languageName)) {
            temp = "ar";
        }
        else if ("Russian".equalsIgnoreCase(languageName)) {
            temp = "ru";
        }
        return temp;
    }
    
    /**
     * True only for the twelve codes getShortLanguage can produce, compared case-insensitively, so
     * "FR" passes while null and "zh" do not.
     */
    public static boolean checkShortLanguage(final String shortLanguage) {
        return "en".equalsIgnoreCase(shortLanguage) || "fr".equalsIgnoreCase(shortLanguage) || "es".equalsIgnoreCase(shortLanguage) || "pt".equalsIgnoreCase(shortLanguage) || "it".equalsIgnoreCase(shortLanguage) || "nl".equalsIgnoreCase(shortLanguage) || "de".equalsIgnoreCase(shortLanguage) || "pl".equalsIgnoreCase(shortLanguage) || "ko".equalsIgnoreCase(shortLanguage) || "iw".equalsIgnoreCase(shortLanguage) || "ar".equalsIgnoreCase(shortLanguage) || "ru".equalsIgnoreCase(shortLanguage);
    }
}
