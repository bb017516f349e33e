/*
 * Validates contact strings typed by users with anchored regular expressions. Each check returns
 * false on null and trims surrounding whitespace before matching.
 */
package com.zaldeza.isofoobusiness.utils;

import java.util.regex.Pattern;

public class PhoneUtil {
    /** 11-digit mainland mobile number starting with 13-19. */
    public static boolean isMobileNO(String mobiles) {
        return mobiles != null && Pattern.matches("^1[3-9]\\d{9}$", mobiles.trim());
    }

    public static boolean isEmail(String email) {
        return email != null && Pattern.matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$", email.trim());
    }
}
