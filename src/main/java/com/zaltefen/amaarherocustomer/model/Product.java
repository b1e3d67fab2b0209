/*
 * Describes one product by id, title, price and description, plus image data in one of two shapes
 * chosen by the constructor. One shape is an int thumbnail with a single image URL; the other is
 * an image URL with server, folder, full-view status and image-count details. Every value except
 * the thumbnail is a string, so Price and TotalImageCount need parsing before any arithmetic.
 */
package com.zaltefen.amaarherocustomer.model;

public class Product {

    private String ProductID, Title, Price, Description;
    /**
     * This int stays 0 on objects made by the nine-argument constructor; any value passed to the
     * six-argument one is kept without a lookup or check.
     */
    private int Thumbnail;

    private String ImageUrl, ServerUrl, FullViewImageStatus, TotalImageCount, ImgFolderName;

    /**
     * Leaves ServerUrl, FullViewImageStatus, TotalImageCount and ImgFolderName null, so their
     * getters return null for products made here.
     */
    public Product(String ProductID, String Title, String Price, String Description, int Thumbnail, String ImageUrl) {

        this.ProductID = ProductID;
        this.Title = Title;
        this.Price = Price;
        this.Description = Description;
        this.Thumbnail = Thumbnail;
        this.ImageUrl = ImageUrl;

    }

    /**
     * Never sets Thumbnail, so getThumbnail returns 0 for these objects; all nine strings are
     * stored as given.
     */
    public Product(String ProductID, String Title, String Price, String Description, String ImageUrl, String ServerUrl, String FullViewImageStatus, String TotalImageCount, String ImgFolderName) {
        this.ProductID = ProductID;
        this.Title = Title;
        this.Price = Price;
        this.Description = Description;
        this.ImageUrl = ImageUrl;
        this.ServerUrl = ServerUrl;
        this.FullViewImageStatus = FullViewImageStatus;
        this.TotalImageCount = TotalImageCount;
        this.ImgFolderName = ImgFolderName;
    }

    public String getImgFolderName() {
        return ImgFolderName;
    }

    public void setImgFolderName(String imgFolderName) {
        ImgFolderName = imgFolderName;
    }

    public String getServerUrl() {
        return ServerUrl;
    }

    public void setServerUrl(String serverUrl) {
        ServerUrl = serverUrl;
    }

    public String getFullViewImageStatus() {
        return FullViewImageStatus;
    }

    public void setFullViewImageStatus(String fullViewImageStatus) {
        FullViewImageStatus = fullViewImageStatus;
    }

    public String getTotalImageCount() {
        return TotalImageCount;
    }

    public void setTotalImageCount(String totalImageCount) {
        TotalImageCount = totalImageCount;
    }

    public String getImageUrl() {
        return ImageUrl;
    }

    public void setImageUrl(String imageUrl) {
        ImageUrl = imageUrl;
    }

    public String getProductID() {
        return ProductID;
    }

    public void setProductID(String productID) {
        ProductID = productID;
    }

    public String getTitle() {
        return Title;
    }

    public String getDescription() {
        return Description;
    }

    public int getThumbnail() {
        return Thumbnail;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }

    public void setDescription(String Description) {
        this.Description = Description;
    }

    /**
     * Can be called on a product made by either constructor; no other field is cleared or checked
     * when this one changes.
     */
    public void setThumbnail(int Thumbnail) {
        this.Thumbnail = Thumbnail;
    }

    public String getPrice() {
        return Price;
    }

    public void setPrice(String price) {
        Price = price;
    }
}
