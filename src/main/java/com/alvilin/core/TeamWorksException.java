package com.alvilin.core;

/*
 * Checked exception of the product's services.
 */
public class TeamWorksException extends Exception {

   public TeamWorksException(String message) {
      super(message);
   }
}
