package com.alvilin.simulation;

import java.util.List;

/*
 * Discrete-event simulation: what is started is put on its agenda.
 */
public interface Simulation {

   public void schedule(Object event);

   public List getScheduledEvents();
}
