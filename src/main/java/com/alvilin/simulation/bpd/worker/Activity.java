/*
 * Holds three things for a simulated activity, all set by callers after construction. These are
 * its boundary events in the order they were added, the worker pool assigned to it, and a flag
 * that marks it as a null activity.
 */
package com.alvilin.simulation.bpd.worker;

import com.alvilin.bpd.model.BpmnObjectId;
import com.alvilin.simulation.bpd.BPDTaskWorkerPool;
import com.alvilin.simulation.bpd.SimBPDFlowObjectWorker;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/*
 * Simulated activity: the pool of workers that performs it and the events attached to its boundary.
 */
public abstract class Activity extends SimBPDFlowObjectWorker {

   /**
    * Duplicate ids are allowed. Lookup scans in insertion order, so the first event added with a
    * given id wins.
    */
   private List attachedEvents = new ArrayList();
   private BPDTaskWorkerPool taskWorkerPool;
   private boolean nullActivity;

   public void addAttachedEvent(AttachedEvent attachedEvent) {
      attachedEvents.add(attachedEvent);
   }

   /**
    * Returns the live list itself, so a caller that changes it changes this activity's events.
    */
   public List getAttachedEvents() {
      return attachedEvents;
   }

   public AttachedEvent getAttachedEvent(BpmnObjectId bpmnId) {
      Iterator it = attachedEvents.iterator();
      while(it.hasNext()) {
         AttachedEvent attachedEvent = (AttachedEvent)it.next();
         // Each attached event needs its bpmnId set before lookup, because a null id here throws
         // NullPointerException. When nothing matches, the method returns null.
         if (attachedEvent.getBpmnId().equals(bpmnId)) {
            return attachedEvent;
         }
      }
      return null;
   }

   public void setTaskWorkerPool(BPDTaskWorkerPool taskWorkerPool) {
      this.taskWorkerPool = taskWorkerPool;
   }

   public BPDTaskWorkerPool getTaskWorkerPool() {
      return taskWorkerPool;
   }

   public void setNullActivity(boolean nullActivity) {
      this.nullActivity = nullActivity;
   }

   public boolean isNullActivity() {
      return nullActivity;
   }
}
