package com.alvilin.bpd.model;

/*
 * Id of an object of a business process diagram.
 */
public class BpmnObjectId {

   private String objectId;

   public BpmnObjectId(String objectId) {
      this.objectId = objectId;
   }

   public String getObjectId() {
      return objectId;
   }

   public boolean equals(Object o) {
      return o instanceof BpmnObjectId && objectId.equals(((BpmnObjectId)o).objectId);
   }

   public int hashCode() {
      return objectId.hashCode();
   }
}
