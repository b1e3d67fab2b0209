/*
 * Describes one document file as six private strings, all set by a single constructor and
 * changeable later through setters. IsDelete and IsUpload are kept as text, not booleans, so
 * callers must compare their string values themselves. toString is not overridden, so printing an
 * instance shows the default class-and-hash form.
 */
package com.zaltefen.amaarherocustomer.model;

public class DocumentFileModel {
    private String FileID;
    private String FileName;
    /**
     * Stored exactly as supplied; this class never builds, checks or opens the link.
     */
    private String DownloadLink;
    private String Remarks;
    private String IsDelete;
    private String IsUpload;

    /**
     * This is the only constructor, so all six values are required when the object is made; null
     * arguments are kept as they are.
     */
    public DocumentFileModel(String FileID,String FileName,String DownloadLink,String Remarks,String IsDelete,String IsUpload) {
        this.FileID = FileID;
        this.FileName = FileName;
        this.DownloadLink = DownloadLink;
        this.Remarks = Remarks;
        this.IsDelete = IsDelete;
        this.IsUpload = IsUpload;
    }

    public String getFileID() {
        return FileID;
    }

    public void setFileID(String fileID) {
        FileID = fileID;
    }

    public String getFileName() {
        return FileName;
    }

    public void setFileName(String fileName) {
        FileName = fileName;
    }

    public String getDownloadLink() {
        return DownloadLink;
    }

    public void setDownloadLink(String downloadLink) {
        DownloadLink = downloadLink;
    }

    public String getRemarks() {
        return Remarks;
    }

    public void setRemarks(String remarks) {
        Remarks = remarks;
    }

    public String getIsDelete() {
        return IsDelete;
    }

    public void setIsDelete(String isDelete) {
        IsDelete = isDelete;
    }

    public String getIsUpload() {
        return IsUpload;
    }

    public void setIsUpload(String isUpload) {
        IsUpload = isUpload;
    }
}
