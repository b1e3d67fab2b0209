/*
 * Pairs an occupation ID with its OccupationName, both strings, filled by the constructor or the
 * setters.
 */
package com.zaltefen.amaarherocustomer.model;

public class OccupationModel {


    String ID,OccupationName;

    public OccupationModel() {
    }

    /**
     * The lower-case id parameter is stored into the ID field unchecked.
     */
    public OccupationModel(String id,String OccupationName) {
       this.ID=id;
        this.OccupationName=OccupationName;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public void setOccupationName(String occupationName) {
        OccupationName = occupationName;
    }


    public String getID() {
        return ID;
    }

    public String getOccupationName() {
        return OccupationName;
    }


}
