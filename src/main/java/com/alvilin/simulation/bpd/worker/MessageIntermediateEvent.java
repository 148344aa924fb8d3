package com.alvilin.simulation.bpd.worker;

/*
 * Simulated message intermediate event.
 */
public class MessageIntermediateEvent extends IntermediateEvent {
}
