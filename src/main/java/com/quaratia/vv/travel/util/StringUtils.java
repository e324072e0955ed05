/*
 * Small string helpers for blank checks, zero padding, masking and timestamp display. Throughout,
 * "blank" means null or only whitespace.
 */
package com.quaratia.vv.travel.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class StringUtils {
    public static String padZero(int number) {
        // Worked values: 5 gives "05" and 12 gives "12". 0 and negative numbers come back
        // unpadded, because only 1 to 9 get a leading zero.
        return number > 0 && number < 10 ? "0" + number : number + "";
    }

    /**
     * For example, "abcdefg" becomes "***********cdefg", and blank input becomes "".
     */
    public static String maskTail(String str) {
        if (str == null || "".equals(str.trim())) {
            str = "";
        } else {
            // Keeps the last five characters, or the whole input when it is shorter.
            str = "***********" + str.substring(Math.max(0, str.length() - 5)).trim();
        }
        return str;
    }

    public static String maskPhone(String phone) {
        if (phone == null || "".equals(phone.trim()))   {
            phone = "";
        } else {
            if (ValidateUtils.isPhoneNumber(phone)) {
                // For example, "13812345678" becomes "138****5678". Input that is not blank but
                // that ValidateUtils does not accept as a phone number is returned unchanged.
                phone = phone.substring(0, 3).trim() + "****" + phone.substring(phone.length() - 4).trim();
            }
        }
        return phone;
    }

    public static String nullToEmpty(String str) {
        // Input that is not blank is returned as given, without trimming.
        return (str == null || "".equals(str.trim())) ? "" : str;
    }

    public static boolean isBlank(String str) {
        return null == str || "".equals(str.trim());
    }

    /**
     * Returns "暂无" for a null, zero or negative timestamp. Otherwise the time is formatted with a
     * new SimpleDateFormat on each call, in the default locale and time zone.
     */
    public static String formatTimestamp(Long timestamp, String pattern) {
        String formattedDate = "暂无";
        if (timestamp != null && timestamp > 0) {
            Date date = new Date(timestamp);
            SimpleDateFormat sdf = new SimpleDateFormat(pattern);
            formattedDate = sdf.format(date);
        }
        return formattedDate;
    }
}
