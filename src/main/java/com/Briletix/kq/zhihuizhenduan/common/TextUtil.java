/*
 * Static string helpers for null/empty checks, URL handling, substring extraction and two-digit
 * number formatting. isEmpty treats null, "" and the literal text "null" alike, and the URL and
 * substring helpers use it as their guard. The extraction helpers catch exceptions from split and
 * substring, print the stack trace and return null or "" instead of throwing.
 */
package com.briletix.kq.zhihuizhenduan.common;

import android.text.TextUtils;

import java.text.DecimalFormat;

public class TextUtil {
    /**
     * 判断字符串是否为空或是"null"
     *
     * @param strName
     * @return
     */
    public static boolean isEmpty(String strName) {
        boolean flag = false;
        // The four-letter text "null" counts as empty, just like a real null reference.
        if (strName == null || strName.equals("") || strName.equals("null")
                ) {
            flag = true;
        }
        return flag;
    }

    /**
     * 判断字符串是否是图片链接（待讨论）
     *
     * @param imgUrl
     * @return
     */
    public static boolean isImgUrl(String imgUrl) {
        return !isEmpty(imgUrl) && imgUrl.contains("http");

    }

    /**
     * 是否是网址链接
     *
     * @param url
     * @return
     */
    public static boolean isHttpUrl(String url) {
        return !isEmpty(url) && url.contains("http");
    }

    /**
     * 获取网址中的IP
     *
     * @param url
     * @return
     */
    public static String getUrlIp(String url) {
        if (!isEmpty(url)) {
            int start = url.indexOf("//") + 2;
            int end = url.lastIndexOf(":");
            if (end < start) {
                end = url.indexOf("/", start);
                if (end < 0) {
                    end = url.length();
                }
            }
            return url.substring(start, end);
        }
        return "";

    }

    public static String[] getSplit(String all, String regex) {
        String[] cars = null;
        try {
            // split treats regex as a regular expression, so "." or "|" must be escaped; a null
            // all or an invalid pattern is caught and null is returned.
            cars = all.split(regex);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cars;
    }

    /**
     * Cuts out text between startStr and endStr, using first occurrences or, when inverted, last
     * occurrences. The +1 skips exactly one character, which fits one-character markers: "a[b]c"
     * with "[" and "]" gives "b". A missing start marker gives -1+1, so the cut starts at 0; a
     * missing end marker throws, and the method returns "".
     */
    public static String getPartString(String all, String startStr, String endStr, boolean inverted) {
        String result = "";
        try {
            if (!isEmpty(all)) {
                if (inverted) {
                    if (!isEmpty(startStr) && !isEmpty(endStr)) {//按解析出来的开头第一个分割获取
                        // Inverted example: "a/b/c.jpg" with "/" and "." gives "c".
                        result = all.substring(all.lastIndexOf(startStr) + 1, all.lastIndexOf(endStr));
                    } else {//按解析出来的开头第一个分割获取
                        if (!isEmpty(startStr)) {
                            result = all.substring(all.lastIndexOf(startStr) + 1);
                        } else if (!isEmpty(endStr)) {
                            result = all.substring(0, all.lastIndexOf(endStr));
                        }
                    }

                } else {
                    if (!isEmpty(startStr) && !isEmpty(endStr)) {//按解析出来的开头第一个分割获取
                        result = all.substring(all.indexOf(startStr) + 1, all.indexOf(endStr));
                    } else {//按解析出来的开头第一个分割获取
                        if (!isEmpty(startStr)) {
                            result = all.substring(all.indexOf(startStr) + 1);
                        } else if (!isEmpty(endStr)) {
                            // Only endStr given: keeps everything before its first occurrence. If
                            // both markers are empty, result stays "".
                            result = all.substring(0, all.indexOf(endStr));
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static String getLastString(String all, String startStr) {
        String result = "";
        try {
            if (!isEmpty(all) && !isEmpty(startStr)) {//按解析出来的开头第一个分割获取
                // "a/b/c.jpg" with "/" gives "c.jpg"; when startStr is absent, lastIndexOf is -1,
                // so the whole string comes back.
                result = all.substring(all.lastIndexOf(startStr) + 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static String getFinallyString(String all) {
        String result = "";
        if (!TextUtils.isEmpty(all) && all.length() >= 1) {
            // Returns the last character as a String, e.g. "abc" gives "c"; null or empty input
            // gives "".
            result = all.substring(all.length() - 1);
        }
        return result;
    }

    /**
     * 补0
     * @param m
     * @return
     */
    public static String getTheUnitZeroize(int m) {
        String result = m + "";
        try {
            // Pattern "00" pads to at least two digits: 5 gives "05", 12 stays "12", 123 stays
            // "123", -5 gives "-05". If formatting throws, the plain m+"" value is kept.
            DecimalFormat df = new DecimalFormat("00");
            result = df.format(m);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

}
