/*
 * Stand-in for PermissionGen's @PermissionSuccess: marks the public no-arg method of an activity that
 * PermissionGen calls when the permissions asked for under requestCode are all granted.
 */
package kr.co.namee.permissiongen;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface PermissionSuccess {
    int requestCode();
}
