package com.alvilin.bpd.component.flowcomponent.activity.model;

/*
 * Implementation of an activity that is not a task: a linked BPD, a script or an embedded sub-process.
 */
public interface BPDActivityImplementation {

   public Integer getType();
}
