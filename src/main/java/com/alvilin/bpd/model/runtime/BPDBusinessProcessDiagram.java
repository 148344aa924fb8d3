package com.alvilin.bpd.model.runtime;

import com.alvilin.bpd.model.BpmnObjectId;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;

import java.util.List;

/*
 * A business process diagram: its pools of lanes and the flows between their flow objects.
 */
public interface BPDBusinessProcessDiagram {

   public String getName();

   public ID<POType.BPD> getId();

   public VersioningContext getVersioningContext();

   public BpmnObjectId getBpmnId();

   public List getPools();

   public List getFlows();
}
