/*
 * Holds an ID card number plus paths to the ID card's front and back photos and a student card
 * photo; the constructor stores each argument in a public field.
 */
package com.calsalia.channelp.student.bean;

public class SelectIdFinishEvent {
    public String idCardNum;
    public String idCardFrontPhotoPath;
    public String idCardBackPhotoPath;
    public String studentCardPhotoPath;

    public SelectIdFinishEvent(String idCardNum, String idCardFrontPhotoPath, String idCardBackPhotoPath, String studentCardPhotoPath) {
        this.idCardNum = idCardNum;
        this.idCardFrontPhotoPath = idCardFrontPhotoPath;
        this.idCardBackPhotoPath = idCardBackPhotoPath;
        this.studentCardPhotoPath = studentCardPhotoPath;
    }
}
