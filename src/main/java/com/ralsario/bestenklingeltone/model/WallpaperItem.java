package com.ralsario.bestenklingeltone.model;

import android.os.Parcel;
import android.os.Parcelable;

import io.realm.e0;
import io.realm.w;

/**
 * The getters read through d(), f() and e() rather than the fields directly: d() gives id, f()
 * gives name and e() gives path.
 */
public class WallpaperItem extends w implements Parcelable, e0 {

    private String id;
    private String name;
    private String path;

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
     * Reads id, name and path in the same order writeToParcel writes them. Changing one order
     * without the other swaps the values.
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
        return d();
    }

    public String getName() {
        return f();
    }

    public String getPath() {
        return e();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(d());
        dest.writeString(f());
        dest.writeString(e());
    }

    // Realm field accessors
    @Override
    public String d() {
        return id;
    }

    @Override
    public String e() {
        return path;
    }

    @Override
    public String f() {
        return name;
    }
}
