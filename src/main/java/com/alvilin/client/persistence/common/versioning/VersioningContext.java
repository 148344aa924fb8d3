package com.alvilin.client.persistence.common.versioning;

/*
 * Snapshot of a process app, by name, in which references are resolved.
 */
public class VersioningContext {

   private String name;

   public VersioningContext(String name) {
      this.name = name;
   }

   public boolean equals(Object o) {
      return o instanceof VersioningContext && name.equals(((VersioningContext)o).name);
   }

   public int hashCode() {
      return name.hashCode();
   }
}
