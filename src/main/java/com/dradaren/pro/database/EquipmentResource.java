/*
 * Room row that links a resource string to one equipment item and can travel in a Parcel;
 * EquipmentItem reads the first of its resources as the item's photo. The id, timestamps and
 * resource fields come from the Resource superclass.
 */
package com.dradaren.pro.database;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.room.Entity;
import androidx.room.ForeignKey;

/**
 * onDelete 5 is Room's CASCADE, so deleting the parent equipment item deletes its resource rows.
 */
@Entity(foreignKeys = @ForeignKey(entity = EquipmentItem.class, parentColumns = "id", childColumns = "equipment_item", onDelete = 5))
public class EquipmentResource extends Resource implements Parcelable {
    public static final Creator<EquipmentResource> CREATOR = new Creator<EquipmentResource>() {
        @Override
        public EquipmentResource createFromParcel(Parcel source) {
            return new EquipmentResource(source);
        }

        @Override
        public EquipmentResource[] newArray(int size) {
            return new EquipmentResource[size];
        }
    };
    public int equipment_item;

    /**
     * The accessors add an _id suffix, while the stored column keeps the name equipment_item that
     * the foreign key refers to.
     */
    public int getEquipment_item_id() {
        return this.equipment_item;
    }

    public void setEquipment_item_id(int equipment_id) {
        this.equipment_item = equipment_id;
    }

    public EquipmentResource() {
    }

    /**
     * Field order here must match the Parcel constructor below, starting with the parent item id.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.equipment_item);
        dest.writeInt(this.id);
        dest.writeString(this.created_at);
        dest.writeString(this.updated_at);
        dest.writeString(this.resource);
    }

    protected EquipmentResource(Parcel in) {
        this.equipment_item = in.readInt();
        this.id = in.readInt();
        this.created_at = in.readString();
        this.updated_at = in.readString();
        this.resource = in.readString();
    }

    @Override
    public String toString() {
        return "EquipmentResource{equipment_item=" + this.equipment_item + ", id=" + this.id + ", created_at='" + this.created_at + '\'' + ", updated_at='" + this.updated_at + '\'' + ", resource='" + this.resource + '\'' + '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
