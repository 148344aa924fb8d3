package com.alvilin.simulation.bpd.worker;

/*
 * Simulated message end event.
 */
public class MessageEndEvent extends EndEvent {
}
