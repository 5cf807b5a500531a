// Stand-in for Realm (needs a bytecode plug-in and native code): told when async results are ready.
package io.realm;

public interface RealmChangeListener<T> {
    void onChange(T element);
}
