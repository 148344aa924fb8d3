/*
 * Typed pointer to a persistent object by its id. resolve pairs the target id with a versioning
 * context to form a lookup key, even when the target is null. getTargetId refuses a null target by
 * throwing BrokenReferenceException.
 */
package com.alvilin.client.persistence.common;

import com.alvilin.client.persistence.common.versioning.VersioningContext;

/*
 * Reference to a persistent object; broken when it has no target.
 */
public class Reference<T> {

   private ID<T> targetId;

   public Reference(ID<T> targetId) {
      this.targetId = targetId;
   }

   public static <T> ResolvedID<T> resolve(VersioningContext context, Reference<T> reference) {
      return new ResolvedID<T>(context, reference.targetId);
   }

   public static <T> ID<T> getTargetId(Reference<T> reference) throws BrokenReferenceException {
      if (reference.targetId == null) {
         throw new BrokenReferenceException("Reference has no target");
      }
      return reference.targetId;
   }
}
