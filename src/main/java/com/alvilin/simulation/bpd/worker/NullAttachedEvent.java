package com.alvilin.simulation.bpd.worker;

/*
 * Simulated attached event without simulated behaviour.
 */
public class NullAttachedEvent extends AttachedEvent {
}
