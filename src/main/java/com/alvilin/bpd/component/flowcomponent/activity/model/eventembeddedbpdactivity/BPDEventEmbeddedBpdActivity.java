package com.alvilin.bpd.component.flowcomponent.activity.model.eventembeddedbpdactivity;

import com.alvilin.bpd.component.flowcomponent.activity.model.BPDActivityImplementation;

/*
 * Implementation of an activity that is an event sub-process, started by an event of its process.
 */
public interface BPDEventEmbeddedBpdActivity extends BPDActivityImplementation {
}
