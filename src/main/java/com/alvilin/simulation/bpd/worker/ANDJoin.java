package com.alvilin.simulation.bpd.worker;

/*
 * Simulated AND join.
 */
public class ANDJoin extends Join {
}
