/*
 * Builds two diagrams in memory, builds a simulation of the order diagram and prints what was
 * produced. main saves the diagrams, gives the order reference to a Configurer and calls the
 * simulation factory. Once get returns, main reads the Configurer's map of processes to diagrams.
 * For each mapped diagram it walks the first pool lane by lane, finds each flow object's simulated
 * counterpart by BPMN id, and prints the worker class and flow names. It then prints every
 * scheduled event.
 */
package com.alvilin.simulation.bpd.example;

import com.alvilin.bpd.component.flowcomponent.activity.model.BPDActivityImpl;
import com.alvilin.bpd.component.flowcomponent.activity.model.embeddedbpdactivity.BPDEmbeddedBpdActivity;
import com.alvilin.bpd.component.flowcomponent.activity.model.eventembeddedbpdactivity.BPDEventEmbeddedBpdActivity;
import com.alvilin.bpd.component.flowcomponent.activity.model.scriptactivity.BPDScriptActivityImpl;
import com.alvilin.bpd.component.flowcomponent.activity.model.subbpdactivity.BPDSubBpdActivityImpl;
import com.alvilin.bpd.component.flowcomponent.common.model.BPDFlowComponentModel;
import com.alvilin.bpd.component.flowcomponent.event.model.BPDEventActionImpl;
import com.alvilin.bpd.component.flowcomponent.event.model.BPDEventImpl;
import com.alvilin.bpd.component.flowcomponent.gateway.model.BPDGatewayImpl;
import com.alvilin.bpd.model.BpmnObjectId;
import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramFactory;
import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramImpl;
import com.alvilin.bpd.model.impl.BPDFlowImpl;
import com.alvilin.bpd.model.impl.BPDFlowObjectImpl;
import com.alvilin.bpd.model.impl.BPDLaneImpl;
import com.alvilin.bpd.model.runtime.BPDBusinessProcessDiagram;
import com.alvilin.bpd.model.runtime.BPDPool;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.TeamWorksException;
import com.alvilin.data.analysis.datasets.TimelineContentSink;
import com.alvilin.simulation.Simulation;
import com.alvilin.simulation.bpd.BPDTaskWorkerPool;
import com.alvilin.simulation.bpd.SimBPDElement;
import com.alvilin.simulation.bpd.SimBPDFlow;
import com.alvilin.simulation.bpd.SimBPDFlowObject;
import com.alvilin.simulation.bpd.SimBPDFlowObjectWorker;
import com.alvilin.simulation.bpd.SimBPDProcess;
import com.alvilin.simulation.bpd.factory.BPDSimulationConfigurationException;
import com.alvilin.simulation.bpd.factory.BPDSimulationConfigurer;
import com.alvilin.simulation.bpd.factory.BPDSimulationFactory;
import com.alvilin.simulation.bpd.factory.BPDSimulationInstanceFactory;
import com.alvilin.simulation.bpd.factory.BPDSimulationProcessConfigurer;
import com.alvilin.simulation.bpd.worker.Activity;
import com.alvilin.simulation.bpd.worker.AttachedEvent;
import com.alvilin.simulation.bpd.worker.EndEvent;
import com.alvilin.simulation.bpd.worker.IntermediateEvent;
import com.alvilin.simulation.bpd.worker.Join;
import com.alvilin.simulation.bpd.worker.Split;
import com.alvilin.simulation.bpd.worker.StartEvent;
import com.alvilin.simulation.bpd.worker.SubProcessActivity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/*
 * Example of the library: simulates an order BPD that runs a linked claim BPD, and prints the processes built,
 * their flow objects with their workers and flows, and what the simulation has scheduled.
 */
public class BPDSimulationExample {

