/*
 * Holds one piece of user equipment for Room and for passing between Android components in a
 * Parcel. Room stores only the scalar columns, including the type, model and shaper ids; the
 * linked objects, features and photo resources are marked ignored and are filled in through the
 * setters. Display helpers read those linked parts: getNameFormatted falls back from the item's
 * own name to shaper, model and type, and getSizeValuesString assembles size text from the
 * features that findFeature locates. The Parcel constructor and writeToParcel must read and write
 * the same fields in the same order.
 */
package com.dradaren.pro.database;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.Index;
import androidx.room.PrimaryKey;

import java.util.ArrayList;
import java.util.List;

@Entity(indices = {@Index(name = "equipment_id", value = {"id"})})
public class EquipmentItem implements Parcelable {

    // Lets Android rebuild items from a Parcel through the protected constructor and create typed
    // arrays of them.
    public static final Creator<EquipmentItem> CREATOR = new Creator<EquipmentItem>() {
        @Override
        public EquipmentItem createFromParcel(Parcel in) {
            return new EquipmentItem(in);
        }

        @Override
        public EquipmentItem[] newArray(int size) {
            return new EquipmentItem[size];
        }
    };
    @PrimaryKey
    public int id;
    // Starts as null, unlike resources; findFeature and hasSize treat a null list as having no
    // features.
    @Ignore
    public List<EquipmentFeature> features = null;
    @Ignore
    public EquipmentType equipment_type;
    @Ignore
    public EquipmentModel equipment_model;
    @Ignore
    public EquipmentShaper equipment_shaper;
    // Only these ids are stored; the matching objects above are ignored by Room and must be set
    // separately before the name fallbacks can see them.
    public int equipment_type_id;
    public int equipment_model_id;
    public int equipment_shaper_id;
    @Ignore
    public List<EquipmentResource> resources = new ArrayList<>();
    public String name;
    public String created_at;
    public String updated_at;
    public boolean is_default;
    public boolean is_deleted;
    public int user;
    public int sport;
    public String place;

    public EquipmentItem() {
    }

    // Reads fields in exactly the order writeToParcel writes them; changing one side without the
    // other shifts every later value.
    protected EquipmentItem(Parcel in) {
        this.id = in.readInt();
        this.features = new ArrayList<>();
        // readList appends into the fresh list created on the line above.
        in.readList(this.features, EquipmentFeature.class.getClassLoader());
        // Each linked object was written with writeSerializable and is cast back to its own type.
        this.equipment_type = (EquipmentType) in.readSerializable();
        this.equipment_model = (EquipmentModel) in.readSerializable();
        this.equipment_shaper = (EquipmentShaper) in.readSerializable();
        this.equipment_type_id = in.readInt();
        this.equipment_model_id = in.readInt();
        this.equipment_shaper_id = in.readInt();
        this.resources = new ArrayList<>();
        in.readList(this.resources, EquipmentResource.class.getClassLoader());
        this.name = in.readString();
        this.created_at = in.readString();
        this.updated_at = in.readString();
        // Booleans travel as one byte, 1 for true and 0 for false.
        this.is_default = in.readByte() != (byte) 0;
        this.is_deleted = in.readByte() != (byte) 0;
        this.user = in.readInt();
        this.sport = in.readInt();
        this.place = in.readString();
    }

    public EquipmentType getEquipment_type() {
        return this.equipment_type;
    }

    public EquipmentModel getEquipment_model() {
        return this.equipment_model;
    }

    public EquipmentShaper getEquipment_shaper() {
        return this.equipment_shaper;
    }

    public String getName() {
        return this.name;
    }

    // Picks the first usable label: the item's own name unless it is exactly empty, then the
    // shaper, model and type names, else an empty string. Example: name "" with no shaper and a
    // model named "Pro" gives "Pro". A null name is not equal to "", so it is returned as null
    // without trying the fallbacks.
    public String getNameFormatted() {
        String name = "";
        if (!"".equals(getName())) {
            name = getName();
        } else if (hasShaper()) {
            name = getEquipment_shaper().getName();
        } else if (hasBrand()) {
            name = getEquipment_model().getName();
        } else if (hasType()) {
            name = getEquipment_type().getName();
        }
        return name;
    }

    public String getCreated_at() {
        return this.created_at;
    }

    public String getUpdated_at() {
        return this.updated_at;
    }

    public String getPlace() {
        return this.place;
    }

