/*
 * Tests BPDSimulationFactory by building small diagrams with the example helpers, simulating them
 * and checking the simulated process that comes back. Most tests build a diagram with newDiagram,
 * newLane, add and chain, pass it to simulate, then look up simulated flow objects by name through
 * element. That lookup works because the helpers give each flow object its name as its BPMN id,
 * and flows ids of the form "Source -> Target". The checks cover which worker each activity, event
 * and gateway type gets, how flows are wired, which start events and worker pools are scheduled,
 * process caching, and the exceptions for unknown types or failed configuration.
 */
package com.alvilin.simulation.bpd.factory;

import static com.alvilin.simulation.bpd.example.BPDSimulationExample.add;
import static com.alvilin.simulation.bpd.example.BPDSimulationExample.chain;
import static com.alvilin.simulation.bpd.example.BPDSimulationExample.newDiagram;
import static com.alvilin.simulation.bpd.example.BPDSimulationExample.newLane;
import static org.junit.Assert.*;

import com.alvilin.bpd.component.flowcomponent.activity.model.BPDActivityImpl;
import com.alvilin.bpd.component.flowcomponent.activity.model.embeddedbpdactivity.BPDEmbeddedBpdActivityImpl;
import com.alvilin.bpd.component.flowcomponent.activity.model.eventembeddedbpdactivity.BPDEventEmbeddedBpdActivityImpl;
import com.alvilin.bpd.component.flowcomponent.activity.model.scriptactivity.BPDScriptActivityImpl;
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
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.TeamWorksException;
import com.alvilin.data.analysis.datasets.TimelineContentSink;
import com.alvilin.logger.WLELoggerConstants;
import com.alvilin.simulation.Simulation;
import com.alvilin.simulation.bpd.BPDTaskWorkerPool;
import com.alvilin.simulation.bpd.SimBPDFlow;
import com.alvilin.simulation.bpd.SimBPDFlowObject;
import com.alvilin.simulation.bpd.SimBPDFlowObjectWorker;
import com.alvilin.simulation.bpd.SimBPDProcess;
import com.alvilin.simulation.bpd.example.BPDSimulationExample;
import com.alvilin.simulation.bpd.example.BPDSimulationExample.Configurer;
import com.alvilin.simulation.bpd.worker.Activity;
import com.alvilin.simulation.bpd.worker.AttachedEvent;
import com.alvilin.simulation.bpd.worker.StartEvent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;

import org.junit.Test;

public class BPDSimulationFactoryTest {

   /**
    * Every diagram here is made and resolved in this one context; VersioningContext compares by
    * name, so a context with another name counts as different.
    */
   private static final VersioningContext CONTEXT = new VersioningContext("Test");
   /**
    * Participant of the lanes that should get a shared task worker pool.
    */
   private static final Reference<POType.Participant> CLERKS = new Reference<POType.Participant>(new ID<POType.Participant>("Clerks"));

   /**
    * Reference to a diagram built in memory, made from its id so that the factory can resolve it.
    */
   private static Reference<POType.BPD> reference(BPDBusinessProcessDiagram diagram) {
      return new Reference<POType.BPD>(diagram.getId());
   }

   /* Simulates with the configurer and returns the first process built. */
   private static SimBPDProcess simulate(Configurer configurer) throws BPDSimulationConfigurationException {
      // The sink is an empty anonymous instance; only the processes the configurer records are
      // inspected.
      new BPDSimulationFactory(new BPDSimulationInstanceFactory()).get(new TimelineContentSink() {}, configurer);
      return configurer.getProcesses().keySet().iterator().next();
   }

   /**
    * Uses a plain Configurer, so every configure hook keeps its default behaviour.
    */
   private static SimBPDProcess simulate(BPDBusinessProcessDiagram diagram) throws BPDSimulationConfigurationException {
      return simulate(new Configurer(CONTEXT, reference(diagram)));
   }

   /**
    * The BPMN id is rebuilt from the name, so this finds only objects that the helpers created
    * with that name as id.
    */
   private static SimBPDFlowObject element(SimBPDProcess process, String name) {
      return (SimBPDFlowObject)process.getElement(new BpmnObjectId(name));
   }

   /* The kind of worker of each named flow object, null where it has none. */
   private static List kinds(SimBPDProcess process, String... names) {
      // Entries keep the order of the names, so a result can be compared with an expected list
      // directly.
      List kinds = new ArrayList();
      for (String name : names) {
         SimBPDFlowObjectWorker worker = element(process, name).getWorker();
         kinds.add(worker == null ? null : worker.getClass().getSimpleName());
      }
      return kinds;
   }

