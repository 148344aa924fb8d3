package com.alvilin.client.persistence.common;

/*
 * Types of persistent objects, used as type arguments of ID and Reference.
 */
public class POType {

   public static class BPD {
   }

   public static class Participant {
   }
}
