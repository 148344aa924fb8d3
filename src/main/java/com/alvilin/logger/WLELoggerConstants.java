package com.alvilin.logger;

/*
 * Names of the product's loggers.
 */
public interface WLELoggerConstants {

   /**
    * Logger that receives warnings, such as flows left out of a simulation.
    */
   public static final String WLE_LOGGER = "com.alvilin.wle";
}
