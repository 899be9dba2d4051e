/*
 * Describes one purchasable package of patterns: its title, photo, background colour, prices and
 * purchase names for the 2- and 4-camera versions, which of those was bought, and its patterns.
 * Gson fills it from JSON, with SerializedName mapping snake_case keys onto fields, and
 * Package$$Parcelable copies the same package-private fields into a Parcel. Two packages count as
 * equal when their titles match, regardless of every other field.
 */
package com.elretec.taekwondo.model;

import android.graphics.Color;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Package {

    String title;
    @SerializedName("package_photo")
    String packagePhoto;
    @SerializedName("bg_color")
    String bgColor;
    String price2Cams;
    String price4Cams;
    @SerializedName("iap_name_2_cams")
    String iapName2Cams;
    @SerializedName("iap_name_4_cams")
    String iapName4Cams;
    @SerializedName("bought_2_cams")
    boolean bought2Cams;
    @SerializedName("bought_4_cams")
    boolean bought4Cams;
    List<Pattern> patterns;

    boolean dots;
    @SerializedName("is_kick")
    boolean isKick;

    public Package(String title, List<Pattern> patterns) {
        this.title = title;
        this.patterns = patterns;
    }

    public Package() {}

    public String getPackagePhoto() {
        return packagePhoto;
    }

    /**
     * A null colour yields 0; otherwise Color.parseColor reads strings such as "#FF0000" and
     * throws IllegalArgumentException on text it cannot parse.
     */
    public int getColor() {
        if(bgColor != null) {
            return Color.parseColor(bgColor);
        }
        return 0;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Cuts the title at the first " Package", so "Basic Package" gives "Basic"; a title that
     * starts with " Package" or lacks it is returned whole, and title must not be null.
     */
    public String getTitleWithoutPackage() {
        int packageIndex = title.indexOf(" Package");
        if(packageIndex > 0) {
            return title.substring(0 , packageIndex);
        }
        return title;
    }

    public List<Pattern> getPatterns() {
        return patterns;
    }

    public boolean isDots() {
        return dots;
    }

    /**
     * Joins the pattern names with single spaces and trims the result; an empty list gives an
     * empty string and a null list throws NullPointerException.
     */
    public String getPatternsNames() {
        String text = "";
        for (Pattern p : patterns) {
            text += p.getName() + " ";
        }
        return text.trim();
    }

    /**
     * Numbers each name from 1, so patterns named A and B give "1. A 2. B".
     */
    public String getKicksNames() {
        String text = "";
        int counter = 0;
        for (Pattern p : patterns) {
            text += (++counter) + ". " + p.getName() + " ";
        }
        return text.trim();
    }

    @Override
    public String toString() {
        return "Package{" +
                "title='" + title + '\'' +
                ", packagePhoto='" + packagePhoto + '\'' +
                ", bgColor='" + bgColor + '\'' +
                ", price2Cams='" + price2Cams + '\'' +
                ", price4Cams='" + price4Cams + '\'' +
                ", iapName2Cams='" + iapName2Cams + '\'' +
                ", iapName4Cams='" + iapName4Cams + '\'' +
                ", bought2Cams=" + bought2Cams +
                ", bought4Cams=" + bought4Cams +
                '}';
    }

    public void setPrice2Cams(String price2Cams) {
        this.price2Cams = price2Cams;
    }

    public void setPrice4Cams(String price4Cams) {
        this.price4Cams = price4Cams;
    }

    public void setBought2Cams(boolean bought2Cams) {
        this.bought2Cams = bought2Cams;
    }

    public void setBought4Cams(boolean bought4Cams) {
        this.bought4Cams = bought4Cams;
    }

    public boolean isBought4Cams() {
        return bought4Cams;
    }

    public boolean isBought2Cams() {
        return bought2Cams;
    }

    /**
     * True when either camera version has been bought.
     */
    public boolean isBought() {
        return isBought2Cams() || isBought4Cams();
    }

    public String getBgColor() {
        return bgColor;
    }

    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }

    public void setKick(boolean kick) {
        isKick = kick;
    }

    public boolean isKick() {
        return isKick;
    }

    public void setPatterns(List<Pattern> patterns) {
        this.patterns = patterns;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPrice2Cams() {
        return price2Cams;
    }

    public String getPrice4Cams() {
        return price4Cams;
    }

    public String getIapName2Cams() {
        return iapName2Cams;
    }

    public String getIapName4Cams() {
        return iapName4Cams;
    }

    public void setDots(boolean dots) {
        this.dots = dots;
    }

    /**
     * When both flags are set the 2-camera answer wins; with neither set it returns 0.
     */
    public int getCamsBought() {
        if(bought2Cams) {
            return 2;
        } else if(bought4Cams) {
            return 4;
        } else {
            return 0;
        }
    }

    /**
     * Only title is compared and hashCode hashes only title, so changing a package's title while
     * it sits in a hash-based collection moves it to a different bucket.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || Package.class != o.getClass()) return false;

        Package aPackage = (Package) o;

        return title != null ? title.equals(aPackage.title) : aPackage.title == null;

    }

    @Override
    public int hashCode() {
        return title != null ? title.hashCode() : 0;
    }

}
