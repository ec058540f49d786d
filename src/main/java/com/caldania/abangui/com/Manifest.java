/*
 * Holds the custom C2D_MESSAGE permission name as a compile-time constant.
 */
package com.caldania.abangui.com;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.caldania.abangui.com.permission.C2D_MESSAGE";
    }
}
