package com.alvilin.simulation.bpd.worker;

/*
 * Simulated timer intermediate event.
 */
public class TimerIntermediateEvent extends IntermediateEvent {
}
