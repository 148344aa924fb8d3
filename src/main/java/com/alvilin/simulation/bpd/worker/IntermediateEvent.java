package com.alvilin.simulation.bpd.worker;

import com.alvilin.simulation.bpd.SimBPDFlowObjectWorker;

/*
 * Simulated intermediate event.
 */
public abstract class IntermediateEvent extends SimBPDFlowObjectWorker {
}
