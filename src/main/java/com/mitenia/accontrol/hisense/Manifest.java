/*
 * Exposes a single permission name as a compile-time String constant, grouped under the nested
 * permission class.
 */
package com.mitenia.accontrol.hisense;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.accontrol.york.america.hisense.permission.C2D_MESSAGE";
    }
}
