// Stand-in for Realm's query results: a plain list of the stored objects.
package io.realm;

import java.util.ArrayList;

/**
 * Modifiable, unlike Realm's results.
 */
public class RealmResults<E> extends ArrayList<E> {

    RealmResults() {
    }
}
