package com.alvilin.simulation.bpd.worker;

/*
 * Simulated attached message event.
 */
public class MessageAttachedEvent extends AttachedEvent {
}
