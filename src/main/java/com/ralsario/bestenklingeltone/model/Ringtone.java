/*
 * Describes a ringtone read by Gson from JSON keys file, title, description and type, and passed
 * between Android components as a Parcelable. duration has no JSON annotations and starts empty.
 * equals and hashCode both take all five fields into account.
 */
package com.ralsario.bestenklingeltone.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Ringtone implements Parcelable {

    @SerializedName("file")
    @Expose
    private String file = "";

    @SerializedName("title")
    @Expose
    private String title = "";

    @SerializedName("description")
    @Expose
    private String description = "";

    @SerializedName("type")
    @Expose
    private String type = "";

    private String duration = "";

    public Ringtone() {
    }

    /**
     * Fields are read in the same order writeToParcel writes them, so changing one order without
     * the other moves values into the wrong fields.
     */
    protected Ringtone(Parcel in) {
        file = in.readString();
        title = in.readString();
        description = in.readString();
        type = in.readString();
        duration = in.readString();
    }

    public static final Creator<Ringtone> CREATOR = new Creator<Ringtone>() {
        @Override
        public Ringtone createFromParcel(Parcel in) {
            return new Ringtone(in);
        }

        @Override
        public Ringtone[] newArray(int size) {
            return new Ringtone[size];
        }
    };

    public String getDuration() {
        return duration;
    }

    public String getFile() {
        return file;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(file);
        dest.writeString(title);
        dest.writeString(description);
        dest.writeString(type);
        dest.writeString(duration);
    }

    @Override
    public boolean equals(Object obj) {
        // Compares all five fields null-safely and requires the exact class, so no subclass
        // instance is ever equal.
        if (this == obj) {
            return true;
        }
        if (obj == null || Ringtone.class != obj.getClass()) {
            return false;
        }
        Ringtone that = (Ringtone) obj;
        if (file != null ? !file.equals(that.file) : that.file != null) {
            return false;
        }
        if (title != null ? !title.equals(that.title) : that.title != null) {
            return false;
        }
        if (description != null ? !description.equals(that.description) : that.description != null) {
            return false;
        }
        if (type != null ? !type.equals(that.type) : that.type != null) {
            return false;
        }
        return duration != null ? duration.equals(that.duration) : that.duration == null;
    }

    @Override
    public int hashCode() {
        // Mixes the same five fields with the usual multiplier of 31, so objects that are equal
        // also hash alike.
        int result = file != null ? file.hashCode() : 0;
        result = 31 * result + (title != null ? title.hashCode() : 0);
        result = 31 * result + (description != null ? description.hashCode() : 0);
        result = 31 * result + (type != null ? type.hashCode() : 0);
        result = 31 * result + (duration != null ? duration.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "Ringtone{" +
                "file='" + file + '\'' +
                ", title='" + title + '\'' +
                ", description='" + description + '\'' +
                ", type='" + type + '\'' +
                ", duration='" + duration + '\'' +
                '}';
    }
}
