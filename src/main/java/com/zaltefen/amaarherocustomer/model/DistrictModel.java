/*
 * Stores one district record as seven strings, with getters and setters for each. toString is
 * overridden to return only DistName, so a display that builds its labels from toString, such as
 * an ArrayAdapter, shows just the name.
 */
package com.zaltefen.amaarherocustomer.model;

public class DistrictModel {

    String DistID,DistName,DPNo,ZID,EditDone,DealerID,DivisionID;

    /**
     * Leaves all seven fields null until setters fill them.
     */
    public DistrictModel() {
    }

    /**
     * The arguments are positional and all are String, so two swapped values still compile and are
     * stored in the wrong fields.
     */
    public DistrictModel(String DistID,String DistName, String DPNo, String ZID, String EditDone,String DealerID,String DivisionID) {

        this.DistID=DistID;
        this.DistName=DistName;
        this.DPNo=DPNo;
        this.ZID=ZID;
        this.EditDone=EditDone;
        this.DealerID=DealerID;
        this.DivisionID=DivisionID;
    }

    public String getDistID() {
        return DistID;
    }

    public void setDistID(String distID) {
        DistID = distID;
    }

    public String getDistName() {
        return DistName;
    }

    public void setDistName(String distName) {
        DistName = distName;
    }

    public String getDPNo() {
        return DPNo;
    }

    public void setDPNo(String DPNo) {
        this.DPNo = DPNo;
    }

    public String getZID() {
        return ZID;
    }

    public void setZID(String ZID) {
        this.ZID = ZID;
    }

    public String getEditDone() {
        return EditDone;
    }

    public void setEditDone(String editDone) {
        EditDone = editDone;
    }

    public String getDealerID() {
        return DealerID;
    }

    public void setDealerID(String dealerID) {
        DealerID = dealerID;
    }

    public String getDivisionID() {
        return DivisionID;
    }

    public void setDivisionID(String divisionID) {
        DivisionID = divisionID;
    }

    /**
     * Returns the field itself, so a district whose name was never set gives null here rather than
     * an empty string.
     */
    @Override
    public String toString() {
        return DistName;
    }

}
