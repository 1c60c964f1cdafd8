/*
 * Defines this app's C2D_MESSAGE permission name as a string constant.
 */
package com.rennetec.bigdiscounts;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.rennetec.bigdiscounts.permission.C2D_MESSAGE";
    }
}
