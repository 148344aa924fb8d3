package com.alvilin.simulation.bpd.worker;

import com.alvilin.simulation.bpd.SimBPDFlowObjectWorker;

/*
 * Simulated start event; the process starts its active ones, else its normal one.
 */
public abstract class StartEvent extends SimBPDFlowObjectWorker {

   private boolean active;

   public boolean getActive() {
      return active;
   }

   public void setActive(boolean active) {
      this.active = active;
   }

   /*
    * The start event type: 1000 normal, 1 message.
    */
   public abstract int getType();

   public void schedule() {
      getFlowObject().getProcess().getSimulation().schedule(this);
   }
}
