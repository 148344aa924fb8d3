package com.alvilin.simulation.bpd.worker;

/*
 * Simulated attached timer event.
 */
public class TimerAttachedEvent extends AttachedEvent {
}
