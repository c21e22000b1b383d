package jp.garlevio.monmonserver.MsToDoFree;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
