/*
 * Declares one callback per kind of diagram element. Each callback pairs a freshly created
 * simulation object with the diagram element it mirrors, so an implementation can copy settings
 * from one to the other. Element callbacks receive only that pair. Sub-process and script
 * activities also get their implementation object and an inSystemLane flag, and events also get
 * their event action. Any callback can reject its input by throwing
 * BPDSimulationConfigurationException.
 */
package com.alvilin.simulation.bpd.factory;

import com.alvilin.bpd.component.flowcomponent.activity.model.BPDActivityImpl;
import com.alvilin.bpd.component.flowcomponent.activity.model.embeddedbpdactivity.BPDEmbeddedBpdActivity;
import com.alvilin.bpd.component.flowcomponent.activity.model.eventembeddedbpdactivity.BPDEventEmbeddedBpdActivity;
import com.alvilin.bpd.component.flowcomponent.activity.model.scriptactivity.BPDScriptActivityImpl;
import com.alvilin.bpd.component.flowcomponent.activity.model.subbpdactivity.BPDSubBpdActivityImpl;
import com.alvilin.bpd.component.flowcomponent.event.model.BPDEventActionImpl;
import com.alvilin.bpd.component.flowcomponent.event.model.BPDEventImpl;
import com.alvilin.bpd.component.flowcomponent.gateway.model.BPDGatewayImpl;
import com.alvilin.bpd.model.impl.BPDFlowImpl;
import com.alvilin.bpd.model.impl.BPDFlowObjectImpl;
import com.alvilin.bpd.model.runtime.BPDBusinessProcessDiagram;
import com.alvilin.simulation.bpd.SimBPDFlow;
import com.alvilin.simulation.bpd.SimBPDFlowObject;
import com.alvilin.simulation.bpd.SimBPDProcess;
import com.alvilin.simulation.bpd.worker.Activity;
import com.alvilin.simulation.bpd.worker.AttachedEvent;
import com.alvilin.simulation.bpd.worker.EndEvent;
import com.alvilin.simulation.bpd.worker.IntermediateEvent;
import com.alvilin.simulation.bpd.worker.Join;
import com.alvilin.simulation.bpd.worker.Split;
import com.alvilin.simulation.bpd.worker.StartEvent;
import com.alvilin.simulation.bpd.worker.SubProcessActivity;

/*
 * Configures the simulated elements of a process from their diagram elements; supplied by the caller.
 */
public interface BPDSimulationProcessConfigurer {

   /**
    * Only this callback receives the factory and the whole diagram rather than a single element.
    */
   public void configureProcess(BPDSimulationFactory factory, SimBPDProcess process, BPDBusinessProcessDiagram diagram) throws BPDSimulationConfigurationException;

   /**
    * Takes the base flow-object types; the kind-specific callbacks below take the worker subtypes
    * instead.
    */
   public void configureFlowObject(SimBPDFlowObject simFlowObject, BPDFlowObjectImpl flowObject) throws BPDSimulationConfigurationException;

   /**
    * The three sub-process callbacks all take a SubProcessActivity. They differ only in the
    * implementation type passed, which is a sub-process, an embedded process or an event embedded
    * process.
    */
   public void configureSubProcessActivity(SubProcessActivity simActivity, BPDActivityImpl activity, BPDSubBpdActivityImpl implementation, boolean inSystemLane) throws BPDSimulationConfigurationException;

   public void configureEmbeddedSubProcessActivity(SubProcessActivity simActivity, BPDActivityImpl activity, BPDEmbeddedBpdActivity implementation, boolean inSystemLane) throws BPDSimulationConfigurationException;

   public void configureEventSubProcessActivity(SubProcessActivity simActivity, BPDActivityImpl activity, BPDEventEmbeddedBpdActivity implementation, boolean inSystemLane) throws BPDSimulationConfigurationException;

   /**
    * Script, null and task activities take the general Activity type, so they accept whichever
    * Activity subclass the instance factory produced.
    */
   public void configureScriptActivity(Activity simActivity, BPDActivityImpl activity, BPDScriptActivityImpl implementation, boolean inSystemLane) throws BPDSimulationConfigurationException;

   /**
    * Unlike the script and sub-process callbacks, this one and the task callback receive no
    * implementation argument.
    */
   public void configureNullActivity(Activity simActivity, BPDActivityImpl activity, boolean inSystemLane) throws BPDSimulationConfigurationException;

   public void configureTaskActivity(Activity simActivity, BPDActivityImpl activity, boolean inSystemLane) throws BPDSimulationConfigurationException;

   public void configureAttachedEvent(AttachedEvent simEvent, BPDEventImpl event, BPDEventActionImpl action) throws BPDSimulationConfigurationException;

   /**
    * Splits and joins both receive a BPDGatewayImpl, and the worker type passed tells them apart.
    */
   public void configureSplit(Split simSplit, BPDGatewayImpl gateway) throws BPDSimulationConfigurationException;

   public void configureJoin(Join simJoin, BPDGatewayImpl gateway) throws BPDSimulationConfigurationException;

   public void configureStartEvent(StartEvent simEvent, BPDEventImpl event, BPDEventActionImpl action) throws BPDSimulationConfigurationException;

   public void configureIntermediateEvent(IntermediateEvent simEvent, BPDEventImpl event, BPDEventActionImpl action) throws BPDSimulationConfigurationException;

   public void configureEndEvent(EndEvent simEvent, BPDEventImpl event, BPDEventActionImpl action) throws BPDSimulationConfigurationException;

   /**
    * Flows are configured separately from flow objects, pairing a SimBPDFlow with its diagram
    * flow.
    */
   public void configureFlow(SimBPDFlow simFlow, BPDFlowImpl flow) throws BPDSimulationConfigurationException;
}
