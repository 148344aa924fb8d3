/*
 * Builds a runnable simulation from business process diagrams. get asks the configurer for the
 * participating processes, schedules their start events, and then starts every cached task worker
 * pool. getProcess turns each diagram into a SimBPDProcess by walking the first pool twice with a
 * private Visitor. The setup pass creates simulation objects and workers keyed by BPMN id, and the
 * configure pass hands each of them to the process configurer. Processes are cached by resolved
 * BPD id in separate root and subprocess maps, and worker pools are cached by participant id, so
 * repeated requests reuse the same objects.
 */
package com.alvilin.simulation.bpd.factory;

import com.lombardi.langutil.collections.CollectionsFactory;
import com.alvilin.bpd.component.flowcomponent.activity.model.BPDActivity;
import com.alvilin.bpd.component.flowcomponent.activity.model.BPDActivityImpl;
import com.alvilin.bpd.component.flowcomponent.activity.model.embeddedbpdactivity.BPDEmbeddedBpdActivity;
import com.alvilin.bpd.component.flowcomponent.activity.model.embeddedbpdactivity.BPDEmbeddedBpdActivityImpl;
import com.alvilin.bpd.component.flowcomponent.activity.model.eventembeddedbpdactivity.BPDEventEmbeddedBpdActivity;
import com.alvilin.bpd.component.flowcomponent.activity.model.eventembeddedbpdactivity.BPDEventEmbeddedBpdActivityImpl;
import com.alvilin.bpd.component.flowcomponent.activity.model.scriptactivity.BPDScriptActivityImpl;
import com.alvilin.bpd.component.flowcomponent.activity.model.subbpdactivity.BPDSubBpdActivityImpl;
import com.alvilin.bpd.component.flowcomponent.common.model.BPDFlowComponentModel;
import com.alvilin.bpd.component.flowcomponent.event.model.BPDEventActionImpl;
import com.alvilin.bpd.component.flowcomponent.event.model.BPDEventImpl;
import com.alvilin.bpd.component.flowcomponent.gateway.model.BPDGateway;
import com.alvilin.bpd.component.flowcomponent.gateway.model.BPDGatewayImpl;
import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramFactory;
import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramImpl;
import com.alvilin.bpd.model.impl.BPDFlowImpl;
import com.alvilin.bpd.model.impl.BPDFlowObjectImpl;
import com.alvilin.bpd.model.impl.BPDLaneImpl;
import com.alvilin.bpd.model.runtime.BPDBusinessProcessDiagram;
import com.alvilin.bpd.model.runtime.BPDPool;
import com.alvilin.client.persistence.common.BrokenReferenceException;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.ResolvedID;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.TeamWorksException;
import com.alvilin.data.analysis.datasets.TimelineContentSink;
import com.alvilin.logger.WLELoggerConstants;
import com.alvilin.server.tracking.EuidUtils;
import com.alvilin.simulation.Simulation;
import com.alvilin.simulation.bpd.BPDTaskWorkerPool;
import com.alvilin.simulation.bpd.SimBPDFlow;
import com.alvilin.simulation.bpd.SimBPDFlowObject;
import com.alvilin.simulation.bpd.SimBPDFlowObjectWorker;
import com.alvilin.simulation.bpd.SimBPDProcess;
import com.alvilin.simulation.bpd.worker.Activity;
import com.alvilin.simulation.bpd.worker.AttachedEvent;
import com.alvilin.simulation.bpd.worker.EndEvent;
import com.alvilin.simulation.bpd.worker.IntermediateEvent;
import com.alvilin.simulation.bpd.worker.Join;
import com.alvilin.simulation.bpd.worker.Split;
import com.alvilin.simulation.bpd.worker.StartEvent;
import com.alvilin.simulation.bpd.worker.SubProcessActivity;
import com.alvilin.simulation.impl.SimulationImpl;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.logging.Level;
import java.util.logging.Logger;

/*
 * BPD-specific factory for performing simulations.
 */
public class BPDSimulationFactory {
   
   /**
    * The logger is bound to a resource bundle, so the WARNING in setupFlow passes a message key
    * plus parameters instead of literal text. The FINE messages are only concatenated after an
    * isLoggable check.
    */
   private static Logger logger = Logger.getLogger(WLELoggerConstants.WLE_LOGGER, "WLEPIIMessages");
   /**
    * Passed as the source class to every logp call, together with a per-method METHOD_NAME.
    */
   private static final String CLASS_NAME = BPDSimulationFactory.class.getName();

   // Related factory objects.
   private BPDSimulationInstanceFactory factory;
   
   // Random number generator.
   private Random random;

   // Cache of task worker pools. Reused across processes.
   private Map<ID<POType.Participant>, BPDTaskWorkerPool> taskWorkerPools = CollectionsFactory.newHashMap();
   
   // Keep track of root and subprocesses.
   private Map<ResolvedID<POType.BPD>, SimBPDProcess> rootProcesses = CollectionsFactory.newHashMap();
   /**
    * Kept apart from rootProcesses, so one resolved BPD id can map to both a top-level process and
    * a separate subprocess instance. Which map is used depends only on whether getTopLevelProcess
    * or getSubProcess was called.
    */
   private Map<ResolvedID<POType.BPD>, SimBPDProcess> subProcesses = CollectionsFactory.newHashMap();
   
   // Configurer used for the simulation.
   private BPDSimulationConfigurer configurer;
   
 
   /**
    * Uses an unseeded Random, so two runs of the same configuration can differ. Pass a seeded
    * Random through the other constructor for repeatable runs.
    */
   public BPDSimulationFactory(BPDSimulationInstanceFactory factory) {
      this(factory, new Random());
   }
   
