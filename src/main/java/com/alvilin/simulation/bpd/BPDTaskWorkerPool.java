package com.alvilin.simulation.bpd;

import com.alvilin.simulation.Simulation;

/*
 * Pool of the workers of a participant that perform its tasks.
 */
public class BPDTaskWorkerPool {

   private Simulation simulation;

   public void setSimulation(Simulation simulation) {
      this.simulation = simulation;
   }

   public void start() {
      simulation.schedule(this);
   }
}
