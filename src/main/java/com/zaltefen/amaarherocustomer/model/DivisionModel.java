/*
 * Holds one division as three strings: id, name and IsActive. It implements Serializable, so an
 * instance can be written whole through Java serialization, for example as an Android Intent
 * extra.
 */
package com.zaltefen.amaarherocustomer.model;

import java.io.Serializable;

public class DivisionModel implements Serializable {

    String DivisionId,DivisionName,IsActive;

    public DivisionModel() {
    }

    public DivisionModel(String DivisionId, String DivisionName, String IsActive) {

        this.DivisionId=DivisionId;
        this.DivisionName=DivisionName;
        this.IsActive=IsActive;
    }

    public String getDivisionId() {
        return DivisionId;
    }

    public void setDivisionId(String divisionId) {
        DivisionId = divisionId;
    }

    public String getDivisionName() {
        return DivisionName;
    }

    public void setDivisionName(String divisionName) {
        DivisionName = divisionName;
    }

    public String getIsActive() {
        return IsActive;
    }

    public void setIsActive(String isActive) {
        IsActive = isActive;
    }

    /**
     * The display text is the name alone, with the id and IsActive left out; an unset name gives
     * null.
     */
    @Override
    public String toString() {
        return DivisionName;
    }

}