   public static void main(String[] args) throws BPDSimulationConfigurationException {
      VersioningContext context = new VersioningContext("Example");
      // Both diagrams' lanes are performed by the one participant with id "Clerks", and the
      // Configurer starts from the order diagram's reference.
      Configurer configurer = new Configurer(context, saveDiagrams(context, new Reference<POType.Participant>(new ID<POType.Participant>("Clerks"))));
      // The same Configurer instance serves as the cross-process configurer and, by passing itself
      // on, as the process configurer.
      Simulation simulation = new BPDSimulationFactory(new BPDSimulationInstanceFactory()).get(new TimelineContentSink() {}, configurer);

      // LinkedHashMap keeps the processes in the order configureProcess first recorded them.
      for (Map.Entry<SimBPDProcess, BPDBusinessProcessDiagram> entry : configurer.getProcesses().entrySet()) {
         SimBPDProcess process = entry.getKey();
         System.out.println("Process " + process.getName());
         // Only pool 0 is read. newDiagram gives each diagram exactly one pool, so no flow object
         // is skipped.
         for (Object lane : ((BPDPool)entry.getValue().getPools().get(0)).getLanes()) {
            for (Object flowObject : ((BPDLaneImpl)lane).getFlowObjects()) {
               // Found by the flow object's BPMN id. The cast and getWorker expect a
               // SimBPDFlowObject with a worker for every lane object; otherwise a
               // ClassCastException or NullPointerException follows.
               SimBPDFlowObject simFlowObject = (SimBPDFlowObject)process.getElement(((BPDFlowObjectImpl)flowObject).getBpmnId());
               System.out.println("   " + simFlowObject.getName() + ": " + simFlowObject.getWorker().getClass().getSimpleName()
                     + ", in " + names(simFlowObject.getIncomingFlows()) + ", out " + names(simFlowObject.getOutgoingFlows()));
            }
         }
      }
      System.out.println("Scheduled");
      for (Object event : simulation.getScheduledEvents()) {
         // Workers are printed with their flow object's name. Other events, such as a
         // BPDTaskWorkerPool that schedules itself on start, are printed by class name only.
         String of = event instanceof SimBPDFlowObjectWorker ? " " + ((SimBPDFlowObjectWorker)event).getFlowObject().getName() : "";
         System.out.println("   " + event.getClass().getSimpleName() + of);
      }
   }

   /**
    * Maps simulated elements to their names in list order; an entry that is not a SimBPDElement
    * throws ClassCastException.
    */
   private static List names(List elements) {
      List names = new ArrayList();
      for (Object element : elements) {
         names.add(((SimBPDElement)element).getName());
      }
      return names;
   }

   /*
    * Saves the claim BPD and the order BPD that runs it, each in one lane of the participant;
    * returns the order BPD's reference.
    */
   public static Reference<POType.BPD> saveDiagrams(VersioningContext context, Reference<POType.Participant> participant) {
      // Claim is built first because the order's "Handle claim" activity needs a reference to
      // claim's id.
      BPDBusinessProcessDiagramImpl claim = newDiagram(context, "Claim");
      BPDLaneImpl lane = newLane(claim, participant);
      // Three objects in a straight line, joined by two flows: "Claim received -> Check claim" and
      // "Check claim -> Claim checked".
      chain(claim, add(lane, "Claim received", new BPDEventImpl(1)), add(lane, "Check claim", new BPDActivityImpl(1, null)),
            add(lane, "Claim checked", new BPDEventImpl(2)));

      BPDBusinessProcessDiagramImpl order = newDiagram(context, "Order");
      lane = newLane(order, participant);
      // Names double as ids, so each name must be unique within a diagram. "Handle claim" has code
      // 2 with a linked-BPD implementation that points at the claim diagram, while the other
      // activities have code 1 and no implementation.
      BPDFlowObjectImpl start = add(lane, "Order received", new BPDEventImpl(1)),
            enter = add(lane, "Enter order", new BPDActivityImpl(1, null)),
            split = add(lane, "Claim?", new BPDGatewayImpl(3, 3)),
            ship = add(lane, "Ship", new BPDActivityImpl(1, null)),
            handle = add(lane, "Handle claim", new BPDActivityImpl(2, new BPDSubBpdActivityImpl(new Reference<POType.BPD>(claim.getId())))),
            join = add(lane, "Merge", new BPDGatewayImpl(3, 3)),
            end = add(lane, "Order done", new BPDEventImpl(2));
      // The main path runs through Ship. The second chain adds the Claim? -> Handle claim -> Merge
      // branch, so Claim? has two outgoing flows and Merge has two incoming ones: 5 + 2 = 7 flows
      // in all.
      chain(order, start, enter, split, ship, join, end);
      chain(order, split, handle, join);
      // The returned reference carries the order's id, which newDiagram set to "Order".
      return new Reference<POType.BPD>(order.getId());
   }

