/*
 * Checks input formats with regular expressions, and each method treats null or empty input as
 * invalid. checkPhoneNumAndOtherInfo also shows a toast on failure, while the others only return a
 * boolean.
 */
package com.calsalia.channelp.common.util;

import android.support.annotation.StringRes;
import android.text.TextUtils;

/**
 * 输入格式校验
 */
public class RegexUtil {

    /**
     * 身份证号：15位数字，或17位数字加一位数字/X
     */
    public static boolean checkIdCard(String idCard) {
        if (TextUtils.isEmpty(idCard)) {
            return false;
        }
        // The first pattern is the 15-digit form with a two-digit year. The second is 18
        // characters: six area digits, a 18/19/20 century, year, month, day, three digits, then a
        // digit or X, for example an area code followed by 19900307, three digits and X.
        return idCard.matches("^[1-9]\\d{5}\\d{2}(0[1-9]|1[0-2])(0[1-9]|[12]\\d|3[01])\\d{3}$")
                || idCard.matches("^[1-9]\\d{5}(18|19|20)\\d{2}(0[1-9]|1[0-2])(0[1-9]|[12]\\d|3[01])\\d{3}[\\dXx]$");
    }

    /**
     * 任一项为空时提示hint；第一项（手机号）格式不对时提示输入正确的手机号
     *
     * @return true 表示校验通过
     */
    public static boolean checkPhoneNumAndOtherInfo(@StringRes int hint, String... values) {
        // A null or empty varargs array counts as a missing field.
        if (values == null || values.length == 0) {
            UiUtil.showToast(hint);
            return false;
        }
        for (String value : values) {
            // Whitespace-only values are rejected too.
            if (TextUtils.isEmpty(value) || TextUtils.isEmpty(value.trim())) {
                UiUtil.showToast(hint);
                return false;
            }
        }
        // Only the first value is checked as a phone number, after trimming, and only once every
        // value is non-blank, so the hint toast comes first.
        if (!isPhoneLegal(values[0].trim())) {
            UiUtil.showToast("请输入正确的手机号码");
            return false;
        }
        return true;
    }

    /**
     * 大陆手机号：1开头的11位数字
     */
    public static boolean isPhoneLegal(String phone) {
        return !TextUtils.isEmpty(phone) && phone.matches("^1\\d{10}$");
    }

    /**
     * 短信验证码：6位数字
     */
    public static boolean checkIdentifyingCode(String code) {
        return !TextUtils.isEmpty(code) && code.matches("^\\d{6}$");
    }

    /**
     * 银行卡号：16到19位数字
     */
    public static boolean checkBankCard(String bankCard) {
        return !TextUtils.isEmpty(bankCard) && bankCard.matches("^\\d{16,19}$");
    }

    /**
     * 银行卡账户密码：6位数字
     */
    public static boolean checkModifyBankCardPsw(String psw) {
        return !TextUtils.isEmpty(psw) && psw.matches("^\\d{6}$");
    }
}
