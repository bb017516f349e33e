package com.zaldeza.isofoobusiness.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class Utils {
    /** Now, as the lists show it for their last refresh. */
    public static String getCurrentTime1() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }

    /** Masks a bank card number for display: only its last four digits stay readable. */
    public static String settoinvisible(String cardNo) {
        // Null and numbers of four characters or fewer come back unchanged; "6222021234567890"
        // shows as "**** **** **** 7890".
        if (cardNo == null || cardNo.length() <= 4) {
            return cardNo;
        }
        return "**** **** **** " + cardNo.substring(cardNo.length() - 4);
    }
}
