/*
 * Holds a diagram's identity (versioning context, persistent id, BPMN id, name and guid) and two
 * mutable lists, pools and flows. Callers add pools directly through getPools. Flows go through
 * addFlow, which keeps the diagram, its flow list and the incoming and outgoing lists of both
 * endpoints in step.
 */
package com.alvilin.bpd.model.impl;

import com.alvilin.bpd.model.BpmnObjectId;
import com.alvilin.bpd.model.runtime.BPDBusinessProcessDiagram;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;

import java.util.ArrayList;
import java.util.List;

/*
 * Business process diagram of a versioning context.
 */
public class BPDBusinessProcessDiagramImpl implements BPDBusinessProcessDiagram {

   private VersioningContext versioningContext;
   private ID<POType.BPD> id;
   private BpmnObjectId bpmnId;
   private String name;
   private String guid;
   private List pools = new ArrayList();
   private List flows = new ArrayList();

   public BPDBusinessProcessDiagramImpl(VersioningContext versioningContext, ID<POType.BPD> id, BpmnObjectId bpmnId, String name, String guid) {
      this.versioningContext = versioningContext;
      this.id = id;
      this.bpmnId = bpmnId;
      this.name = name;
      this.guid = guid;
   }

   /*
    * Adds the flow to the diagram and to the flows of its source and target.
    */
   public void addFlow(BPDFlowImpl flow) {
      // Sets the flow's package-private back link, so a flow knows its diagram only after it has
      // been added here.
      flow.diagram = this;
      flows.add(flow);
      // Source and target must already be set. A null endpoint throws NullPointerException after
      // the flow has already joined this diagram's list.
      flow.getSource().getOutgoingFlows().add(flow);
      flow.getTarget().getIncomingFlows().add(flow);
   }

   public String getName() {
      return name;
   }

   public ID<POType.BPD> getId() {
      return id;
   }

   public VersioningContext getVersioningContext() {
      return versioningContext;
   }

   public BpmnObjectId getBpmnId() {
      return bpmnId;
   }

   public String getGuid() {
      return guid;
   }

   public List getPools() {
      return pools;
   }

   public List getFlows() {
      return flows;
   }
}
