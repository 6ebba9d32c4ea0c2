/*
 * Names a resource by namespace and name and holds its version numbers and entries as given.
 * Example: namespace a and name b give a full name of "a/b".
 */
package unnamed;

public final class VersionedResource {
    
    public final String namespace;
    public final String name;
    
    public final long[] versions;
    public final VersionEntry[] entries;

    public VersionedResource(String namespace, String name, long[] versions, VersionEntry[] entries) {
        this.namespace = namespace;
        this.name = name;
        this.versions = versions;
        this.entries = entries;
    }

    public final String getFullName() {
        return namespace + "/" + name;
    }
}