   /*
    * Creates a diagram with one pool, by its name, and saves it in the context.
    */
   public static BPDBusinessProcessDiagramImpl newDiagram(VersioningContext context, String name) {
      // Id, BPMN id and name all equal the given name, and the guid adds " guid": "Order" gives
      // guid "Order guid". Two diagrams with the same name in one context therefore share a
      // factory key.
      BPDBusinessProcessDiagramImpl diagram = new BPDBusinessProcessDiagramImpl(context, new ID<POType.BPD>(name), new BpmnObjectId(name), name, name + " guid");
      // The pool is added before the diagram is saved. newLane and main both expect pool 0 to
      // exist.
      diagram.getPools().add(new BPDPool());
      // Saved under the pair of context and id "Name", so a Reference to that id in the same
      // context finds this diagram.
      BPDBusinessProcessDiagramFactory.getInstance().save(diagram);
      return diagram;
   }

   /**
    * Adds a non-system lane for the participant to pool 0. The diagram must already hold a BPDPool
    * at index 0, or the get or the cast fails.
    */
   public static BPDLaneImpl newLane(BPDBusinessProcessDiagram diagram, Reference<POType.Participant> participant) {
      BPDLaneImpl lane = new BPDLaneImpl(participant, false);
      ((BPDPool)diagram.getPools().get(0)).getLanes().add(lane);
      return lane;
   }

   /*
    * Adds a flow object to the lane; its name is also its id and tracking id.
    */
   public static BPDFlowObjectImpl add(BPDLaneImpl lane, String name, BPDFlowComponentModel component) {
      // For "Ship", the BPMN id, tracking id and name are all "Ship". The constructor also links
      // the component back to this flow object.
      BPDFlowObjectImpl flowObject = new BPDFlowObjectImpl(new BpmnObjectId(name), name, name, component);
      // The lane becomes both the object's lane and its parent.
      lane.addFlowObject(flowObject);
      return flowObject;
   }

   /*
    * Adds a flow from each flow object to the next, named after both.
    */
   public static void chain(BPDBusinessProcessDiagramImpl diagram, BPDFlowObjectImpl... flowObjects) {
      // Starts at 1 so that each pair (i-1, i) gets one flow, and fewer than two objects add no
      // flow. For start, enter, split this gives "Order received -> Enter order" and "Enter order
      // -> Claim?".
      for (int i = 1; i < flowObjects.length; i++) {
         String name = flowObjects[i - 1].getName() + " -> " + flowObjects[i].getName();
         // addFlow also appends the flow to the source's outgoing list and the target's incoming
         // list.
         diagram.addFlow(new BPDFlowImpl(new BpmnObjectId(name), name, name, flowObjects[i - 1], flowObjects[i]));
      }
   }

   /*
    * Simulates the referenced BPD, with linked BPDs as sub-processes, keeping each process with its diagram.
    */
   public static class Configurer implements BPDSimulationConfigurer, BPDSimulationProcessConfigurer {

      private VersioningContext context;
      private Reference<POType.BPD> reference;
      /**
       * Null until configureProcess first runs. configureSubProcessActivity dereferences it, so it
       * must not run before that.
       */
      private BPDSimulationFactory factory;
      /**
       * Read by main after the simulation is built.
       */
      private Map<SimBPDProcess, BPDBusinessProcessDiagram> processes = new LinkedHashMap<SimBPDProcess, BPDBusinessProcessDiagram>();

