/*
 * Builds each object of a simulation on demand: every method returns a new instance from a plain
 * constructor, and createSimulation also passes on the caller's random generator and sink. No
 * state is kept, nothing is cached or shared between calls, and the methods can be called in any
 * order. A subclass can override any single method to return its own subtype while leaving the
 * others alone, and callers that only go through this factory pick up the change.
 */
package com.alvilin.simulation.bpd.factory;

import com.alvilin.data.analysis.datasets.TimelineContentSink;
import com.alvilin.simulation.Simulation;
import com.alvilin.simulation.bpd.BPDTaskWorkerPool;
import com.alvilin.simulation.bpd.SimBPDFlow;
import com.alvilin.simulation.bpd.SimBPDFlowObject;
import com.alvilin.simulation.bpd.SimBPDProcess;
import com.alvilin.simulation.bpd.worker.ANDJoin;
import com.alvilin.simulation.bpd.worker.ANDSplit;
import com.alvilin.simulation.bpd.worker.EmbeddedSubProcessActivity;
import com.alvilin.simulation.bpd.worker.EventSubProcessActivity;
import com.alvilin.simulation.bpd.worker.ExceptionAttachedEvent;
import com.alvilin.simulation.bpd.worker.ExceptionEndEvent;
import com.alvilin.simulation.bpd.worker.MessageAttachedEvent;
import com.alvilin.simulation.bpd.worker.MessageEndEvent;
import com.alvilin.simulation.bpd.worker.MessageIntermediateEvent;
import com.alvilin.simulation.bpd.worker.MessageStartEvent;
import com.alvilin.simulation.bpd.worker.NormalEndEvent;
import com.alvilin.simulation.bpd.worker.NormalStartEvent;
import com.alvilin.simulation.bpd.worker.NullAttachedEvent;
import com.alvilin.simulation.bpd.worker.NullIntermediateEvent;
import com.alvilin.simulation.bpd.worker.ORJoin;
import com.alvilin.simulation.bpd.worker.ORSplit;
import com.alvilin.simulation.bpd.worker.ScriptActivity;
import com.alvilin.simulation.bpd.worker.SubProcessActivity;
import com.alvilin.simulation.bpd.worker.TaskActivity;
import com.alvilin.simulation.bpd.worker.TerminateEndEvent;
import com.alvilin.simulation.bpd.worker.TimerAttachedEvent;
import com.alvilin.simulation.bpd.worker.TimerIntermediateEvent;
import com.alvilin.simulation.bpd.worker.XORJoin;
import com.alvilin.simulation.bpd.worker.XORSplit;
import com.alvilin.simulation.impl.SimulationImpl;

import java.util.Random;

/*
 * Creates the objects of a simulation; a caller may extend it to create its own kinds.
 */
public class BPDSimulationInstanceFactory {

   /**
    * The returned simulation keeps both references as given and starts with an empty agenda, so
    * every call yields an independent simulation.
    */
   public Simulation createSimulation(Random random, TimelineContentSink sink) {
      return new SimulationImpl(random, sink);
   }

   public SimBPDProcess createBPDProcess() {
      return new SimBPDProcess();
   }

   public SimBPDFlowObject createFlowObject() {
      return new SimBPDFlowObject();
   }

   public SimBPDFlow createFlow() {
      return new SimBPDFlow();
   }

   /**
    * Each call returns a new pool. Activities share a pool only if the caller hands the same
    * instance to Activity.setTaskWorkerPool more than once.
    */
   public BPDTaskWorkerPool createTaskWorkerPool() {
      return new BPDTaskWorkerPool();
   }

   /**
    * The two start kinds differ only in what getType returns, 1000 here and 1 for the message
    * kind.
    */
   public NormalStartEvent createNormalStartEvent() {
      return new NormalStartEvent();
   }

   public MessageStartEvent createMessageStartEvent() {
      return new MessageStartEvent();
   }

   /**
    * Normal, message, exception and terminate end events each get their own factory method, so a
    * subclass can replace one kind without the others.
    */
   public NormalEndEvent createNormalEndEvent() {
      return new NormalEndEvent();
   }

   public MessageEndEvent createMessageEndEvent() {
      return new MessageEndEvent();
   }

   public ExceptionEndEvent createExceptionEndEvent() {
      return new ExceptionEndEvent();
   }

   public TerminateEndEvent createTerminateEndEvent() {
      return new TerminateEndEvent();
   }

   /**
    * Intermediate events come in null, message and timer kinds. Attached events below add an
    * exception kind, which has no intermediate counterpart here.
    */
   public NullIntermediateEvent createNullIntermediateEvent() {
      return new NullIntermediateEvent();
   }

   public MessageIntermediateEvent createMessageIntermediateEvent() {
      return new MessageIntermediateEvent();
   }

   public TimerIntermediateEvent createTimerIntermediateEvent() {
      return new TimerIntermediateEvent();
   }

   public NullAttachedEvent createNullAttachedEvent() {
      return new NullAttachedEvent();
   }

   public MessageAttachedEvent createMessageAttachedEvent() {
      return new MessageAttachedEvent();
   }

   public TimerAttachedEvent createTimerAttachedEvent() {
      return new TimerAttachedEvent();
   }

   public ExceptionAttachedEvent createExceptionAttachedEvent() {
      return new ExceptionAttachedEvent();
   }

   /**
    * Splits and joins are built by separate methods for AND, OR and XOR, so six gateway objects in
    * all.
    */
   public ANDSplit createANDSplit() {
      return new ANDSplit();
   }

   public ORSplit createORSplit() {
      return new ORSplit();
   }

   public XORSplit createXORSplit() {
      return new XORSplit();
   }

   public ANDJoin createANDJoin() {
      return new ANDJoin();
   }

   public ORJoin createORJoin() {
      return new ORJoin();
   }

   public XORJoin createXORJoin() {
      return new XORJoin();
   }

   public TaskActivity createTaskActivity() {
      return new TaskActivity();
   }

   public ScriptActivity createScriptActivity() {
      return new ScriptActivity();
   }

   /**
    * The process configurer takes the general SubProcessActivity type for this kind and for the
    * embedded and event kinds created below.
    */
   public SubProcessActivity createSubProcessActivity() {
      return new SubProcessActivity();
   }

   public EmbeddedSubProcessActivity createEmbeddedSubProcessActivity() {
      return new EmbeddedSubProcessActivity();
   }

   public EventSubProcessActivity createEventSubProcessActivity() {
      return new EventSubProcessActivity();
   }

   /**
    * Builds the same class as createTaskActivity and does not set Activity's nullActivity flag. A
    * caller that needs the activity marked calls setNullActivity(true) itself.
    */
   public TaskActivity createNullActivity() {
      return new TaskActivity();
   }
}
