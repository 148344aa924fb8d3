package com.alvilin.simulation.bpd.worker;

/*
 * Simulated normal start event.
 */
public class NormalStartEvent extends StartEvent {

   public int getType() {
      return 1000;
   }
}
