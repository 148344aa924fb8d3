/*
 * State of one simulated process for a diagram. It holds identity and versioning settings given
 * through setters, a map from BPMN id to element, a list of start events and a list of event
 * sub-process flow objects. addElement files an element under whatever id it has at that moment
 * and links the element back to this process, so the id must be set before the call. The process
 * counts as startable only once at least one start event has been added.
 */
package com.alvilin.simulation.bpd;

import com.alvilin.bpd.model.BpmnObjectId;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.simulation.Simulation;
import com.alvilin.simulation.bpd.worker.StartEvent;
import com.lombardi.langutil.collections.CollectionsFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/*
 * Simulated process of a diagram: its flow objects and flows by id, its start events and event sub-processes.
 */
public class SimBPDProcess {

   private Simulation simulation;
   private String name;
   private ID<POType.BPD> id;
   private VersioningContext rootVersioningContext;
   private Reference<POType.BPD> referenceFromRoot;
   private VersioningContext versioningContext;
   private String processGuid;
   private BpmnObjectId diagramId;
   /**
    * Keyed by BpmnObjectId equality on the id string. Adding a second element with an equal id
    * replaces the first in the map, but the replaced element still points back to this process.
    */
   private Map<BpmnObjectId, SimBPDElement> elements = CollectionsFactory.newHashMap();
   private List startEvents = new ArrayList();
   private List eventSubprocesses = new ArrayList();

   public void setSimulation(Simulation simulation) {
      this.simulation = simulation;
   }

   public Simulation getSimulation() {
      return simulation;
   }

   public void setName(String name) {
      this.name = name;
   }

   public String getName() {
      return name;
   }

   public void setId(ID<POType.BPD> id) {
      this.id = id;
   }

   public void setRootVersioningContext(VersioningContext rootVersioningContext) {
      this.rootVersioningContext = rootVersioningContext;
   }

   public void setReferenceFromRoot(Reference<POType.BPD> referenceFromRoot) {
      this.referenceFromRoot = referenceFromRoot;
   }

   public void setVersioningContext(VersioningContext versioningContext) {
      this.versioningContext = versioningContext;
   }

   public void setProcessGuid(String processGuid) {
      this.processGuid = processGuid;
   }

   public void setDiagramId(BpmnObjectId diagramId) {
      this.diagramId = diagramId;
   }

   public void addElement(SimBPDElement element) {
      // The id is read at this call only. Changing the element's id later leaves it filed under
      // its old key, so getElement with the new id returns null.
      elements.put(element.getId(), element);
      element.process = this;
   }

   public SimBPDElement getElement(BpmnObjectId id) {
      return elements.get(id);
   }

   public void addStartEvent(StartEvent startEvent) {
      startEvents.add(startEvent);
   }

   public List getStartEvents() {
      return startEvents;
   }

   public void addEventSubprocess(SimBPDFlowObject flowObject) {
      eventSubprocesses.add(flowObject);
   }

   public List getEventSubprocesses() {
      return eventSubprocesses;
   }

   /**
    * A process that has event sub-processes but no start events is not startable.
    */
   public boolean isStartable() {
      return !startEvents.isEmpty();
   }
}
