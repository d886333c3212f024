/*
 * Constants for the password reset email: its subject line and template identifier.
 */
package com.mitenia.accontrol.hisense.util;

public class EmailTemplate
{
    public static final String Subject = "Reset Your Password";
    public static final String TemplateId = "password_reset_custom";
}
