package com.alvilin.simulation.bpd.worker;

/*
 * Simulated XOR split.
 */
public class XORSplit extends Split {
}