   /**
    * The Random is not used here; get hands it to factory.createSimulation. Neither argument is
    * checked for null.
    */
   public BPDSimulationFactory(BPDSimulationInstanceFactory factory, Random random) {
      this.factory = factory;
      this.random = random;
   }
   
   /*
    * Creates the simulation configured by the configurer, with its processes and their corresponding
    * subprocesses.  The sink provided by the caller is used to collect results of the simulation.
    * The processes and the task worker pools are started by this call.
    * 
    * @param sink      sink to capture results 
    * @param configurer     simulation configurer
    */
   public Simulation get(TimelineContentSink sink, BPDSimulationConfigurer configurer) throws BPDSimulationConfigurationException {
      // A new Simulation is created on each call, but the process and pool caches are instance
      // fields and are not cleared here. An earlier get on the same factory therefore leaves its
      // processes and pools in place for reuse.
      Simulation simulation = factory.createSimulation(random, sink);
      // Stored before configureCrossProcessSimulation runs, because that call receives this
      // factory and getTaskWorkerPool reads this field when it creates a pool.
      this.configurer = configurer;
      
      // Obtain the collection of processes participating in the simulation,
      Collection processes = configurer.configureCrossProcessSimulation(this, simulation);
      
      // Start the processes.
      Iterator it = processes.iterator();
      // The collection is raw, so each element is cast to SimBPDProcess; an element of any other
      // type fails with ClassCastException.
      while(it.hasNext()) {
         SimBPDProcess process = (SimBPDProcess)it.next();
         // Processes are scheduled before any worker pool is started; startProcess only schedules
         // start events and does not wait for them.
         startProcess(process);
      }
      
      // Start each worker pool.
      for (BPDTaskWorkerPool pool : taskWorkerPools.values()) {
         // Starts every pool this factory has cached. That includes pools created while building
         // subprocess diagrams, because all pools come from getTaskWorkerPool and its shared map.
         pool.start();
      }

      // Return the fully configured simulation.
      return simulation;
   }
   
   /**
    * Schedules every active start event, not just the first one found. Only when none is active
    * does it fall back to the first start event whose type is 1000. Example: with two active
    * events out of three, both are scheduled. With no active events and types 1, 1000, 1000, only
    * the second event is scheduled. With no match at all, nothing is scheduled.
    */
   protected void startProcess(SimBPDProcess process) {
      // abort if the process can't be started
      if (!process.isStartable()) {
         // A process that is not startable gets no start event scheduled, not even the fallback
         // one.
         return;
      }
      
      // first, look for an active start event
      Iterator it = process.getStartEvents().iterator();
      // found only records whether any active event was seen. The loop keeps going, so every
      // active event is scheduled.
      boolean found = false;
      while(it.hasNext()) {
         StartEvent startEvent = (StartEvent)it.next();
         if(startEvent.getActive()) {
            found = true;
            startEvent.schedule();
         }
      }
      
      // if no active start event was found, then try the default start event
      if(!found) {
         // A fresh iterator is needed because the first loop exhausted the previous one.
         it = process.getStartEvents().iterator();
         while(it.hasNext()) {
            StartEvent startEvent = (StartEvent)it.next();
            if(startEvent.getType() == 1000) {
               startEvent.schedule();
               // The break limits the fallback to a single start event even when several share
               // type 1000.
               break;
            }
         }
      }
   }
   
   /**
    * Looks up or builds the process in the rootProcesses cache; see getProcess for the lookup and
    * build steps.
    */
   public SimBPDProcess getTopLevelProcess(Simulation simulation, BPDBusinessProcessDiagram diagram, VersioningContext rootContext,
                              Reference<POType.BPD> referenceFromRoot, BPDSimulationProcessConfigurer processConfigurer)
      throws BPDSimulationConfigurationException {
      return getProcess(rootProcesses, simulation, diagram, rootContext, referenceFromRoot, processConfigurer);
   }

   /**
    * Same as getTopLevelProcess, but cached in subProcesses, so an id seen as a top-level process
    * still gets its own subprocess object.
    */
   public SimBPDProcess getSubProcess(Simulation simulation, BPDBusinessProcessDiagram diagram, VersioningContext rootContext,
                              Reference<POType.BPD> referenceFromRoot, BPDSimulationProcessConfigurer processConfigurer)
      throws BPDSimulationConfigurationException {
      return getProcess(subProcesses, simulation, diagram, rootContext, referenceFromRoot, processConfigurer);
   }

