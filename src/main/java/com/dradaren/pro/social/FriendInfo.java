/*
 * Holds one friend's social id, name, photo URL and invited flag, and can travel through both Java
 * serialization and Android Parcels. Parcels carry only the three strings, so invited reads back
 * as false after a round trip. Two instances are equal when both have the same non-null social id.
 * The comparator orders friends by name, ignoring case.
 */
package com.dradaren.pro.social;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.Comparator;

public class FriendInfo implements Serializable, Parcelable {
	
	private static final long serialVersionUID = -7721764056233217197L;

	private String social_id;
	private String name;
	private String photo;
	private boolean invited;

    public static final Parcelable.Creator<FriendInfo> CREATOR = new Parcelable.Creator<FriendInfo>() {
    	public FriendInfo createFromParcel(Parcel in) {
        	return new FriendInfo(in); 
    	}
    	
    	public FriendInfo[] newArray(int size) {
        	return new FriendInfo[size];
    	}
	};
	
	/**
	 * Example: "alice" and "Bob" compare negative, so "alice" sorts first; a null name on either
	 * side throws instead of ordering.
	 */
	public static final Comparator<FriendInfo> compara_nombre = new Comparator<FriendInfo>() {
		//Orders the FriendInfo alphabetically by name, ignoring case.
		public int compare(FriendInfo o1, FriendInfo o2) {
			//If they're the same object or if one of them is not a FriendInfo, return 0
			if (o1 == o2 || !(o1 instanceof FriendInfo) || !(o2 instanceof FriendInfo))
			    return 0;
			
			FriendInfo a = (FriendInfo)o1;
			FriendInfo b = (FriendInfo)o2;
			
			String a_name = a.getName();
			String b_name = b.getName();
			
			return (a_name.compareToIgnoreCase(b_name)!=0)?a_name.compareToIgnoreCase(b_name):0;
		}		
	};
	
	/**
	 * Photo starts as an empty string, while social_id and name stay null until set.
	 */
	public FriendInfo() {
		photo = "";
		invited = false;
	}
	
	/**
	 * Strings are read in the order id, name, photo, which must match writeToParcel.
	 */
	public FriendInfo(Parcel in) {
		String[] dataStrings = new String[3];
        in.readStringArray(dataStrings);

        social_id = dataStrings[0];
        name = dataStrings[1];
        photo = dataStrings[2];
	}

	public String getSocialId() {
		return social_id;
	}

	public void setSocialId(String social_id) {
		this.social_id = social_id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
	
	public String getPhotoUrl() {
		return photo;
	}

	public void setPhotoUrl(String photo) {
		this.photo = photo;
	}

	public boolean isInvited() {
		return invited;
	}

	public void setInvited(boolean isInvited) {
		this.invited = isInvited;
	}
	
	@Override
	public String toString() {
		return social_id + "-" + name;
	}
	
	@Override
	public boolean equals(Object o) {
		boolean equals;
		if (o instanceof FriendInfo) {
			FriendInfo friend = (FriendInfo)o;
			// An instance with a null id is not equal to anything, itself included.
			equals = friend.social_id != null && social_id != null && social_id.equals(friend.social_id);
		} else {
			// For any non-FriendInfo this is identity comparison, so it yields false.
			equals = super.equals(o);
		}
		return equals;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int arg1) {
		// The invited flag is not written, so it is lost when parcelled.
		dest.writeStringArray(new String[] {this.social_id, this.name, this.photo});
	}
}
