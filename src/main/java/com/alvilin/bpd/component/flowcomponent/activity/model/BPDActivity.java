package com.alvilin.bpd.component.flowcomponent.activity.model;

/*
 * Activity of a diagram.
 */
public interface BPDActivity {

   public BPDActivityImplementation getImplementation();
}
