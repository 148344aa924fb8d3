/*
 * Lookup key made of a versioning context and an id, where both parts are compared and either may
 * be null. The constructor is package-private, so other packages get instances only from
 * Reference.resolve.
 */
package com.alvilin.client.persistence.common;

import com.alvilin.client.persistence.common.versioning.VersioningContext;

import java.util.Objects;

/*
 * Id of a persistent object within a versioning context.
 */
public class ResolvedID<T> {

   private VersioningContext context;
   private ID<T> id;

   ResolvedID(VersioningContext context, ID<T> id) {
      this.context = context;
      this.id = id;
   }

   public boolean equals(Object o) {
      return o instanceof ResolvedID && Objects.equals(context, ((ResolvedID)o).context) && Objects.equals(id, ((ResolvedID)o).id);
   }

   public int hashCode() {
      return Objects.hash(context, id);
   }
}
