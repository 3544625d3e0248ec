/*
 * Holds one city record as eleven string fields and passes it between Android components through a
 * Parcel. The static strings give a table name and one column name per field. writeToParcel and
 * CREATOR.createFromParcel must handle the fields in the same order, because a Parcel is read back
 * by position, not by name.
 */
package com.galdarix.uhome.starbox.device.city;

import android.os.Parcel;
import android.os.Parcelable;

public class CityInfo implements Parcelable {
    public static String TABLE_NAME = "TCity";
    public static String AREAID = "areaid";
    public static String COUNEN = "counen";
    public static String COUNTRY = "country";
    public static String DISTRICTCN = "districtcn";
    public static String DISTRICTEN = "districten";
    public static String LONGTITUDE="longitude";
    public static String LATITUDE="latitude";
    public static String NAMECN = "namecn";
    public static String NAMEEN = "nameen";
    public static String PROVCN = "provcn";
    public static String PROVEN = "proven";
    public String areaid;
    public String counen;
    public String country;
    public String districtcn;
    public String districten;
    public String longtitude;
    public String latitude;
    public String namecn;
    public String nameen;
    public String provcn;
    public String proven;
    /**
     * Leaves every field null; createFromParcel relies on this and fills the fields one by one
     * afterwards.
     */
    public CityInfo() {
    }

    /**
     * Arguments follow the parcel layout order, so longtitude comes before latitude.
     */
    public CityInfo(String areaid, String counen, String country,
                    String districtcn, String districten,String longtitude, String latitude,
                    String namecn, String nameen, String provcn, String proven) {
        this.areaid = areaid;
        this.counen = counen;
        this.country = country;
        this.districtcn = districtcn;
        this.districten = districten;
        this.longtitude = longtitude;
        this.latitude = latitude;
        this.namecn = namecn;
        this.nameen = nameen;
        this.provcn = provcn;
        this.proven = proven;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the parcel format. Adding or reordering a field needs the same change in
        // createFromParcel, or each later value lands in the wrong field. writeString accepts
        // null, so unset fields come back as null.
        dest.writeString(areaid);
        dest.writeString(counen);
        dest.writeString(country);
        dest.writeString(districtcn);
        dest.writeString(districten);
        dest.writeString(longtitude);
        dest.writeString(latitude);
        dest.writeString(namecn);
        dest.writeString(nameen);
        dest.writeString(provcn);
        dest.writeString(proven);


    }

    public static final Creator<CityInfo> CREATOR = new Creator<CityInfo>() {

        @Override
        public CityInfo createFromParcel(Parcel source) {
            // Reads must mirror writeToParcel exactly; for example, swapping the two coordinate
            // reads would put the latitude text into longtitude.
            CityInfo cityinfo = new CityInfo();
            cityinfo.areaid = source.readString();
            cityinfo.counen = source.readString();
            cityinfo.country = source.readString();
            cityinfo.districtcn = source.readString();
            cityinfo.districten = source.readString();
            cityinfo.longtitude = source.readString();
            cityinfo.latitude = source.readString();
            cityinfo.namecn = source.readString();
            cityinfo.nameen = source.readString();
            cityinfo.provcn = source.readString();
            cityinfo.proven = source.readString();
            return cityinfo;
        }

        @Override
        public CityInfo[] newArray(int size) {
            // Returns an array of nulls of the requested size, which the Creator contract uses for
            // unmarshalling arrays.
            return new CityInfo[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero means no special contents, such as file descriptors, are written.
        return 0;
    }

}
