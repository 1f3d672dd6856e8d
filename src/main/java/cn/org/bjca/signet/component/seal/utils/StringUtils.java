package cn.org.bjca.signet.component.seal.utils;

public class StringUtils {
    public static boolean isNullOrEmpty(String s) {
        if (s == null || s.isEmpty())
            return true;
        return false;
    }
}
