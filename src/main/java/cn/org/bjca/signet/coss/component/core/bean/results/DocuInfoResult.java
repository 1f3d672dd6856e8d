/*
 * Result bean extending SignetBaseResult with four strings: docuURL, docuStatus, location and
 * persionSingImage. Each getter returns exactly what the matching setter last stored, or null
 * before any call. docuStatus is free text here, and no fixed set of values is enforced.
 */
package cn.org.bjca.signet.coss.component.core.bean.results;

public class DocuInfoResult extends SignetBaseResult {
    public String getDocuURL() {
        return docuURL;
    }

    public void setDocuURL(String docuURL) {
        this.docuURL = docuURL;
    }

    public String getDocuStatus() {
        return docuStatus;
    }

    public void setDocuStatus(String docuStatus) {
        this.docuStatus = docuStatus;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getPersionSingImage() {
        return persionSingImage;
    }

    public void setPersionSingImage(String persionSingImage) {
        this.persionSingImage = persionSingImage;
    }

    private String docuURL;
    private String docuStatus;
    private String location;
    private String persionSingImage;
}