   /**
    * Builds an event with exactly one action; the event and action codes are paired as in the
    * expectations of eventsGetTheWorkerOfTheirEventAndActionType.
    */
   private static BPDEventImpl event(int eventType, int actionType) {
      BPDEventImpl event = new BPDEventImpl(eventType);
      event.getEventActions().add(new BPDEventActionImpl(actionType));
      return event;
   }

   private static BPDFlowObjectImpl attach(BPDFlowObjectImpl activity, String name, BPDEventImpl event) {
      // Name, BPMN id and tracking id are all the same string, so the event can be found by name
      // later.
      BPDFlowObjectImpl attached = new BPDFlowObjectImpl(new BpmnObjectId(name), name, name, event);
      // Makes the activity the event's parent; the event is not added to any lane.
      activity.addAttachedEvent(attached);
      return attached;
   }

   /**
    * Activity type 1 with no implementation, which the activity test shows becomes a TaskActivity
    * that is not a null activity.
    */
   private static BPDActivityImpl task() {
      return new BPDActivityImpl(1, null);
   }

   /* Adds a split of the split type to two tasks and a join of the join type after them. */
   private static void splitAndJoin(BPDBusinessProcessDiagramImpl diagram, BPDLaneImpl lane, int splitType, int joinType) {
      // The first gateway argument is the split type and the second the join type; each gateway
      // sets only one of them.
      BPDFlowObjectImpl split = add(lane, "Split " + splitType, new BPDGatewayImpl(splitType, 0));
      BPDFlowObjectImpl join = add(lane, "Join " + joinType, new BPDGatewayImpl(0, joinType));
      // The two chains give the split two outgoing flows and the join two incoming flows, which
      // makes them a split and a join.
      chain(diagram, split, add(lane, "A " + splitType, task()), join);
      chain(diagram, split, add(lane, "B " + splitType, task()), join);
   }

   /* A diagram that holds only the component, with the event attached to it when one is given, ends in the assertion. */
   private static void assertUnknown(BPDFlowComponentModel component, BPDEventImpl attached) {
      BPDBusinessProcessDiagramImpl diagram = newDiagram(CONTEXT, "Unknown");
      // The lane has no participant, so no task worker pool is involved.
      BPDFlowObjectImpl flowObject = add(newLane(diagram, null), "Unknown", component);
      if (attached != null) {
         attach(flowObject, "Unknown attached", attached);
      }
      // The exception is expected while the process is built, before anything is simulated.
      assertThrows(IllegalStateException.class, () -> simulate(diagram));
   }

   @Test
   public void getBuildsEachFlowObjectWithItsWorkerAndFlowsAndStartsProcessAndPools() throws Exception {
      // Saves the example diagrams with their lanes performed by CLERKS and returns the reference
      // of the order diagram.
      Reference<POType.BPD> order = BPDSimulationExample.saveDiagrams(CONTEXT, CLERKS);
      BPDBusinessProcessDiagram diagram = BPDBusinessProcessDiagramFactory.getInstance().findByPrimaryKey(CONTEXT, order);
      // Flow objects added after loading appear in the simulated process, so the test relies on
      // the factory reading this same diagram instance.
      add(newLane(diagram, CLERKS), "Pack", task());
      add(newLane(diagram, null), "Archive", task());
      Configurer configurer = new Configurer(CONTEXT, order);
      SimBPDProcess process = simulate(configurer);

      // Order received, Claim? and Merge show an event, a split and a join; Handle claim gets a
      // SubProcessActivity.
      assertEquals(Arrays.asList("NormalStartEvent", "TaskActivity", "XORSplit", "TaskActivity", "SubProcessActivity", "XORJoin",
            "NormalEndEvent", "TaskActivity", "TaskActivity"),
            kinds(process, "Order received", "Enter order", "Claim?", "Ship", "Handle claim", "Merge", "Order done", "Pack", "Archive"));
      // Each diagram flow must come out as one SimBPDFlow that sits in both its source's outgoing
      // list and its target's incoming list.
      for (Object flow : diagram.getFlows()) {
         SimBPDFlow simFlow = (SimBPDFlow)process.getElement(((BPDFlowImpl)flow).getBpmnId());
         assertTrue(element(process, ((BPDFlowImpl)flow).getSource().getName()).getOutgoingFlows().contains(simFlow));
         assertTrue(element(process, ((BPDFlowImpl)flow).getTarget().getName()).getIncomingFlows().contains(simFlow));
      }

      BPDTaskWorkerPool pool = ((Activity)element(process, "Enter order").getWorker()).getTaskWorkerPool();
      // Activities in lanes of the same participant share one pool, here Enter order and Pack both
      // under CLERKS.
      assertSame(pool, ((Activity)element(process, "Pack").getWorker()).getTaskWorkerPool());
      // A lane without a participant gives its activities no pool.
      assertNull(((Activity)element(process, "Archive").getWorker()).getTaskWorkerPool());
      // The agenda holds the normal start event and then the shared pool, which is scheduled once
      // even though two activities use it.
      assertEquals(Arrays.asList(element(process, "Order received").getWorker(), pool), process.getSimulation().getScheduledEvents());
      // Two processes are recorded for the one reference; the diagram holds the sub-process
      // activity Handle claim.
      assertEquals(2, configurer.getProcesses().size());
   }

