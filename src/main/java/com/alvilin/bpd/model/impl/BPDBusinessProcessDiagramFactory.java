/*
 * One shared registry of diagrams, keyed by the pair of versioning context and diagram id. save
 * builds the key from the diagram's own context and id. findByPrimaryKey builds the same kind of
 * key from the caller's context and reference. A lookup therefore succeeds only when both parts
 * equal those of a saved diagram.
 */
package com.alvilin.bpd.model.impl;

import com.alvilin.bpd.model.runtime.BPDBusinessProcessDiagram;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.ResolvedID;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.TeamWorksException;
import com.lombardi.langutil.collections.CollectionsFactory;

import java.util.Map;

/*
 * Finds diagrams by versioning context and reference.
 * Stand-in: diagrams are kept in memory, in place of the product's repository database.
 */
public class BPDBusinessProcessDiagramFactory {

   private static BPDBusinessProcessDiagramFactory instance = new BPDBusinessProcessDiagramFactory();

   /**
    * Lookup depends on ResolvedID equality, so saving a second diagram with an equal context and
    * id replaces the first one.
    */
   private Map<ResolvedID<POType.BPD>, BPDBusinessProcessDiagram> diagrams = CollectionsFactory.newHashMap();

   public static BPDBusinessProcessDiagramFactory getInstance() {
      return instance;
   }

   public void save(BPDBusinessProcessDiagram diagram) {
      diagrams.put(Reference.resolve(diagram.getVersioningContext(), new Reference<POType.BPD>(diagram.getId())), diagram);
   }

   public BPDBusinessProcessDiagram findByPrimaryKey(VersioningContext context, Reference<POType.BPD> reference) throws TeamWorksException {
      BPDBusinessProcessDiagram diagram = diagrams.get(Reference.resolve(context, reference));
      // A missing diagram raises a checked exception that names the reference, instead of
      // returning null to the caller.
      if (diagram == null) {
         throw new TeamWorksException("No diagram found for the reference " + reference);
      }
      return diagram;
   }
}
