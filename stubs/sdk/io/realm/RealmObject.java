// Stand-in for Realm (needs a bytecode plug-in and native code): base of the stored model classes; their fields are read and copied by reflection.
package io.realm;

public abstract class RealmObject {
}