   @Test
   public void activeStartEventIsScheduledInsteadOfTheDefaultOne() throws Exception {
      BPDBusinessProcessDiagramImpl diagram = newDiagram(CONTEXT, "Starting");
      BPDLaneImpl lane = newLane(diagram, null);
      BPDFlowObjectImpl end = add(lane, "End", new BPDEventImpl(2));
      // Both start events lead to the same end event.
      chain(diagram, add(lane, "Normal start", new BPDEventImpl(1)), end);
      chain(diagram, add(lane, "Message start", event(1, 1)), end);
      SimBPDProcess process = simulate(new Configurer(CONTEXT, reference(diagram)) {
         public void configureStartEvent(StartEvent simEvent, BPDEventImpl event, BPDEventActionImpl action) {
            // Only the message start event, whose getType is 1, is marked active; the normal
            // start, type 1000, stays inactive.
            simEvent.setActive(simEvent.getType() == 1);
         }
      });
      // Because one start event is active, the normal start is not scheduled; no pool is scheduled
      // because the lane has no participant.
      assertEquals(Arrays.asList(element(process, "Message start").getWorker()), process.getSimulation().getScheduledEvents());
   }

   @Test
   public void activitiesGetTheWorkerOfTheirImplementationType() throws Exception {
      BPDBusinessProcessDiagramImpl diagram = newDiagram(CONTEXT, "Activities");
      BPDLaneImpl lane = newLane(diagram, null);
      // Activity type 0 gives a TaskActivity flagged as a null activity; 1, 3, 11 and 12 give
      // task, script, embedded and event sub-process workers.
      add(lane, "Null", new BPDActivityImpl(0, null));
      add(lane, "Task", task());
      add(lane, "Script", new BPDActivityImpl(3, new BPDScriptActivityImpl()));
      add(lane, "Embedded", new BPDActivityImpl(11, new BPDEmbeddedBpdActivityImpl()));
      add(lane, "Event", new BPDActivityImpl(12, new BPDEventEmbeddedBpdActivityImpl()));
      SimBPDProcess process = simulate(diagram);

      assertEquals(Arrays.asList("TaskActivity", "TaskActivity", "ScriptActivity", "EmbeddedSubProcessActivity", "EventSubProcessActivity"),
            kinds(process, "Null", "Task", "Script", "Embedded", "Event"));
      assertTrue(((Activity)element(process, "Null").getWorker()).isNullActivity());
      assertFalse(((Activity)element(process, "Task").getWorker()).isNullActivity());
      // The process lists the event sub-process flow object itself, not its worker.
      assertEquals(Arrays.asList(element(process, "Event")), process.getEventSubprocesses());
      // Activity type 7 has no worker and ends in IllegalStateException.
      assertUnknown(new BPDActivityImpl(7, null), null);
   }

