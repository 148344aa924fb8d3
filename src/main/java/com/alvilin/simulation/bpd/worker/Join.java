package com.alvilin.simulation.bpd.worker;

import com.alvilin.simulation.bpd.SimBPDFlowObjectWorker;

/*
 * Simulated gateway that joins flows.
 */
public abstract class Join extends SimBPDFlowObjectWorker {
}
