/*
 * One sequence flow between two flow objects. Its ids, name and both endpoints are fixed by the
 * constructor, and only the link to its diagram is filled in later.
 */
package com.alvilin.bpd.model.impl;

import com.alvilin.bpd.model.BpmnObjectId;
import com.alvilin.bpd.model.runtime.BPDBusinessProcessDiagram;

/*
 * Sequence flow of a diagram from a source to a target flow object.
 */
public class BPDFlowImpl {

   private BpmnObjectId bpmnId;
   private String trackingId;
   private String name;
   private BPDFlowObjectImpl source;
   private BPDFlowObjectImpl target;
   /**
    * Package-private so that BPDBusinessProcessDiagramImpl.addFlow can set it. It stays null, and
    * getDiagram returns null, until the flow is added to a diagram.
    */
   BPDBusinessProcessDiagram diagram;

   public BPDFlowImpl(BpmnObjectId bpmnId, String trackingId, String name, BPDFlowObjectImpl source, BPDFlowObjectImpl target) {
      this.bpmnId = bpmnId;
      this.trackingId = trackingId;
      this.name = name;
      this.source = source;
      this.target = target;
   }

   public BpmnObjectId getBpmnId() {
      return bpmnId;
   }

   public String getTrackingId() {
      return trackingId;
   }

   public String getName() {
      return name;
   }

   public BPDFlowObjectImpl getSource() {
      return source;
   }

   public BPDFlowObjectImpl getTarget() {
      return target;
   }

   public BPDBusinessProcessDiagram getDiagram() {
      return diagram;
   }
}