   /*
    * Retrieves the simulation process for the given root context and reference from root.  If it has already been
    * created, then the previous object is returned.
    *
    * @param processes      The cache of processes to look in and add to.
    * @param simulation     The simulation for which the process is to be created.
    * @param diagram        The process diagram to simulate.
    */
   protected SimBPDProcess getProcess(Map<ResolvedID<POType.BPD>, SimBPDProcess> processes, Simulation simulation, 
                                      BPDBusinessProcessDiagram diagram, VersioningContext rootContext, 
                                      Reference<POType.BPD> referenceFromRoot, BPDSimulationProcessConfigurer processConfigurer)
      throws BPDSimulationConfigurationException {
      
      final String METHOD_NAME = "getProcess";
      // The cache key is resolved from the root context and the reference, not from the diagram. A
      // second call that resolves to the same id returns the first process even if a different
      // diagram object is passed.
      ResolvedID<POType.BPD> rid = Reference.resolve(rootContext, referenceFromRoot);
      
      // Obtain the process for the simulation, returning it if already available.
      SimBPDProcess process = processes.get(rid);
      if (process == null) {
         if (logger.isLoggable(Level.FINE))
            logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "adding BPD " + diagram.getName() + " to simulation");
         // Identity fields are set before configureProcess so the configurer sees a named,
         // versioned process. The cast to BPDBusinessProcessDiagramImpl below requires that
         // concrete diagram class.
         process = factory.createBPDProcess();
         process.setSimulation(simulation);
         process.setName(diagram.getName());
         process.setId(diagram.getId());
         process.setRootVersioningContext(rootContext);
         process.setReferenceFromRoot(referenceFromRoot);
         process.setVersioningContext(diagram.getVersioningContext());
         process.setProcessGuid(((BPDBusinessProcessDiagramImpl)diagram).getGuid());
         process.setDiagramId(diagram.getBpmnId());
         // Runs before both visitor passes, so process-level settings exist before any flow object
         // is created.
         processConfigurer.configureProcess(this, process, diagram);
         
         // Visit the activities in the diagram once to set them up.
         visitDiagram(processConfigurer, diagram, new SetupVisitor(process));
         
         // Visit the activities in the diagram again to configure their behavior.
         // This must be done after setup, in case of forward references between activities.
         visitDiagram(processConfigurer, diagram, new ConfigureVisitor(process));
         
         // The process is cached only after both passes finish. A lookup for the same resolved id
         // made while they run, for example from a subprocess configuration, finds nothing in the
         // map.
         processes.put(rid, process);
      }
      return process;
   }
   
   /*
    * Visits the lanes, flow objects and flows of the diagram's first pool with the given visitor.
    *
    * @param processConfigurer     The configurer passed on to the visitor.
    * @param diagram        The diagram to visit.
    * @param visitor        The visitor to apply.
    */
   protected void visitDiagram(BPDSimulationProcessConfigurer processConfigurer, BPDBusinessProcessDiagram diagram, Visitor visitor) 
      throws BPDSimulationConfigurationException {
      
      // Obtain all the activities in the diagram.
      BPDPool pool = (BPDPool)diagram.getPools().get(0);
      // Only the pool at index 0 is visited; a diagram with an empty pool list makes get(0) throw
      // IndexOutOfBoundsException. For each lane, visitLane runs first, then for each flow object
      // visitFlowObject, then the visit for its component type.
      List lanes = pool.getLanes();
      Iterator iter = lanes.iterator();
      while(iter.hasNext()) {
         BPDLaneImpl lane = (BPDLaneImpl)iter.next();
         visitor.visitLane(processConfigurer, lane);
         List flowSteps = lane.getFlowObjects();
         Iterator iterator = flowSteps.iterator();
         while(iterator.hasNext()) {
            BPDFlowObjectImpl flowObject = (BPDFlowObjectImpl)iterator.next();
            visitor.visitFlowObject(processConfigurer, flowObject);
            BPDFlowComponentModel component = flowObject.getComponent();
            // The activity is visited before its attached events, so in the setup pass the
            // activity worker exists when visitAttachedEvent looks it up.
            if ("Activity".equals(component.getComponentType())) {
               visitor.visitActivity(processConfigurer, flowObject, (BPDActivityImpl)component);
               List attachedEvents = flowObject.getAttachedEvents();
               Iterator itAttached = attachedEvents.iterator();
               while(itAttached.hasNext()) {
                  // Attached events never go through visitFlowObject, so they get no
                  // SimBPDFlowObject of their own. This is why setupFlow finds no element for a
                  // flow that starts at an attached event.
                  BPDFlowObjectImpl attached = (BPDFlowObjectImpl)itAttached.next();
                  BPDEventImpl event = (BPDEventImpl)attached.getComponent();
                  visitor.visitAttachedEvent(processConfigurer, flowObject, attached, event);
               }
            } else if ("Gateway".equals(component.getComponentType())) {
               BPDGatewayImpl gateway = (BPDGatewayImpl)component;
               visitor.visitGateway(processConfigurer, flowObject, gateway);
               // The join check comes first. A gateway with 2 incoming and 2 outgoing flows is
               // visited only as a join. One with 1 incoming and 1 outgoing flow is neither, so
               // the setup pass gives it no worker.
               if(isJoin(gateway)) {
                  visitor.visitJoin(processConfigurer, flowObject, gateway);
               } else if (isSplit(gateway)) {
                  visitor.visitSplit(processConfigurer, flowObject, gateway);
               }               
            } else if ("Event".equals(component.getComponentType())) {
               visitor.visitEvent(processConfigurer, flowObject, (BPDEventImpl)component);
            } else {
               // Component types other than Activity, Gateway and Event are reported through the
               // simulation assertion.
               SimulationImpl.assertion(false, "unknown flow object type: " + component.getComponentType());
            }
         }
      }
      
      // Visit the flows of the diagram.
      Iterator itFlows = diagram.getFlows().iterator();
      while(itFlows.hasNext()) {
         BPDFlowImpl flow = (BPDFlowImpl)itFlows.next();
         visitor.visitFlow(processConfigurer, flow);
      }
      
   }
   
   /**
    * A gateway counts as a split when it has more than one outgoing flow. Example: 3 outgoing
    * flows gives true and 1 gives false. A missing flow object or flow list also gives false.
    */
   private static boolean isSplit(BPDGateway gateway) {
      if (gateway.getFlowObject() != null && gateway.getFlowObject().getOutgoingFlows() != null) {
         return gateway.getFlowObject().getOutgoingFlows().size() > 1;
      } else {
         return false;
      }
   }
   
   /**
    * Mirrors isSplit on incoming flows: 2 or more incoming flows make a join, and a null flow
    * object or list gives false.
    */
   private static boolean isJoin(BPDGateway gateway) {
      if (gateway.getFlowObject() != null && gateway.getFlowObject().getIncomingFlows() != null) {
         return gateway.getFlowObject().getIncomingFlows().size() > 1;
      } else {
         return false;
      }
   }

   /**
    * Does nothing in this class. Because it is protected, a subclass can override it to act on
    * each lane during the setup pass.
    */
   protected void setupLane(SimBPDProcess process, BPDLaneImpl lane) throws BPDSimulationConfigurationException {
   }
   
   /*
    * Fetches the task worker pool for the given participant ID.  If one has not already been created, a new one is created
    * and cached.
    *
    * @param simulation     The simulation to be used for the created worker pool.
    * @param participantId  The participant id for the tasks to be performed.
    */
   public BPDTaskWorkerPool getTaskWorkerPool(Simulation simulation, ID<POType.Participant> participantId) throws BPDSimulationConfigurationException {

      // Create the worker pool if it does not already exist.
      BPDTaskWorkerPool taskWorkerPool = taskWorkerPools.get(participantId);
      // One pool is built per participant id, and later callers share it. The simulation set on
      // the pool is the one from the first call, even if later calls pass another.
      if (taskWorkerPool == null) {
         try {
            taskWorkerPool = factory.createTaskWorkerPool();
            taskWorkerPool.setSimulation(simulation);
            // Reads the configurer field, which only get assigns, so a pool cannot be configured
            // before get has run.
            configurer.configureTaskWorkerPool(factory, taskWorkerPool, participantId);
            // The pool is cached only after configuration succeeds, so a failing participant
            // leaves nothing in the map and the next call tries again.
            taskWorkerPools.put(participantId, taskWorkerPool);
         } catch (TeamWorksException e) {
            // The checked exception from creating or configuring the pool is wrapped as a
            // configuration error.
            throw new BPDSimulationConfigurationException(e);
         }
      }
         
      return taskWorkerPool;
   }

   /**
    * Looks up the simulation objects for the flow's source and target by BPMN id. Both were added
    * by setupFlowObject in the same pass, because flows are visited after all lanes.
    */
   protected void setupFlow(SimBPDProcess process, BPDFlowImpl flow) {
      SimBPDFlowObject sourceObject = (SimBPDFlowObject)process.getElement(flow.getSource().getBpmnId());
      SimBPDFlowObject targetObject = (SimBPDFlowObject)process.getElement(flow.getTarget().getBpmnId());
      AttachedEvent attachedEvent = null;
      
      // A null source whose parent is a flow object means the flow leaves an attached event. The
      // parent activity becomes the source, and the activity's AttachedEvent with the same BPMN
      // id, created by setupAttachedEvent, is kept.
      if (sourceObject == null && flow.getSource().getFlowObjectParent() instanceof BPDFlowObjectImpl) {
         // if the source is an attached event, then use its parent activity as the source and remember the attached event.
         BPDFlowObjectImpl activity = (BPDFlowObjectImpl)flow.getSource().getFlowObjectParent();
         sourceObject = (SimBPDFlowObject)process.getElement(activity.getBpmnId());
         Activity simActivity = (Activity)sourceObject.getWorker();
         attachedEvent = simActivity.getAttachedEvent(flow.getSource().getBpmnId());
         SimulationImpl.assertion(attachedEvent != null, "expected an attached event");
      }
      
      // If either end is still missing, no SimBPDFlow is added and only a warning is logged. The
      // configure pass then finds no element for this flow and skips it.
      if (sourceObject != null && targetObject != null) {
         SimBPDFlow simFlow = factory.createFlow();
         simFlow.setId(flow.getBpmnId());
         simFlow.setTrackingId(flow.getTrackingId());
         // The source tracking id comes from EuidUtils, using the diagram guid, the source
         // object's object id and the flag true.
         simFlow.setSourceTrackingId(EuidUtils.generateActivityPrePostEuid(
                  ((BPDBusinessProcessDiagramImpl)flow.getDiagram()).getGuid(),
                  flow.getSource().getBpmnId().getObjectId(),
                  true));
         simFlow.setName(flow.getName());
         // Added to the process so ConfigureVisitor.visitFlow can later find it by the same BPMN
         // id.
         process.addElement(simFlow);
         if (attachedEvent != null) {
            // The attached event keeps a direct link to its own outgoing flow, in addition to the
            // flow being registered on the parent activity below.
            attachedEvent.setOutFlow(simFlow);
         }
         // The second argument marks flows that leave through an attached event rather than from
         // the activity itself.
         sourceObject.addOutgoingFlow(simFlow, attachedEvent != null);
         targetObject.addIncomingFlow(simFlow);
      } else {
         logger.log(Level.WARNING,"PROCESS_SERVER_SRC_MISSING_SIM_FLOW_OBJS", new Object[]{flow.getName()});
      }
   }

   /**
    * Creates one SimBPDFlowObject for each flow object in a lane. Its id is the BPMN id and its
    * tracking id is that id's object id; no worker is set yet.
    */
   protected void setupFlowObject(SimBPDProcess process, BPDFlowObjectImpl flowObject) throws BPDSimulationConfigurationException {
      final String METHOD_NAME = "setupFlowObject";
      if (logger.isLoggable(Level.FINE))
         logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "adding flow object " + flowObject.getName() + " to simulation");
      SimBPDFlowObject simFlowObject = factory.createFlowObject();
      simFlowObject.setId(flowObject.getBpmnId());
      simFlowObject.setTrackingId(flowObject.getBpmnId().getObjectId());
      simFlowObject.setName(flowObject.getName());
      // Registered before the type-specific visit, which fetches it back through
      // process.getElement with the same BPMN id.
      process.addElement(simFlowObject);
      if (flowObject.getComponent() instanceof BPDActivity) {
         BPDActivity activity = (BPDActivity)flowObject.getComponent();
         if (activity.getImplementation() != null) {
            // Implementation type 12 is the same code that setupActivity maps to an event
            // sub-process activity. Such flow objects are also listed on the process.
            if (activity.getImplementation().getType().intValue() == 12) {
               // Register the flow object with the process if this is an event sub-process.
               process.addEventSubprocess(simFlowObject);
            }
         }
      }
   }
   
   /**
    * Chooses the activity worker by implementation type. Types 1, 4, 5, 6, 8 and 10 all become a
    * plain task activity. Types 2, 11 and 12 become subprocess activities, 3 becomes a script
    * activity, and 0 becomes a null activity. Every branch sets the worker on the flow object
    * before the worker pool is attached.
    */
   protected void setupActivity(BPDSimulationProcessConfigurer processConfigurer, SimBPDFlowObject simFlowObject, BPDTaskWorkerPool workerPool, BPDActivityImpl activity) throws BPDSimulationConfigurationException {
      Activity simTaskActivity = null;
      switch(activity.getImplementationType()) {
         case 1:
         case 4:
         case 5:
         case 6:
         case 8:
         case 10:
            simTaskActivity = factory.createTaskActivity();
            simFlowObject.setWorker(simTaskActivity);
            break;
         case 2:
            SubProcessActivity simBpdActivity = factory.createSubProcessActivity();
            simFlowObject.setWorker(simBpdActivity);
            // Configured right away with false in the last argument. The configure pass calls the
            // same method again with the lane's real system-lane flag.
            processConfigurer.configureSubProcessActivity(simBpdActivity, activity, (BPDSubBpdActivityImpl)activity.getImplementation(), false);
            simTaskActivity = simBpdActivity;
            break;
         case 3:
            simTaskActivity = factory.createScriptActivity();
            simFlowObject.setWorker(simTaskActivity);
            break;
         case 11:
            SubProcessActivity embeddedBpdActivity = factory.createEmbeddedSubProcessActivity();
            simFlowObject.setWorker(embeddedBpdActivity);
            processConfigurer.configureEmbeddedSubProcessActivity(embeddedBpdActivity, activity, (BPDEmbeddedBpdActivity)activity.getImplementation(), false);
            simTaskActivity = embeddedBpdActivity;
            break;
         case 12:
            SubProcessActivity eventBpdActivity = factory.createEventSubProcessActivity();
            simFlowObject.setWorker(eventBpdActivity);
            processConfigurer.configureEventSubProcessActivity(eventBpdActivity, activity, (BPDEventEmbeddedBpdActivity)activity.getImplementation(), false);
            simTaskActivity = eventBpdActivity;
            break;
         case 0:
            simTaskActivity = factory.createNullActivity();
            // The null flag is what ConfigureVisitor.visitActivity checks to route this activity
            // to configureNullActivity.
            simTaskActivity.setNullActivity(true);
            simFlowObject.setWorker(simTaskActivity);
            break;
         default:
            SimulationImpl.assertion(false, "Unknown activity type " + activity.getImplementationType());
      }
      
      // Set the task worker pool on the simulation activity.
      simTaskActivity.setTaskWorkerPool(workerPool);
      
   }
   
   /**
    * Only the first event action decides the kind. An event with no actions keeps action type 0
    * and becomes a null attached event, as do types 7 and 100.
    */
   protected void setupAttachedEvent(SimBPDFlowObject simFlowObject, Activity simActivity, BPDEventImpl event) {
      int actionType = 0;
      BPDEventActionImpl action = null;
      if(event.getEventActions().size() > 0) {
         action = (BPDEventActionImpl)event.getEventActions().get(0);
         actionType = action.getActionType();
      }
      
      // this is only for boundary events
      SimulationImpl.assertion(3 == event.getEventType().intValue(), "expected attached event to be intermediate");      
      AttachedEvent attachedEvent = null;
      switch(actionType) {
         case 0:
         case 7:
         case 100:
            attachedEvent = factory.createNullAttachedEvent();
            break;
         case 1:
            attachedEvent = factory.createMessageAttachedEvent();
            break;
         case 2:
            attachedEvent = factory.createTimerAttachedEvent();
            break;
         case 5:
            attachedEvent = factory.createExceptionAttachedEvent();
            break;
         default:
            SimulationImpl.assertion(false, "unknown attached event action type: " + actionType);
      }
      // This BPMN id is the key that setupFlow and ConfigureVisitor.visitAttachedEvent use to find
      // the attached event on its activity again.
      attachedEvent.setBpmnId(event.getFlowObject().getBpmnId());
      attachedEvent.setTrackingId(event.getFlowObject().getTrackingId());
      // Stored on the activity rather than in the process, because attached events have no
      // SimBPDFlowObject of their own.
      simActivity.addAttachedEvent(attachedEvent);
   }
   
   /**
    * Does nothing here; a gateway's worker comes only from setupSplit or setupJoin.
    */
   protected void setupGateway(SimBPDFlowObject simFlowObject, BPDGatewayImpl gateway) {
   }
   
   /**
    * Split type 1, 2 or 3 selects an AND, OR or XOR split; any other value is reported through the
    * assertion.
    */
   protected void setupSplit(SimBPDFlowObject simFlowObject, BPDGatewayImpl gateway) {
      Split split = null;
      switch(gateway.getSplitType()) {
         case 1:
            split = factory.createANDSplit();
            break;
         case 2:
            split = factory.createORSplit();
            break;
         case 3:
            split = factory.createXORSplit();
            break;
         default:
            SimulationImpl.assertion(false, "unknown split type: " + gateway.getSplitType());
      }
      // This worker is what ConfigureVisitor.visitSplit casts back to Split.
      simFlowObject.setWorker(split);
   }

   /**
    * Join type 1, 2 or 3 selects an AND, OR or XOR join; any other value is reported through the
    * assertion.
    */
   protected void setupJoin(SimBPDFlowObject simFlowObject, BPDGatewayImpl gateway) {
      Join join = null;
      switch(gateway.getJoinType()) {
         case 1:
            join = factory.createANDJoin();
            break;
         case 2:
            join = factory.createORJoin();
            break;
         case 3:
            join = factory.createXORJoin();
            break;
         default:
            SimulationImpl.assertion(false, "unknown join type: " + gateway.getJoinType());
      }
      // This worker is what ConfigureVisitor.visitJoin casts back to Join.
      simFlowObject.setWorker(join);
   }
   
   protected void setupEvent(SimBPDFlowObject simFlowObject, BPDEventImpl event) {
      
      // Collect the action type and action
      int actionType = 0;
      BPDEventActionImpl action = null;
      // As with attached events, only the first action counts, and an event without actions is
      // treated as action type 0.
      if(event.getEventActions().size() > 0) {
         action = (BPDEventActionImpl)event.getEventActions().get(0);
         actionType = action.getActionType();
      }

      // Event types 1, 2 and 3 choose the start, end or intermediate branch. Any other type
      // matches no case, so no worker is set here, and ConfigureVisitor.visitEvent later reports
      // it through the assertion.
      switch(event.getEventType()) {
         case 1:
            StartEvent startEvent = null;
            switch(actionType) {
               // Normal start events
               case 0:
               case 2:
               case 5:
               case 10:
               case 11:
                  startEvent = factory.createNormalStartEvent();               
                  break;
               // Message start event
               case 1:
                  startEvent = factory.createMessageStartEvent();
                  break;
               default:
                  SimulationImpl.assertion(false, "unknown start event action type: " + actionType);
            }
            simFlowObject.setWorker(startEvent);
            // Only start events are registered on the process, because startProcess finds them
            // through getStartEvents.
            simFlowObject.getProcess().addStartEvent(startEvent);
            break;
         case 2:
            EndEvent endEvent = null;
            switch(actionType) {
               // Normal end events
               case 0:
               case 9:
                  endEvent = factory.createNormalEndEvent();
                  break;
               // Message end event
               case 12:
                  endEvent = factory.createMessageEndEvent();
                  break;
               // Exception end event
               case 5:
                  endEvent = factory.createExceptionEndEvent();
                  break;
               case 8:
                  endEvent = factory.createTerminateEndEvent();
                  break;
               default:
                  SimulationImpl.assertion(false, "unknown end event action type: " + actionType);
            }
            simFlowObject.setWorker(endEvent);
            // End events are not registered on the process; they are reached only through the flow
            // object's worker.
            break;
         case 3:
            IntermediateEvent intermediateEvent = null;
            switch(actionType) {
               // Intermediate events without simulated behavior
               case 0:                     
               case 5:
               case 7:
               case 100:
                  intermediateEvent = factory.createNullIntermediateEvent();
                  break;
               // Message intermediate events
               case 1:
               case 12:
                  intermediateEvent = factory.createMessageIntermediateEvent();
                  break;
               // Timer intermediate event
               case 2:
                  intermediateEvent = factory.createTimerIntermediateEvent();
                  break;
               default:
                  SimulationImpl.assertion(false, "unknown intermediate event action type: " + actionType);
            }
            // Intermediate events are likewise reached only through the worker. Action type 5
            // gives a null intermediate event here but an exception end event in the end-event
            // branch.
            simFlowObject.setWorker(intermediateEvent);
            break;
      }
   }


   
   /*
    * Attempts to retrieve the diagram with the given reference from root.
    *
    * @param simulation     The simulation for which the diagram is retrieved.
    * @param referenceFromRoot       Reference to the diagram.
    */
   public BPDBusinessProcessDiagram getDiagram(Simulation simulation, VersioningContext rootContext, Reference<POType.BPD> referenceFromRoot) 
      throws BPDSimulationConfigurationException {
      try {
         // Looks the diagram up through the shared diagram factory by root context and reference.
         // A lookup failure surfaces as a configuration exception whose message names the
         // reference.
         return BPDBusinessProcessDiagramFactory.getInstance().findByPrimaryKey(rootContext, referenceFromRoot);
      }
      catch (TeamWorksException e) {
         throw new BPDSimulationConfigurationException("Cannot locate the sub-diagram with ref " + referenceFromRoot);
      }
   }
   
   
   /**
    * The first pass. Each callback fetches or creates the simulation objects for one diagram
    * element and delegates to the protected setup methods for the process given to the
    * constructor.
    */
   private class SetupVisitor implements Visitor {
      private SimBPDProcess process;
      SetupVisitor(SimBPDProcess process) {
         this.process = process;
      }
      public void visitLane(BPDSimulationProcessConfigurer processConfigurer, BPDLaneImpl lane) 
         throws BPDSimulationConfigurationException {
         setupLane(process, lane);
      }
      public void visitFlowObject(BPDSimulationProcessConfigurer processConfigurer, BPDFlowObjectImpl flowObject) 
         throws BPDSimulationConfigurationException {
         setupFlowObject(process, flowObject);
      }
      public void visitActivity(BPDSimulationProcessConfigurer processConfigurer, BPDFlowObjectImpl flowObject, BPDActivityImpl activity) 
         throws BPDSimulationConfigurationException {
         // The flow object was created moments earlier by visitFlowObject for the same element.
         SimBPDFlowObject simFlowObject = (SimBPDFlowObject)process.getElement(flowObject.getBpmnId());
         BPDTaskWorkerPool taskWorkerPool = null;
         // A pool is requested only when the lane has an attached participant; otherwise the
         // activity keeps a null pool.
         Reference<POType.Participant> participantRef = flowObject.getLane().getAttachedParticipant();
         if (participantRef != null) {
            try {
               taskWorkerPool = getTaskWorkerPool(process.getSimulation(), Reference.getTargetId(participantRef));
            } catch (BrokenReferenceException e) {
               // A participant reference that cannot be resolved is rethrown as a configuration
               // error, which stops setup of this process.
               throw new BPDSimulationConfigurationException(e);
            }
         }
         setupActivity(processConfigurer, simFlowObject, taskWorkerPool, activity);
      }
      public void visitAttachedEvent(BPDSimulationProcessConfigurer processConfigurer, BPDFlowObjectImpl flowObject, BPDFlowObjectImpl attached, BPDEventImpl event) 
         throws BPDSimulationConfigurationException {
         SimBPDFlowObject simFlowObject = (SimBPDFlowObject)process.getElement(flowObject.getBpmnId());
         // The cast relies on visitActivity having already set an Activity worker for this flow
         // object.
         Activity simActivity = (Activity)simFlowObject.getWorker();
         setupAttachedEvent(simFlowObject, simActivity, event);
      }
      public void visitGateway(BPDSimulationProcessConfigurer processConfigurer, BPDFlowObjectImpl flowObject, BPDGatewayImpl gateway) 
         throws BPDSimulationConfigurationException {
         SimBPDFlowObject simFlowObject = (SimBPDFlowObject)process.getElement(flowObject.getBpmnId());
         setupGateway(simFlowObject, gateway);
      }
      public void visitSplit(BPDSimulationProcessConfigurer processConfigurer, BPDFlowObjectImpl flowObject, BPDGatewayImpl gateway) 
         throws BPDSimulationConfigurationException {
         SimBPDFlowObject simFlowObject = (SimBPDFlowObject)process.getElement(flowObject.getBpmnId());
         setupSplit(simFlowObject, gateway);
      }
      public void visitJoin(BPDSimulationProcessConfigurer processConfigurer, BPDFlowObjectImpl flowObject, BPDGatewayImpl gateway) 
         throws BPDSimulationConfigurationException {
         SimBPDFlowObject simFlowObject = (SimBPDFlowObject)process.getElement(flowObject.getBpmnId());
         setupJoin(simFlowObject, gateway);
      }
      public void visitEvent(BPDSimulationProcessConfigurer processConfigurer, BPDFlowObjectImpl flowObject, BPDEventImpl event) 
         throws BPDSimulationConfigurationException {
         SimBPDFlowObject simFlowObject = (SimBPDFlowObject)process.getElement(flowObject.getBpmnId());
         setupEvent(simFlowObject, event);
      }
      public void visitFlow(BPDSimulationProcessConfigurer processConfigurer, BPDFlowImpl flow) 
         throws BPDSimulationConfigurationException {
         setupFlow(process, flow);
      }
   }
   
   /**
    * The second pass. Every simulation object and worker already exists, so each callback fetches
    * them by BPMN id and passes them to the process configurer together with the diagram element.
    */
   private class ConfigureVisitor implements Visitor {
      private SimBPDProcess process;
      ConfigureVisitor(SimBPDProcess process) {
         this.process = process;
      }
      public void visitLane(BPDSimulationProcessConfigurer processConfigurer, BPDLaneImpl lane) 
         throws BPDSimulationConfigurationException {
      }
      public void visitFlowObject(BPDSimulationProcessConfigurer processConfigurer, BPDFlowObjectImpl flowObject) 
         throws BPDSimulationConfigurationException {
         // Access the simulation object and pass it to the configurer.
         SimBPDFlowObject simFlowObject = (SimBPDFlowObject)process.getElement(flowObject.getBpmnId());
         processConfigurer.configureFlowObject(simFlowObject, flowObject);
      }
      public void visitActivity(BPDSimulationProcessConfigurer processConfigurer, BPDFlowObjectImpl flowObject, BPDActivityImpl activity) 
         throws BPDSimulationConfigurationException {
         
         // Access the simulation object and pass it to the configurer.
         SimBPDFlowObject simFlowObject = (SimBPDFlowObject)process.getElement(flowObject.getBpmnId());
         // Read from the activity's lane and passed to every activity configuration below.
         boolean inSystemLane = flowObject.getLane().getSystemLane();
         Activity simTaskActivity = (Activity)simFlowObject.getWorker();
         
         // Configure the activity depending on its type.
         if (simTaskActivity instanceof SubProcessActivity) {
            if (activity.getImplementation() instanceof BPDSubBpdActivityImpl) {
               processConfigurer.configureSubProcessActivity((SubProcessActivity)simTaskActivity, activity, 
                     (BPDSubBpdActivityImpl)activity.getImplementation(), inSystemLane);
            } else if (activity.getImplementation() instanceof BPDEmbeddedBpdActivityImpl) {
               processConfigurer.configureEmbeddedSubProcessActivity((SubProcessActivity)simTaskActivity, activity, 
                     (BPDEmbeddedBpdActivityImpl)activity.getImplementation(), inSystemLane);
            } else if (activity.getImplementation() instanceof BPDEventEmbeddedBpdActivityImpl) {
               processConfigurer.configureEventSubProcessActivity((SubProcessActivity)simTaskActivity, activity, 
                     (BPDEventEmbeddedBpdActivity)activity.getImplementation(), inSystemLane);
            }
         } else if (activity.getImplementation() instanceof BPDScriptActivityImpl) {
            processConfigurer.configureScriptActivity(simTaskActivity, activity, (BPDScriptActivityImpl)activity.getImplementation(), inSystemLane);
         } else if (simTaskActivity.isNullActivity()) {
            processConfigurer.configureNullActivity(simTaskActivity, activity, inSystemLane);
         } else {
            processConfigurer.configureTaskActivity(simTaskActivity, activity, inSystemLane);
         }
      }
      public void visitAttachedEvent(BPDSimulationProcessConfigurer processConfigurer, BPDFlowObjectImpl flowObject, BPDFlowObjectImpl attached, BPDEventImpl event) 
         throws BPDSimulationConfigurationException {
         SimBPDFlowObject simFlowObject = (SimBPDFlowObject)process.getElement(flowObject.getBpmnId());
         Activity simActivity = (Activity)simFlowObject.getWorker();
         BPDEventActionImpl action = null;
         if(event.getEventActions().size() > 0) {
            action = (BPDEventActionImpl)event.getEventActions().get(0);
         }
         AttachedEvent simAttachedEvent = null;
         // Linear search of the activity's attached events by BPMN id. If none matches, the
         // configurer receives null as the event.
         Iterator it = simActivity.getAttachedEvents().iterator();
         while(it.hasNext()) {
            AttachedEvent thisEvent = (AttachedEvent)it.next();
            if(thisEvent.getBpmnId().equals(attached.getBpmnId())) {
               simAttachedEvent = thisEvent;
               break;
            }
         }
         processConfigurer.configureAttachedEvent(simAttachedEvent, event, action);
      }
      public void visitGateway(BPDSimulationProcessConfigurer processConfigurer, BPDFlowObjectImpl flowObject, BPDGatewayImpl gateway) 
         throws BPDSimulationConfigurationException {
      }
      public void visitSplit(BPDSimulationProcessConfigurer processConfigurer, BPDFlowObjectImpl flowObject, BPDGatewayImpl gateway) 
         throws BPDSimulationConfigurationException {
         SimBPDFlowObject simFlowObject = (SimBPDFlowObject)process.getElement(flowObject.getBpmnId());
         Split simSplit = (Split)simFlowObject.getWorker();
         processConfigurer.configureSplit(simSplit, gateway);
      }
      public void visitJoin(BPDSimulationProcessConfigurer processConfigurer, BPDFlowObjectImpl flowObject, BPDGatewayImpl gateway) 
         throws BPDSimulationConfigurationException {
         SimBPDFlowObject simFlowObject = (SimBPDFlowObject)process.getElement(flowObject.getBpmnId());
         Join simJoin = (Join)simFlowObject.getWorker();
         processConfigurer.configureJoin(simJoin, gateway);
      }
      public void visitEvent(BPDSimulationProcessConfigurer processConfigurer, BPDFlowObjectImpl flowObject, BPDEventImpl event) 
         throws BPDSimulationConfigurationException {
         SimBPDFlowObject simFlowObject = (SimBPDFlowObject)process.getElement(flowObject.getBpmnId());
         // The worker's concrete type was fixed by setupEvent, and each case below casts it to the
         // type that branch created.
         SimBPDFlowObjectWorker worker = simFlowObject.getWorker();
         BPDEventActionImpl eventAction = null;
         if (event.getEventActions().size() > 0) {
            eventAction = (BPDEventActionImpl)event.getEventActions().get(0);
         }
         switch(event.getEventType()) {
            case 1:
               processConfigurer.configureStartEvent((StartEvent)worker, event, eventAction);
               break;
            case 3:
               processConfigurer.configureIntermediateEvent((IntermediateEvent)worker, event, eventAction);
               break;
            case 2:
               processConfigurer.configureEndEvent((EndEvent)worker, event, eventAction);
               break;
            default:
               SimulationImpl.assertion(false, "Unrecognized event type " + event.getEventType());
         }
      }
      public void visitFlow(BPDSimulationProcessConfigurer processConfigurer, BPDFlowImpl flow) 
         throws BPDSimulationConfigurationException {
         SimBPDFlow simFlow = (SimBPDFlow)process.getElement(flow.getBpmnId());
         // Null when setupFlow skipped the flow because an end was missing, so such flows are not
         // configured.
         if (simFlow != null) {
            processConfigurer.configureFlow(simFlow, flow);
         }
      }
   }

   /**
    * The callbacks that visitDiagram calls, in the order it defines. Each throws the configuration
    * exception so that any pass can stop building the process.
    */
   private interface Visitor {
      public void visitLane(BPDSimulationProcessConfigurer processConfigurer, BPDLaneImpl lane) throws BPDSimulationConfigurationException;
      public void visitFlowObject(BPDSimulationProcessConfigurer processConfigurer, BPDFlowObjectImpl flowObject) throws BPDSimulationConfigurationException;
      public void visitActivity(BPDSimulationProcessConfigurer processConfigurer, BPDFlowObjectImpl flowObject, BPDActivityImpl activity) throws BPDSimulationConfigurationException;
      public void visitAttachedEvent(BPDSimulationProcessConfigurer processConfigurer, BPDFlowObjectImpl flowObject, BPDFlowObjectImpl attached, BPDEventImpl event) throws BPDSimulationConfigurationException;
      public void visitGateway(BPDSimulationProcessConfigurer processConfigurer, BPDFlowObjectImpl flowObject, BPDGatewayImpl gateway) throws BPDSimulationConfigurationException;
      public void visitSplit(BPDSimulationProcessConfigurer processConfigurer, BPDFlowObjectImpl flowObject, BPDGatewayImpl gateway) throws BPDSimulationConfigurationException;
      public void visitJoin(BPDSimulationProcessConfigurer processConfigurer, BPDFlowObjectImpl flowObject, BPDGatewayImpl gateway) throws BPDSimulationConfigurationException;
      public void visitEvent(BPDSimulationProcessConfigurer processConfigurer, BPDFlowObjectImpl flowObject, BPDEventImpl event) throws BPDSimulationConfigurationException;
      public void visitFlow(BPDSimulationProcessConfigurer processConfigurer, BPDFlowImpl flow) throws BPDSimulationConfigurationException;
   }
   
   
   
}
