package com.alvilin.client.persistence.common;

/*
 * Thrown when a reference has no target.
 */
public class BrokenReferenceException extends Exception {

   public BrokenReferenceException(String message) {
      super(message);
   }
}
