package com.zaltefen.amaarherocustomer.model;

/**
 * One bike model as the calculators list it in their spinner. Prices and fees are kept as strings
 * and parsed by the calculators. image is the drawable the calculators pass for the model; the
 * spinner row (country_spinner_row) has no picture, so nothing reads it.
 */
public class bikeinfo_model {

    /**
     * bike_id is the row ID and bike_model the ModelID sent with an enquiry.
     */
    String bike_id, bike_model, bike_name, VariantID, bike_price, DownPayment, bike_RegFees;
    /**
     * Drawable resource id. No getter returns it.
     */
    int image;

    /**
     * Every argument is stored as given, with no parsing or null check. A price or fee that is not
     * a number only shows up where a calculator parses it.
     */
    public bikeinfo_model(String bike_id, String bike_model, String bike_name, String VariantID,
                          String bike_price, String DownPayment, String bike_RegFees, int image) {
        this.bike_id = bike_id;
        this.bike_model = bike_model;
        this.bike_name = bike_name;
        this.VariantID = VariantID;
        this.bike_price = bike_price;
        this.DownPayment = DownPayment;
        this.bike_RegFees = bike_RegFees;
        this.image = image;
    }

    public String getBike_id() {
        return bike_id;
    }

    public String getBike_model() {
        return bike_model;
    }

    public String getBike_name() {
        return bike_name;
    }

    public String getVariantID() {
        return VariantID;
    }

    public String getBike_price() {
        return bike_price;
    }

    public String getDownPayment() {
        return DownPayment;
    }

    public String getBike_RegFees() {
        return bike_RegFees;
    }
}
