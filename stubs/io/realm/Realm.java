// Stand-in for Realm (its native library loads only on Android devices): an in-memory store.
package io.realm;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

public class Realm {
    private static Realm instance;

    /** Stored objects of every class, in insertion order. */
    final List<RealmObject> objects = new ArrayList<>();

    /** The default instance, one per process. */
    public static synchronized Realm getDefaultInstance() {
        if (instance == null) {
            instance = new Realm();
        }
        return instance;
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(this, clazz);
    }

    /** Stores a copy of object and returns the copy, which deleteFromRealm() can remove. */
    @SuppressWarnings("unchecked")
    public <E extends RealmObject> E copyToRealm(E object) {
        // No transaction is required here, unlike Realm, which throws IllegalStateException when
        // copyToRealm runs outside a write transaction.
        try {
            RealmObject copy = object.getClass().getDeclaredConstructor().newInstance();
            for (Class<?> c = object.getClass(); c != RealmObject.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    if (!Modifier.isStatic(field.getModifiers())) {
                        field.setAccessible(true);
                        field.set(copy, field.get(object));
                    }
                }
            }
            copy.realm = this;
            objects.add(copy);
            return (E) copy;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** Nothing to release: the in-memory store lives as long as the process. */
    public void close() {
    }

    /** Runs tx at once on this thread. */
    public void executeTransaction(Transaction tx) {
        // Nothing is rolled back if tx throws, unlike Realm, which cancels the transaction and
        // discards its changes.
        tx.execute(this);
    }

    /** Runs tx at once on this thread, then posts onSuccess or onError to the main looper. */
    public void executeTransactionAsync(Transaction tx, Transaction.OnSuccess onSuccess,
                                        Transaction.OnError onError) {
        Handler handler = new Handler(Looper.getMainLooper());
        try {
            // tx runs on the calling thread before this method returns, unlike Realm, which runs
            // it on a background thread.
            tx.execute(this);
        } catch (RuntimeException e) {
            handler.post(() -> onError.onError(e));
            return;
        }
        handler.post(onSuccess::onSuccess);
    }

    public interface Transaction {
        void execute(Realm realm);

        interface OnSuccess {
            void onSuccess();
        }

        interface OnError {
            void onError(Throwable error);
        }
    }
}
