package com.alribex.lib.userinfo_module.utils;

/**
 * The values the server's field definitions (UserFields) use.
 */
public class UserUtils {

    /**
     * "Yes" of the int flags isAllowModify, isNecessary and isShowNotice.
     */
    public static final int IS_ALLOW_MODIFY = 1;

    /**
     * fieldType of the free-text fields that have a format.
     */
    public static final int USER_INFO_TYPE_PHONE = 2;
    public static final int USER_INFO_TYPE_EMAIL = 3;
    public static final int USER_INFO_TYPE_IDCARD = 4;

    /**
     * euiFiledName of the ID card's place (province, then city: a two-level picker).
     */
    public static final String ID_CARD = "idCardAddress";

    /**
     * euiFiledName of the ID card number, shown masked.
     */
    public static final String ID_CARD_TRUE = "idCard";

    private UserUtils() {
    }
}
