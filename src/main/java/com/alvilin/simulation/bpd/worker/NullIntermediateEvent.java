package com.alvilin.simulation.bpd.worker;

/*
 * Simulated intermediate event without simulated behaviour.
 */
public class NullIntermediateEvent extends IntermediateEvent {
}
