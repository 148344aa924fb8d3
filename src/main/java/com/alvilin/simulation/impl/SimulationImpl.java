/*
 * Stores the generator and sink given at construction and keeps an agenda. schedule appends any
 * object in call order, and getScheduledEvents exposes that same live list.
 */
package com.alvilin.simulation.impl;

import com.alvilin.data.analysis.datasets.TimelineContentSink;
import com.alvilin.simulation.Simulation;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/*
 * Simulation with its random number generator, the sink for its results and its agenda.
 */
public class SimulationImpl implements Simulation {

   private Random random;
   private TimelineContentSink sink;
   private List scheduledEvents = new ArrayList();

   public SimulationImpl(Random random, TimelineContentSink sink) {
      this.random = random;
      this.sink = sink;
   }

   public static void assertion(boolean condition, String message) {
      if (!condition) {
         throw new IllegalStateException(message);
      }
   }

   /**
    * Performs no ordering or duplicate check, so scheduling one event twice adds it twice.
    */
   public void schedule(Object event) {
      scheduledEvents.add(event);
   }

   public List getScheduledEvents() {
      return scheduledEvents;
   }
}
