package com.alvilin.simulation.bpd.worker;

/*
 * Simulated attached exception event.
 */
public class ExceptionAttachedEvent extends AttachedEvent {
}
