package com.alvilin.simulation.bpd.worker;

/*
 * Simulated AND split.
 */
public class ANDSplit extends Split {
}
