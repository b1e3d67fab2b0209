/*
 * Holds one thana record as six strings, keeping Latitude and Longitude as text, so any numeric or
 * location use must parse them first. Unlike the district and division models, its toString lists
 * every field rather than a display name, so a list that labels items by toString would show the
 * whole record.
 */
package com.zaltefen.amaarherocustomer.model;

public class ThanaModel {

    String ThanaID,TownName,DistID,Latitude,Longitude,IsActive;

    /**
     * Leaves all six fields null until setters run.
     */
    public ThanaModel() {
    }

    /**
     * The values are taken in field order and all are String, so swapped arguments compile without
     * any error.
     */
    public ThanaModel(String ThanaID,String TownName,String DistID,String Latitude,String Longitude,String IsActive) {

        this.ThanaID=ThanaID;
        this.TownName=TownName;
        this.DistID=DistID;
        this.Latitude=Latitude;
        this.Longitude=Longitude;
        this.IsActive=IsActive;

    }

    public String getThanaID() {
        return ThanaID;
    }

    public void setThanaID(String thanaID) {
        ThanaID = thanaID;
    }

    public String getTownName() {
        return TownName;
    }

    public void setTownName(String townName) {
        TownName = townName;
    }

    public String getDistID() {
        return DistID;
    }

    public void setDistID(String distID) {
        DistID = distID;
    }

    public String getLatitude() {
        return Latitude;
    }

    public void setLatitude(String latitude) {
        Latitude = latitude;
    }

    public String getLongitude() {
        return Longitude;
    }

    public void setLongitude(String longitude) {
        Longitude = longitude;
    }

    public String getIsActive() {
        return IsActive;
    }

    public void setIsActive(String isActive) {
        IsActive = isActive;
    }

    /**
     * Gives a debug string such as ThanaModel{ThanaID='7', TownName='...', ...}, with each value
     * in single quotes; a null field appears as the text null, as in DistID='null'.
     */
    @Override
    public String toString() {
        return "ThanaModel{" +
                "ThanaID='" + ThanaID + '\'' +
                ", TownName='" + TownName + '\'' +
                ", DistID='" + DistID + '\'' +
                ", Latitude='" + Latitude + '\'' +
                ", Longitude='" + Longitude + '\'' +
                ", IsActive='" + IsActive + '\'' +
                '}';
    }
}