    @Override
    public String toString() {
        return "EquipmentItem{id=" + this.id + ", features=" + this.features + ", equipment_type=" + this.equipment_type + ", equipment_model=" + this.equipment_model + ", equipment_shaper=" + this.equipment_shaper + ", equipment_type_id=" + this.equipment_type_id + ", equipment_model_id=" + this.equipment_model_id + ", equipment_shaper_id=" + this.equipment_shaper_id + ", resources=" + this.resources + ", name='" + this.name + '\'' + ", created_at='" + this.created_at + '\'' + ", updated_at='" + this.updated_at + '\'' + ", is_default=" + this.is_default + ", is_deleted=" + this.is_deleted + ", user=" + this.user + ", sport=" + this.sport + ", place='" + this.place + '\'' + '}';
    }

    // True only for a non-null list holding at least one resource.
    public boolean hasPhoto() {
        return this.resources != null && this.resources.size() > 0;
    }

    // Returns the resource string of the first entry, or null when the list is empty.
    public String getFirstPhoto() {
        Log.e("KK", "resources=" + this.resources.size());
        if (hasPhoto()) {
            return this.resources.get(0).getResource();
        }
        return null;
    }

    public boolean hasName() {
        return this.name != null && !this.name.isEmpty();
    }

    public boolean hasType() {
        return this.equipment_type != null;
    }

    public int getId() {
        return this.id;
    }

    public boolean isDefault() {
        return this.is_default;
    }

    public boolean isDeleted() {
        return this.is_deleted;
    }

    public boolean hasBrand() {
        return this.equipment_model != null;
    }

    public boolean hasShaper() {
        return this.equipment_shaper != null;
    }

    // Case-insensitive linear search that returns the first feature with a matching name, or null
    // when none match or the list is null or empty. The argument must not be null because it is
    // the receiver of equalsIgnoreCase.
    public EquipmentFeature findFeature(String feature) {
        if (this.features == null || this.features.size() <= 0) {
            return null;
        }
        for (EquipmentFeature item : this.features) {
            if (feature.equalsIgnoreCase(item.getFeature())) {
                return item;
            }
        }
        return null;
    }

    public List<EquipmentFeature> getFeatures() {
        return this.features;
    }

    public void setFeatures(List<EquipmentFeature> features) {
        this.features = features;
    }

    public List<EquipmentResource> getResources() {
        return this.resources;
    }

    public void setResources(List<EquipmentResource> resources) {
        this.resources = resources;
    }

    public void setEquipment_type(EquipmentType equipment_type) {
        this.equipment_type = equipment_type;
    }

    public void setEquipment_model(EquipmentModel equipment_model) {
        this.equipment_model = equipment_model;
    }

    public void setEquipment_shaper(EquipmentShaper equipment_shaper) {
        this.equipment_shaper = equipment_shaper;
    }

    public void setName(String name) {
        this.name = name;
    }

    // True only when all four size features exist; their values are not inspected.
    public boolean hasSize() {
        EquipmentFeature heightF = findFeature("height");
        EquipmentFeature widthF = findFeature("width");
        EquipmentFeature thicknessF = findFeature("thickness");
        EquipmentFeature volumeF = findFeature("volume");
        return (heightF == null || widthF == null || thicknessF == null || volumeF == null) ? false : true;
    }