   @Test
   public void eventsGetTheWorkerOfTheirEventAndActionType() throws Exception {
      BPDBusinessProcessDiagramImpl diagram = newDiagram(CONTEXT, "Events");
      BPDLaneImpl lane = newLane(diagram, null);
      // Pairs of event type and action code; their expected worker kinds follow in the same order
      // in the assertion below.
      int[][] events = {{1, 0}, {1, 1}, {2, 0}, {2, 12}, {2, 5}, {2, 8}, {3, 0}, {3, 1}, {3, 2}};
      for (int[] event : events) {
         add(lane, "Event " + event[0] + " " + event[1], event(event[0], event[1]));
      }
      BPDFlowObjectImpl task = add(lane, "Task", task());
      // Attached events are built with event type 3 and these action codes.
      int[] attachedActions = {0, 1, 2, 5};
      for (int action : attachedActions) {
         attach(task, "Attached " + action, event(3, action));
      }
      SimBPDProcess process = simulate(diagram);

      List kinds = new ArrayList();
      for (int[] event : events) {
         kinds.addAll(kinds(process, "Event " + event[0] + " " + event[1]));
      }
      for (int action : attachedActions) {
         // Attached events get no flow object worker of their own, so they are read from the
         // activity's worker by BPMN id.
         kinds.add(((Activity)element(process, "Task").getWorker()).getAttachedEvent(new BpmnObjectId("Attached " + action)).getClass().getSimpleName());
      }
      assertEquals(Arrays.asList("NormalStartEvent", "MessageStartEvent", "NormalEndEvent", "MessageEndEvent", "ExceptionEndEvent", "TerminateEndEvent",
            "NullIntermediateEvent", "MessageIntermediateEvent", "TimerIntermediateEvent",
            "NullAttachedEvent", "MessageAttachedEvent", "TimerAttachedEvent", "ExceptionAttachedEvent"), kinds);
      // Each of these combinations is missing from the tables above and must end in
      // IllegalStateException.
      assertUnknown(event(1, 3), null);
      assertUnknown(event(2, 1), null);
      assertUnknown(event(3, 3), null);
      assertUnknown(new BPDEventImpl(4), null);
      // Event type 3 with action 12 is a message end for a normal event but unknown when attached;
      // a start event cannot be attached.
      assertUnknown(task(), event(3, 12));
      assertUnknown(task(), event(1, 0));
   }

   @Test
   public void gatewaysWithSeveralOutgoingFlowsSplitAndWithSeveralIncomingFlowsJoin() throws Exception {
      BPDBusinessProcessDiagramImpl diagram = newDiagram(CONTEXT, "Gateways");
      BPDLaneImpl lane = newLane(diagram, null);
      // Types 1, 2 and 3 give AND, OR and XOR for both split and join, as the assertion shows.
      for (int type = 1; type <= 3; type++) {
         splitAndJoin(diagram, lane, type, type);
      }
      // A gateway with one incoming and one outgoing flow is neither a split nor a join, so it
      // gets no worker even with both types set.
      chain(diagram, add(lane, "Passing", new BPDGatewayImpl(3, 3)), add(lane, "After", task()));
      SimBPDProcess process = simulate(diagram);

      assertEquals(Arrays.asList("ANDSplit", "ORSplit", "XORSplit", "ANDJoin", "ORJoin", "XORJoin", null),
            kinds(process, "Split 1", "Split 2", "Split 3", "Join 1", "Join 2", "Join 3", "Passing"));
      // An unknown split type with a known join type, and the reverse; each must fail on its own.
      for (int[] types : new int[][] {{4, 1}, {1, 4}}) {
         BPDBusinessProcessDiagramImpl unknown = newDiagram(CONTEXT, "Unknown");
         splitAndJoin(unknown, newLane(unknown, null), types[0], types[1]);
         assertThrows(IllegalStateException.class, () -> simulate(unknown));
      }
   }

   @Test
   public void flowFromAnAttachedEventStaysWithThatEvent() throws Exception {
      BPDBusinessProcessDiagramImpl diagram = newDiagram(CONTEXT, "Attached");
      BPDLaneImpl lane = newLane(diagram, null);
      BPDFlowObjectImpl work = add(lane, "Work", task());
      chain(diagram, work, add(lane, "Done", new BPDEventImpl(2)));
      // The flow leaves from the attached Fault event, not from Work itself.
      chain(diagram, attach(work, "Fault", event(3, 5)), add(lane, "Recover", task()));
      final List configured = new ArrayList();
      SimBPDProcess process = simulate(new Configurer(CONTEXT, reference(diagram)) {
         public void configureAttachedEvent(AttachedEvent simEvent, BPDEventImpl event, BPDEventActionImpl action) {
            configured.add(simEvent);
         }
      });

      AttachedEvent fault = ((Activity)element(process, "Work").getWorker()).getAttachedEvent(new BpmnObjectId("Fault"));
      SimBPDFlow flow = (SimBPDFlow)process.getElement(new BpmnObjectId("Fault -> Recover"));
      // The flow from the attached event is held by that event as its out flow.
      assertSame(flow, fault.getOutFlow());
      assertEquals(Arrays.asList(flow), element(process, "Recover").getIncomingFlows());
      // Work keeps only its normal flow to Done; the Fault flow is not among its outgoing flows.
      assertEquals(Arrays.asList(process.getElement(new BpmnObjectId("Work -> Done"))), element(process, "Work").getOutgoingFlows());
      // The attached-event hook is called exactly once, for the Fault event.
      assertEquals(Arrays.asList(fault), configured);
   }

