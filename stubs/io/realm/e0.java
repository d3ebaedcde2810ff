// Stand-in for the Realm proxy interface of WallpaperItem's fields.
package io.realm;

public interface e0 {
    /** id */
    String d();

    /** path */
    String e();

    /** name */
    String f();
}
