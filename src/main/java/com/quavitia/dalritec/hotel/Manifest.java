/*
 * Holds the app's MIPUSH_RECEIVE permission name as a string constant.
 */
package com.quavitia.dalritec.hotel;

public final class Manifest {
    public static final class permission {
        public static final String MIPUSH_RECEIVE = "com.quavitia.dalritec.hotel.permission.MIPUSH_RECEIVE";
    }
}
