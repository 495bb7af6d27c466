/*
 * Holds the app's custom message permission name as a string constant.
 */
package kr.co.zenranex.sdksample;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="kr.co.zenranex.sdksample.permission.C2D_MESSAGE";
    }
}
