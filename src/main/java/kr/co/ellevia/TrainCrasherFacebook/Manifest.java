/*
 * Holds the app's C2D_MESSAGE permission name as a string constant.
 */
package kr.co.ellevia.TrainCrasherFacebook;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "kr.co.ellevia.TrainCrasherFacebook.permission.C2D_MESSAGE";
    }
}
