/*
 * Declares two caller-supplied hooks: one configures the whole simulation and returns a
 * collection, the other configures each task worker pool for a given participant.
 */
package com.alvilin.simulation.bpd.factory;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.TeamWorksException;
import com.alvilin.simulation.Simulation;
import com.alvilin.simulation.bpd.BPDTaskWorkerPool;

import java.util.Collection;

/*
 * Configures a simulation; supplied by the caller of BPDSimulationFactory.get.
 */
public interface BPDSimulationConfigurer {

   public Collection configureCrossProcessSimulation(BPDSimulationFactory factory, Simulation simulation) throws BPDSimulationConfigurationException;

   /**
    * Gets the instance factory so it can create further objects, and throws TeamWorksException
    * rather than the configuration exception.
    */
   public void configureTaskWorkerPool(BPDSimulationInstanceFactory factory, BPDTaskWorkerPool taskWorkerPool, ID<POType.Participant> participantId) throws TeamWorksException;
}
