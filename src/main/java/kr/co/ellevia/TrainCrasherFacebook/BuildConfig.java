package kr.co.ellevia.TrainCrasherFacebook;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
