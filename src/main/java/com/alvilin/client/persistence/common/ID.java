package com.alvilin.client.persistence.common;

/*
 * Id of a persistent object of type T.
 */
public class ID<T> {

   private String id;

   public ID(String id) {
      this.id = id;
   }

   public boolean equals(Object o) {
      return o instanceof ID && id.equals(((ID)o).id);
   }

   public int hashCode() {
      return id.hashCode();
   }
}
