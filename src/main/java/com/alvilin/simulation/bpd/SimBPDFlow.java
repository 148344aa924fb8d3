/*
 * Simulated sequence flow that records the tracking id of the flow object it leaves.
 */
package com.alvilin.simulation.bpd;

/*
 * Simulated sequence flow.
 */
public class SimBPDFlow extends SimBPDElement {

   /**
    * Tracking id of the source flow object; it has a setter but no getter.
    */
   private String sourceTrackingId;

   public void setSourceTrackingId(String sourceTrackingId) {
      this.sourceTrackingId = sourceTrackingId;
   }
}