      public Configurer(VersioningContext context, Reference<POType.BPD> reference) {
         this.context = context;
         this.reference = reference;
      }

      public Map<SimBPDProcess, BPDBusinessProcessDiagram> getProcesses() {
         return processes;
      }

      /**
       * Finds the top diagram from the saved context and reference and returns it as the only
       * top-level process, with this object passed on as the process configurer.
       */
      public Collection configureCrossProcessSimulation(BPDSimulationFactory factory, Simulation simulation) throws BPDSimulationConfigurationException {
         BPDBusinessProcessDiagram diagram = factory.getDiagram(simulation, context, reference);
         return Collections.singletonList(factory.getTopLevelProcess(simulation, diagram, context, reference, this));
      }

      /**
       * Does nothing. This hook and the empty hooks below leave each element without further
       * configuration from here.
       */
      public void configureTaskWorkerPool(BPDSimulationInstanceFactory factory, BPDTaskWorkerPool taskWorkerPool, ID<POType.Participant> participantId) throws TeamWorksException {
      }

      /**
       * Records each process with its diagram and keeps the factory for later sub-process lookups.
       * Recording a process twice keeps its first position in the map.
       */
      public void configureProcess(BPDSimulationFactory factory, SimBPDProcess process, BPDBusinessProcessDiagram diagram) {
         this.factory = factory;
         processes.put(process, diagram);
      }

      public void configureSubProcessActivity(SubProcessActivity simActivity, BPDActivityImpl activity, BPDSubBpdActivityImpl implementation, boolean inSystemLane) throws BPDSimulationConfigurationException {
         // The simulation is reached through the activity's flow object and that object's process,
         // so both links must be set before this hook runs.
         Simulation simulation = simActivity.getFlowObject().getProcess().getSimulation();
         // Resolves the linked BPD in the example's single context, so the claim diagram must have
         // been saved in that same context.
         BPDBusinessProcessDiagram diagram = factory.getDiagram(simulation, context, implementation.getAttachedProcess());
         // The sub-process returned here is dropped. Processes reach the map only through
         // configureProcess.
         factory.getSubProcess(simulation, diagram, context, implementation.getAttachedProcess(), this);
      }

      public void configureFlowObject(SimBPDFlowObject simFlowObject, BPDFlowObjectImpl flowObject) {
      }

      public void configureEmbeddedSubProcessActivity(SubProcessActivity simActivity, BPDActivityImpl activity, BPDEmbeddedBpdActivity implementation, boolean inSystemLane) {
      }

      public void configureEventSubProcessActivity(SubProcessActivity simActivity, BPDActivityImpl activity, BPDEventEmbeddedBpdActivity implementation, boolean inSystemLane) {
      }

      public void configureScriptActivity(Activity simActivity, BPDActivityImpl activity, BPDScriptActivityImpl implementation, boolean inSystemLane) {
      }

      public void configureNullActivity(Activity simActivity, BPDActivityImpl activity, boolean inSystemLane) {
      }

      public void configureTaskActivity(Activity simActivity, BPDActivityImpl activity, boolean inSystemLane) {
      }

      public void configureAttachedEvent(AttachedEvent simEvent, BPDEventImpl event, BPDEventActionImpl action) {
      }

      public void configureSplit(Split simSplit, BPDGatewayImpl gateway) {
      }

      public void configureJoin(Join simJoin, BPDGatewayImpl gateway) {
      }

      public void configureStartEvent(StartEvent simEvent, BPDEventImpl event, BPDEventActionImpl action) {
      }

      public void configureIntermediateEvent(IntermediateEvent simEvent, BPDEventImpl event, BPDEventActionImpl action) {
      }

      public void configureEndEvent(EndEvent simEvent, BPDEventImpl event, BPDEventActionImpl action) {
      }

      public void configureFlow(SimBPDFlow simFlow, BPDFlowImpl flow) {
      }
   }
}
