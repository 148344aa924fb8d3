/*
 * Base of flow object behaviours. It holds a back link to its flow object, which
 * SimBPDFlowObject.setWorker sets when the worker is assigned.
 */
package com.alvilin.simulation.bpd;

/*
 * Simulated behaviour of a flow object.
 */
public abstract class SimBPDFlowObjectWorker {

   private SimBPDFlowObject flowObject;

   public SimBPDFlowObject getFlowObject() {
      return flowObject;
   }

   public void setFlowObject(SimBPDFlowObject flowObject) {
      this.flowObject = flowObject;
   }
}
