/*
 * Carries one credit assessment question as five strings that the constructor takes all at once.
 * Nothing is parsed or checked, so Weightage and OrderNo stay text, and any sorting or arithmetic
 * must convert them first.
 */
package com.zaltefen.amaarherocustomer.model;

public class CreditAssesmentQues {

    String QID, Ques, Weightage, Options, OrderNo;

    /**
     * There is no no-argument constructor, so every instance needs all five values up front; null
     * arguments are stored as given.
     */
    public CreditAssesmentQues(String QID, String Ques, String Weightage, String Options, String OrderNo) {
        this.QID = QID;
        this.Ques = Ques;
        this.Weightage = Weightage;
        this.Options = Options;
        this.OrderNo = OrderNo;

    }

    public String getQID() {
        return QID;
    }

    public void setQID(String QID) {
        this.QID = QID;
    }

    public String getQues() {
        return Ques;
    }

    public void setQues(String ques) {
        Ques = ques;
    }

    public String getWeightage() {
        return Weightage;
    }

    public void setWeightage(String weightage) {
        Weightage = weightage;
    }

    public String getOptions() {
        return Options;
    }

    public void setOptions(String options) {
        Options = options;
    }

    public String getOrderNo() {
        return OrderNo;
    }

    public void setOrderNo(String orderNo) {
        OrderNo = orderNo;
    }
}
