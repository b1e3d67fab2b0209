package com.zaltefen.amaarherocustomer.model;

import java.io.Serializable;

/**
 * The current promotion as the splash screen reads it from the server. Serializable so it can be
 * handed to the guest menu as one Bundle extra. Every field is a string; promotion_status is
 * parsed as a number by the guest menu (above 0 shows the popup).
 */
public class PromotionModel implements Serializable {

    /**
     * All eight fields start as null and stay so until their setter runs. Only the image URL and
     * status have getters; the other values are write-only here.
     */
    String promotion_id, promotion_code, promotion_title, promotion_description,
            promotion_start_date, promotion_end_date, promotion_image_url, promotion_status;

    public PromotionModel() {
    }

    public void setPromotion_id(String promotion_id) {
        this.promotion_id = promotion_id;
    }

    public void setPromotion_code(String promotion_code) {
        this.promotion_code = promotion_code;
    }

    public void setPromotion_title(String promotion_title) {
        this.promotion_title = promotion_title;
    }

    public void setPromotion_description(String promotion_description) {
        this.promotion_description = promotion_description;
    }

    public void setPromotion_start_date(String promotion_start_date) {
        this.promotion_start_date = promotion_start_date;
    }

    public void setPromotion_end_date(String promotion_end_date) {
        this.promotion_end_date = promotion_end_date;
    }

    public String getPromotion_image_url() {
        return promotion_image_url;
    }

    public void setPromotion_image_url(String promotion_image_url) {
        this.promotion_image_url = promotion_image_url;
    }

    public String getPromotion_status() {
        return promotion_status;
    }

    /**
     * Kept exactly as the server sent it. The numeric test (above 0 shows the popup) is applied
     * only where the guest menu parses it.
     */
    public void setPromotion_status(String promotion_status) {
        this.promotion_status = promotion_status;
    }
}
