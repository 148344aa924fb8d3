package com.alvilin.simulation.bpd.worker;

/*
 * Simulated normal end event.
 */
public class NormalEndEvent extends EndEvent {
}
