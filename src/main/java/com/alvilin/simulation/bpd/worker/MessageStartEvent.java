package com.alvilin.simulation.bpd.worker;

/*
 * Simulated message start event.
 */
public class MessageStartEvent extends StartEvent {

   public int getType() {
      return 1;
   }
}