    // Builds a short size label from the height, width, thickness and volume features. With "in",
    // height in whole inches becomes feet plus inches, and width and thickness get an inch mark.
    // With "cm", the dimensions that are present are joined by " x " and get one " cm" suffix. Any
    // other unit, or no usable dimension, falls back to volume in litres; with nothing found the
    // result is empty.
    public String getSizeValuesString(String unit) {
        String size = "";
        EquipmentFeature height = findFeature("height");
        EquipmentFeature width = findFeature("width");
        EquipmentFeature thickness = findFeature("thickness");
        EquipmentFeature volume = findFeature("volume");
        StringBuilder stringBuilder;
        if ("in".equals(unit)) {
            // The height value must parse as a float, or Float.valueOf throws
            // NumberFormatException. Example: height "74.6", width "20.5" and thickness "2.75"
            // round the height to 75 inches and give 6'3" x 20.5" x 2.75".
            if (height != null && height.getValue() != null) {
                // Height in inches is shown as feet followed by the remaining inches
                size = Math.round(Float.valueOf(height.getValue()).floatValue()) / 12 + "'";
                // When the rounded height is a whole number of feet, such as 72, only the feet
                // part 6' is kept.
                if (Math.round(Float.valueOf(height.getValue()).floatValue()) % 12 != 0) {
                    stringBuilder = new StringBuilder();
                    stringBuilder.append(size);
                    stringBuilder.append(Math.round(Float.valueOf(height.getValue()).floatValue()) % 12);
                    stringBuilder.append("\"");
                    size = stringBuilder.toString();
                }
                // Width and thickness are appended as stored, without rounding.
                if (width != null && width.getValue() != null) {
                    stringBuilder = new StringBuilder();
                    stringBuilder.append(size);
                    stringBuilder.append(" x ");
                    stringBuilder.append(width.getValue());
                    stringBuilder.append("\"");
                    size = stringBuilder.toString();
                }
                if (thickness != null && thickness.getValue() != null) {
                    stringBuilder = new StringBuilder();
                    stringBuilder.append(size);
                    stringBuilder.append(" x ");
                    stringBuilder.append(thickness.getValue());
                    stringBuilder.append("\"");
                    size = stringBuilder.toString();
                }
            } else if (width == null || width.getValue() == null) {
                if (thickness != null && thickness.getValue() != null) {
                    stringBuilder = new StringBuilder();
                    stringBuilder.append("");
                    stringBuilder.append(thickness.getValue());
                    stringBuilder.append("\"");
                    size = stringBuilder.toString();
                }
            } else {
                stringBuilder = new StringBuilder();
                stringBuilder.append("");
                stringBuilder.append(width.getValue());
                stringBuilder.append("\"");
                size = stringBuilder.toString();
                if (thickness != null && thickness.getValue() != null) {
                    StringBuilder stringBuilder2 = new StringBuilder();
                    stringBuilder2.append(size);
                    stringBuilder2.append(" x ");
                    stringBuilder2.append(thickness.getValue());
                    stringBuilder2.append("\"");
                    size = stringBuilder2.toString();
                }
            }
        } else if ("cm".equals(unit)) {
            // Metric values are joined as stored; for example height 180, width 52 and thickness 6
            // give 180 x 52 x 6 before the suffix.
            if (height == null || height.getValue() == null) {
                if (width == null || width.getValue() == null) {
                    if (thickness != null && thickness.getValue() != null) {
                        stringBuilder = new StringBuilder();
                        stringBuilder.append("");
                        stringBuilder.append(thickness.getValue());
                        size = stringBuilder.toString();
                    }
                } else {
                    stringBuilder = new StringBuilder();
                    stringBuilder.append("");
                    stringBuilder.append(width.getValue());
                    size = stringBuilder.toString();
                    if (thickness != null && thickness.getValue() != null) {
                        StringBuilder stringBuilder3 = new StringBuilder();
                        stringBuilder3.append(size);
                        stringBuilder3.append(" x ");
                        stringBuilder3.append(thickness.getValue());
                        size = stringBuilder3.toString();
                    }
                }
            } else {
                stringBuilder = new StringBuilder();
                stringBuilder.append("");
                stringBuilder.append(height.getValue());
                size = stringBuilder.toString();
                if (width != null && width.getValue() != null) {
                    StringBuilder stringBuilder4 = new StringBuilder();
                    stringBuilder4.append(size);
                    stringBuilder4.append(" x ");
                    stringBuilder4.append(width.getValue());
                    size = stringBuilder4.toString();
                }
                if (thickness != null && thickness.getValue() != null) {
                    stringBuilder = new StringBuilder();
                    stringBuilder.append(size);
                    stringBuilder.append(" x ");
                    stringBuilder.append(thickness.getValue());
                    size = stringBuilder.toString();
                }
            }
            // The unit suffix is added only when some dimension was found, so an empty label can
            // still fall back to volume.
            if (!size.equals("")) {
                stringBuilder = new StringBuilder();
                stringBuilder.append(size);
                stringBuilder.append(" cm");
                size = stringBuilder.toString();
            }
        }
        // Volume is only a fallback and is left out whenever dimension text was built; with only
        // volume 28.5, the result is 28.5 l.
        if (size.equals("")) {
            if (volume != null && volume.getValue() != null) {
                stringBuilder = new StringBuilder();
                stringBuilder.append(volume.getValue());
                stringBuilder.append(" l");
                size = stringBuilder.toString();
            }
        }
        return size;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    // Writes fields in the order the Parcel constructor reads them back. writeList sends each
    // feature as a Serializable and each resource as a Parcelable, and the linked type, model and
    // shaper objects go through writeSerializable.
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeList(this.features);
        dest.writeSerializable(this.equipment_type);
        dest.writeSerializable(this.equipment_model);
        dest.writeSerializable(this.equipment_shaper);
        dest.writeInt(this.equipment_type_id);
        dest.writeInt(this.equipment_model_id);
        dest.writeInt(this.equipment_shaper_id);
        dest.writeList(this.resources);
        dest.writeString(this.name);
        dest.writeString(this.created_at);
        dest.writeString(this.updated_at);
        dest.writeByte(this.is_default ? (byte) 1 : (byte) 0);
        dest.writeByte(this.is_deleted ? (byte) 1 : (byte) 0);
        dest.writeInt(this.user);
        dest.writeInt(this.sport);
        dest.writeString(this.place);
    }
}
