// Stand-in for RealmObject: a stored object knows the realm that holds it.
package io.realm;

public abstract class RealmObject {
    /** The realm holding this object, or null when it is not stored. */
    transient Realm realm;

    public final void deleteFromRealm() {
        if (realm == null) {
            throw new IllegalStateException("This object is not stored in a realm.");
        }
        // No transaction is required here, unlike Realm, which throws outside one.
        realm.objects.remove(this);
        realm = null;
    }
}
