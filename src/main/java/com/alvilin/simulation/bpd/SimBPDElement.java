/*
 * Base of simulated elements. It holds a BPMN id, a tracking id and a name, all set through
 * setters, plus a back link to the owning process that SimBPDProcess.addElement fills in.
 */
package com.alvilin.simulation.bpd;

import com.alvilin.bpd.model.BpmnObjectId;

/*
 * Element of a simulated process: a flow object or a flow.
 */
public abstract class SimBPDElement {

   private BpmnObjectId id;
   private String trackingId;
   private String name;
   /**
    * Package-private and null until the element is added to a process.
    */
   SimBPDProcess process;

   public void setId(BpmnObjectId id) {
      this.id = id;
   }

   public BpmnObjectId getId() {
      return id;
   }

   public void setTrackingId(String trackingId) {
      this.trackingId = trackingId;
   }

   public void setName(String name) {
      this.name = name;
   }

   public String getName() {
      return name;
   }

   public SimBPDProcess getProcess() {
      return process;
   }
}
