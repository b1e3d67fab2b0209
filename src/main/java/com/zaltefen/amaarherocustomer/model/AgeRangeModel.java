/*
 * Holds one age-range entry as an ARID and an ARName, both strings, that are read back exactly as
 * they were set.
 */
package com.zaltefen.amaarherocustomer.model;

public class AgeRangeModel {


    String ARID,ARName;

    /**
     * Leaves both fields null until the setters fill them.
     */
    public AgeRangeModel() {
    }

    public AgeRangeModel(String ARID,String ARName) {
       this.ARID=ARID;
        this.ARName=ARName;
    }

    public void setARID(String ARID) {
        this.ARID = ARID;
    }

    public void setARName(String ARName) {
        this.ARName = ARName;
    }


    public String getARID() {
        return ARID;
    }

    public String getARName() {
        return ARName;
    }


}
