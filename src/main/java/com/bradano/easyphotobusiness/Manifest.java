/*
 * Holds, as a constant, the app's custom JPush message permission name.
 */
package com.bradano.easyphotobusiness;

public final class Manifest {

    public static final class permission {
        public static final java.lang.String JPUSH_MESSAGE = "com.bradano.easyphotobusiness.permission.JPUSH_MESSAGE";
    }
}
