package com.alvilin.simulation.bpd.worker;

import com.alvilin.simulation.bpd.SimBPDFlowObjectWorker;

/*
 * Simulated end event.
 */
public abstract class EndEvent extends SimBPDFlowObjectWorker {
}
