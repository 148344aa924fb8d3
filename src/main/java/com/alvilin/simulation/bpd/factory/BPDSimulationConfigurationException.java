package com.alvilin.simulation.bpd.factory;

/*
 * Thrown when a simulation cannot be configured.
 */
public class BPDSimulationConfigurationException extends Exception {

   public BPDSimulationConfigurationException(String message) {
      super(message);
   }

   public BPDSimulationConfigurationException(Throwable cause) {
      super(cause);
   }
}
