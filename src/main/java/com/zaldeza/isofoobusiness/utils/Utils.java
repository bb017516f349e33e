package com.zaldeza.isofoobusiness.utils;

public class Utils {
    /** Masks a bank card number for display: only its last four digits stay readable. */
    public static String settoinvisible(String cardNo) {
        if (cardNo == null || cardNo.length() <= 4) {
            return cardNo;
        }
        return "**** **** **** " + cardNo.substring(cardNo.length() - 4);
    }
}
