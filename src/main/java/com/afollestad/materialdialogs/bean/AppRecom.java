/*
 * Holds one app recommendation (icon URL, title, description, package name and weight) and can be
 * passed through either Java serialization or an Android Parcel. CREATOR and the Parcel
 * constructor rebuild an instance from the field order that writeToParcel writes.
 */
package com.afollestad.materialdialogs.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class AppRecom implements Serializable, Parcelable {

    public static final Parcelable.Creator<AppRecom> CREATOR = new Parcelable.Creator<AppRecom>() {
                                                       @Override
                                                       public AppRecom createFromParcel(Parcel source) {
                                                           return new AppRecom(source);
                                                       }

                                                       @Override
                                                       public AppRecom[] newArray(int size) {
                                                           return new AppRecom[size];
                                                       }
                                                   };

    public String icon_url;
    public String title;
    public String description;
    public String package_name;
    public int weight;

    /**
     * The public no-argument constructor leaves every field null or 0, to be filled directly.
     */
    public AppRecom(){

    }

    @Override
    public boolean equals(Object obj) {
        if(obj == null){
            return false;
        }
        if(obj instanceof AppRecom){
            AppRecom oAppRecom = (AppRecom)obj;
            // Equality depends only on package_name, so two recommendations for the same package
            // count as equal even when their title or weight differ.
            return oAppRecom.package_name.equals(package_name);
        }
        return false;
    }

    @Override
    public int describeContents() {
        // Returns 0 because the parcel holds only strings and an int, with no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order must match the read order in the Parcel constructor. Reordering one
        // side without the other would put values into the wrong fields.
        dest.writeString(icon_url);
        dest.writeString(title);
        dest.writeString(description);
        dest.writeString(package_name);
        dest.writeInt(weight);
    }

    public AppRecom(Parcel in) {

        icon_url = in.readString();
        title = in.readString();
        description = in.readString();
        package_name = in.readString();
        weight = in.readInt();
    }
}
