/*
 * Holds the app's custom permission names as string constants for use in code.
 */
package com.zendarix.myappointments;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.zendarix.myappointments.permission.C2D_MESSAGE";
        public static final String MAPS_RECEIVE = "com.zendarix.myappointments.permission.MAPS_RECEIVE";
    }
}