   @Test
   public void processesAreCachedByContextAndReferenceApartForTopLevelAndSubProcesses() throws Exception {
      BPDBusinessProcessDiagramImpl diagram = newDiagram(CONTEXT, "Cached");
      Reference<POType.BPD> cached = reference(diagram);
      Configurer configurer = new Configurer(CONTEXT, cached);
      BPDSimulationFactory factory = new BPDSimulationFactory(new BPDSimulationInstanceFactory());
      // A bare simulation with null arguments is enough for the cache calls below.
      Simulation simulation = new BPDSimulationInstanceFactory().createSimulation(null, null);

      SimBPDProcess top = factory.getTopLevelProcess(simulation, diagram, CONTEXT, cached, configurer);
      assertSame(top, factory.getTopLevelProcess(simulation, diagram, CONTEXT, cached, configurer));
      // Only the context differs here, and that alone gives a separate process.
      assertNotSame(top, factory.getTopLevelProcess(simulation, diagram, new VersioningContext("Other"), cached, configurer));
      SimBPDProcess sub = factory.getSubProcess(simulation, diagram, CONTEXT, cached, configurer);
      // With the same simulation, context and reference, a sub-process is still cached apart from
      // the top-level process.
      assertNotSame(top, sub);
      assertSame(sub, factory.getSubProcess(simulation, diagram, CONTEXT, cached, configurer));
   }

   @Test
   public void configurationErrorsEndInConfigurationException() throws Exception {
      BPDSimulationFactory factory = new BPDSimulationFactory(new BPDSimulationInstanceFactory());
      // A reference to a diagram that was never saved cannot be loaded.
      assertThrows(BPDSimulationConfigurationException.class,
            () -> factory.getDiagram(null, CONTEXT, new Reference<POType.BPD>(new ID<POType.BPD>("Never saved"))));

      BPDBusinessProcessDiagramImpl broken = newDiagram(CONTEXT, "Broken");
      // The lane refers to a participant with a null id; building the pool for its task must fail
      // as a configuration error.
      add(newLane(broken, new Reference<POType.Participant>(null)), "Task", task());
      assertThrows(BPDSimulationConfigurationException.class, () -> simulate(broken));

      // Uses the saved example diagrams, whose CLERKS lanes make the factory configure a task
      // worker pool.
      Configurer refusing = new Configurer(CONTEXT, BPDSimulationExample.saveDiagrams(CONTEXT, CLERKS)) {
         public void configureTaskWorkerPool(BPDSimulationInstanceFactory factory, BPDTaskWorkerPool pool, ID<POType.Participant> participantId) throws TeamWorksException {
            throw new TeamWorksException("No such participant");
         }
      };
      // The TeamWorksException thrown by the hook is kept as the cause.
      assertTrue(assertThrows(BPDSimulationConfigurationException.class, () -> simulate(refusing)).getCause() instanceof TeamWorksException);
   }

   @Test
   public void flowFromOutsideTheSimulationIsLeftOutWithAWarning() throws Exception {
      BPDBusinessProcessDiagramImpl diagram = newDiagram(CONTEXT, "Outside");
      // This flow object is never added to a lane, so it is not part of the simulation.
      BPDFlowObjectImpl outside = new BPDFlowObjectImpl(new BpmnObjectId("Outside"), "Outside", "Outside", task());
      chain(diagram, outside, add(newLane(diagram, null), "Inside", task()));
      final List messages = new ArrayList();
      // The filter stores each formatted message and returns false, so records are captured but
      // not published.
      Logger.getLogger(WLELoggerConstants.WLE_LOGGER).setFilter(record -> !messages.add(new SimpleFormatter().formatMessage(record)));
      SimBPDProcess process = simulate(diagram);
      // Removes the filter so that later tests log normally.
      Logger.getLogger(WLELoggerConstants.WLE_LOGGER).setFilter(null);
      // The flow is dropped, and the Inside object keeps no incoming flow.
      assertNull(process.getElement(new BpmnObjectId("Outside -> Inside")));
      assertTrue(element(process, "Inside").getIncomingFlows().isEmpty());
      // Exactly one warning is logged, naming the dropped flow.
      assertEquals(Arrays.asList("The flow Outside -> Inside is left out of the simulation: its source or target is not in the simulation."), messages);
   }
}
