package cn.peldalio.yuxianbao;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
