package com.alvilin.simulation.bpd.worker;

/*
 * Simulated exception end event.
 */
public class ExceptionEndEvent extends EndEvent {
}
