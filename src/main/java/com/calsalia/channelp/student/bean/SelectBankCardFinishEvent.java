/*
 * Holds a bank card number, card photo path and password; the constructor stores the three
 * arguments in public, mutable fields.
 */
package com.calsalia.channelp.student.bean;

public class SelectBankCardFinishEvent {
    public String bankCardNum;
    public String bankCardPhotoPath;
    public String password;

    public SelectBankCardFinishEvent(String bankCardNum, String bankCardPhotoPath, String password) {
        this.bankCardNum = bankCardNum;
        this.bankCardPhotoPath = bankCardPhotoPath;
        this.password = password;
    }
}
