/*
 * Carries one dealer entry as five strings: SL, name, mobile, address and Facility. It implements
 * Serializable, so the whole object can be passed through Java serialization. Unlike the district
 * and division models, it keeps the default toString.
 */
package com.zaltefen.amaarherocustomer.model;

import java.io.Serializable;

public class FindDealerModel implements Serializable {

    /**
     * These fields are package-private, so classes in the model package can read or change them
     * without going through the getters.
     */
    String SL, DealerName, DealerMobile, DealerAddress,Facility;

    /**
     * Leaves every field null until setters run.
     */
    public FindDealerModel() {
    }

    /**
     * The values are positional and all are String, so the compiler cannot catch, for instance,
     * mobile and address given in swapped order.
     */
    public FindDealerModel(String SL,String DealerName, String DealerMobile, String DealerAddress, String Facility) {
        this.SL = SL;
        this.DealerName = DealerName;
        this.DealerMobile = DealerMobile;
        this.DealerAddress = DealerAddress;
        this.Facility = Facility;
    }

    public String getSL() {
        return SL;
    }

    public void setSL(String SL) {
        this.SL = SL;
    }

    public String getDealerName() {
        return DealerName;
    }

    public void setDealerName(String dealerName) {
        DealerName = dealerName;
    }

    public String getDealerMobile() {
        return DealerMobile;
    }

    public void setDealerMobile(String dealerMobile) {
        DealerMobile = dealerMobile;
    }

    public String getDealerAddress() {
        return DealerAddress;
    }

    public void setDealerAddress(String dealerAddress) {
        DealerAddress = dealerAddress;
    }

    public String getFacility() {
        return Facility;
    }

    public void setFacility(String facility) {
        Facility = facility;
    }
}
