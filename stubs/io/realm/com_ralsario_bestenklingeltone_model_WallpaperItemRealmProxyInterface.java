// Stand-in for the Realm proxy interface of WallpaperItem's fields.
package io.realm;

/**
 * Getters only; Realm's generated interface also declares realmSet$ setters.
 */
public interface com_ralsario_bestenklingeltone_model_WallpaperItemRealmProxyInterface {
    String realmGet$id();

    String realmGet$path();

    String realmGet$name();
}
