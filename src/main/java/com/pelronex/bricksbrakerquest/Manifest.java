/*
 * Declares the package's C2D_MESSAGE permission name as a constant.
 */
package com.pelronex.bricksbrakerquest;

public final class Manifest {
    public static final class permission {
        public static final java.lang.String C2D_MESSAGE = "com.pelronex.bricksbrakerquest.permission.C2D_MESSAGE";
    }
}
