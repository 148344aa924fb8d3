package com.alvilin.simulation.bpd.worker;

/*
 * Simulated OR join.
 */
public class ORJoin extends Join {
}
