/*
 * A Serializable holder with no logic, one plain getter and setter per field. It carries a user's
 * message and fan counts and the new ones of each, plus estate, property type, user id and user
 * name. Fields keep whatever value was last assigned.
 */
package com.garrivio.app.activities.matter;

import java.io.Serializable;

public class MatterStatisticsEntity implements Serializable {
    /**
     * The field names are capitalized, while the accessors use camel case; for example,
     * setEstateID writes EstateID.
     */
    private int EstateID;
    private int MsgCount;
    private int FansCount;
    private int NewFansCount;
    private int UserID;
    private int NewMsgCount;
    private int PropertyTypeID;
    /**
     * The int fields default to 0 until set; UserName, the only reference field, defaults to null.
     */
    private String UserName;

    public int getEstateID() {
        return EstateID;
    }

    public void setEstateID(int estateID) {
        EstateID = estateID;
    }


    public int getPropertyTypeID() {
        return PropertyTypeID;
    }

    public void setPropertyTypeID(int propertyTypeID) {
        PropertyTypeID = propertyTypeID;
    }




    public int getMsgCount() {
        return MsgCount;
    }

    public void setMsgCount(int msgCount) {
        MsgCount = msgCount;
    }

    public int getFansCount() {
        return FansCount;
    }

    public void setFansCount(int fansCount) {
        FansCount = fansCount;
    }

    public int getNewMsgCount() {
        return NewMsgCount;
    }

    public void setNewMsgCount(int newMsgCount) {
        NewMsgCount = newMsgCount;
    }

    public int getNewFansCount() {
        return NewFansCount;
    }

    public void setNewFansCount(int newFansCount) {
        NewFansCount = newFansCount;
    }

    public int getUserID() {
        return UserID;
    }

    public void setUserID(int userID) {
        UserID = userID;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }
}
