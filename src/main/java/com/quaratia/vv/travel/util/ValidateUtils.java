/*
 * matches needs the whole string to fit, so 12345678901 passes, 012345678901 fails and null gives
 * false.
 */
package com.quaratia.vv.travel.util;

public class ValidateUtils {
    /**
     * A mainland mobile number: eleven digits starting with 1.
     */
    public static boolean isPhoneNumber(String phone) {
        return phone != null && phone.matches("1\\d{10}");
    }
}
