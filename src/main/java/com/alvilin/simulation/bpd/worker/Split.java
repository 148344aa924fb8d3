package com.alvilin.simulation.bpd.worker;

import com.alvilin.simulation.bpd.SimBPDFlowObjectWorker;

/*
 * Simulated gateway that splits the flow.
 */
public abstract class Split extends SimBPDFlowObjectWorker {
}
