package com.alvilin.simulation.bpd.worker;

/*
 * Simulated terminate end event.
 */
public class TerminateEndEvent extends EndEvent {
}
