/*
 * Stores a wallpaper's id, display name and file path as a Realm object and passes it between
 * components as a Parcelable. The constructors and setters write the fields directly, while the
 * getters and writeToParcel read them back through the realmGet$ accessors at the end of the
 * class. The loaders create it with either a random UUID or an empty id.
 */
package com.ralsario.bestenklingeltone.model;

import android.os.Parcel;
import android.os.Parcelable;

import io.realm.RealmObject;
import io.realm.com_ralsario_bestenklingeltone_model_WallpaperItemRealmProxyInterface;

/**
 * The getters read through realmGet$id(), realmGet$name() and realmGet$path() rather than the
 * fields directly.
 */
public class WallpaperItem extends RealmObject implements Parcelable,
        com_ralsario_bestenklingeltone_model_WallpaperItemRealmProxyInterface {

    private String id;
    private String name;
    private String path;

    /**
     * Realm needs a public no-argument constructor to create instances itself.
     */
    public WallpaperItem() {
    }

    public WallpaperItem(String id, String name, String path) {
        setId(id);
        setName(name);
        setPath(path);
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /**
     * The read order matches writeToParcel, so id, name and path keep their places.
     */
    protected WallpaperItem(Parcel in) {
        setId(in.readString());
        setName(in.readString());
        setPath(in.readString());
    }

    public static final Creator<WallpaperItem> CREATOR = new Creator<WallpaperItem>() {
        @Override
        public WallpaperItem createFromParcel(Parcel in) {
            return new WallpaperItem(in);
        }

        @Override
        public WallpaperItem[] newArray(int size) {
            return new WallpaperItem[size];
        }
    };

    public String getId() {
        return realmGet$id();
    }

    public String getName() {
        return realmGet$name();
    }

    public String getPath() {
        return realmGet$path();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(realmGet$id());
        dest.writeString(realmGet$name());
        dest.writeString(realmGet$path());
    }

    // Realm field accessors
    @Override
    public String realmGet$id() {
        return id;
    }

    @Override
    public String realmGet$path() {
        return path;
    }

    @Override
    public String realmGet$name() {
        return name;
    }
}
