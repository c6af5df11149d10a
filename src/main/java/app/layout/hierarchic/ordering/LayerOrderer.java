/*
 * Rebuilds the layer assignment of a hierarchic layout on a grouped graph, but only when a
 * compaction context is registered and enabled. It turns the current layering into layer
 * constraints and then solves them again. orderLayers first records the node order and the order
 * of edges at each node. It then lets placeSubtree, addSequenceEdges, placeLayerNodes,
 * createRoutingNodes and addPairConstraints register constraints on one ConstraintFactory, in that
 * order, creating auxiliary top and bottom nodes for group nodes and routing nodes between
 * partition rows. A ConstraintLayerer assigns new ranks, the auxiliary items are removed, the
 * ranks are normalized and the Layers object is refilled. The top and bottom node maps and the
 * layer map are shared by all steps, so placeSubtree must run first.
 */
package app.layout.hierarchic.ordering;

import app.base.DataProvider;
import app.base.Edge;
import app.base.EdgeCursor;
import app.base.EdgeList;
import app.base.EdgeMap;
import app.base.Graph;
import app.base.Node;
import app.base.NodeList;
import app.base.NodeMap;
import app.base.ItemList;
import app.base.ListCursor;
import app.base.NodeCursor;
import app.layout.LayoutGraph;
import app.layout.LayoutKeys;
import app.layout.grouping.Grouping;
import app.layout.grouping.GroupingKeys;
import app.layout.hierarchic.ConstraintFactory;
import app.layout.hierarchic.ConstraintLayerer;
import app.layout.hierarchic.RankNormalizer;
import app.layout.partition.CellId;
import app.layout.partition.Partition;
import app.util.ArraySorter;

import java.util.Collection;
import java.util.HashMap;

/**
 * Holds state shared by the constraint steps of one orderLayers call: the node key provider passed
 * to the constraint factory, and the provider of keep-layers flags.
 */
class LayerOrderer {
   /**
    * Maps each node to the key used when registering constraints. It is created anew in every
    * orderLayers call that finds a compaction context provider, and it is also installed under
    * LayoutKeys.NODE_ID_KEY while the ConstraintLayerer runs.
    */
   DataProvider nodeIndex;
   /**
    * Boolean flags per node and for the graph itself. It is read only by isKeptLayer and assigned
    * only in the compaction branch of orderLayers, where it is null when no such provider is
    * registered.
    */
   private DataProvider keepLayersKey;

    LayerOrderer() {}

    /**
     * Without a registered compaction context nothing happens, not even begin or end on the
     * context. Once a context is found, begin() and end() are each called once. Compaction runs
     * only when the context is enabled and the grouping is not flat; otherwise the context is just
     * ended. In the compaction branch, end() comes after all constraints are registered but before
     * the new layering is computed.
     */
    public void orderLayers(LayoutGraph graph, Layers layers, LayeringData layerer) {
        DataProvider contextProvider = graph.getDataProvider(OrderingKeys.COMPACTION_CONTEXT_KEY);
        if (contextProvider == null) {
            return;
        }

        this.nodeIndex = new NodeIndexProvider(this);

        CompactionContext context = (CompactionContext) contextProvider.get(graph);
        context.begin();
        boolean compactionEnabled = context.isEnabled();
        if (compactionEnabled && !Grouping.isFlat(graph)) {
            // nodes whose layers must be kept
            keepLayersKey = graph.getDataProvider("y.layout.hierarchic.incremental.LayerCompactor.KEEP_LAYERS_DPKEY");

            // These maps are owned by this call: the top and bottom auxiliary node of each group
            // node, the original node order, and the position of each edge in its node's in-edge
            // and out-edge lists. All of them are disposed at the end of the branch.
            NodeMap upNodeKey = graph.createNodeMap();
            NodeMap downNodeKey = graph.createNodeMap();
            NodeMap nodeOrderKey = graph.createNodeMap();
            EdgeMap inPortNumberKey = graph.createEdgeMap();
            EdgeMap outPortNumberKey = graph.createEdgeMap();
            NodeMap rankKey;
            NodeList[] layerNodeLists = new NodeList[layers.size()];

            // remember the order of the nodes and of the edges at each node
            for (int i = 0; i < layers.size(); i++) {
                // Only nodes that sit in a layer get an order and port numbers, and the saved
                // lists later put exactly these nodes back into the rebuilt layers. Port numbers
                // count from 0 per node, so a node with three in-edges numbers them 0, 1 and 2 in
                // their current order.
                NodeList layerNodes = layers.getLayer(i).getNodes();
                layerNodeLists[i] = layerNodes;
                NodeCursor nodeIt = layerNodes.nodes();
                while (nodeIt.ok()) {
                    Node v = nodeIt.node();
                    // The current graph index is the sort key that restores the node order after
                    // nodes are created and removed below.
                    nodeOrderKey.setInt(v, v.index());
                    int portNumber = 0;
                    for (Edge e = v.firstInEdge(); e != null; e = e.nextInEdge()) {
                        inPortNumberKey.setInt(e, portNumber++);
                    }
                    portNumber = 0;
                    for (Edge e = v.firstOutEdge(); e != null; e = e.nextOutEdge()) {
                        outPortNumberKey.setInt(e, portNumber++);
                    }
                    nodeIt.next();
                }
            }


            ConstraintFactory constraintFactory = ConstraintLayerer.createConstraintFactory(graph);


            // Receives every top and bottom node created by placeChildren, so that they can be
            // removed after layering.
            NodeList rootNodes = new NodeList();


            // Layer of each top and bottom representative. It is filled by placeChildren and
            // computeExtremes and read by placeLayerNodes.
            NodeMap layerIndex = graph.createNodeMap();

            // GROUP_KEY is replaced by a GroupKeyWrapper around the previous provider while
            // constraints are built. The previous provider is registered again right before
            // context.end().
            DataProvider old = graph.getDataProvider(GroupingKeys.GROUP_KEY);
            graph.addDataProvider(GroupingKeys.GROUP_KEY, new GroupKeyWrapper(this, old));

            // A null root starts at the top of the grouping hierarchy. This step must come before
            // the other constraint steps, because they look up top and bottom nodes in upNodeKey
            // and downNodeKey.
            placeSubtree(graph, constraintFactory, layerer, null, upNodeKey, downNodeKey, rootNodes, layerIndex);


            addSequenceEdges(graph, constraintFactory, layerer);

            placeLayerNodes(graph, upNodeKey, downNodeKey, layerer, constraintFactory, layerIndex);

            // The routing nodes created here are removed after layering; the result is null when
            // the graph has no partition.
            Node[] routingNodes = createRoutingNodes(graph, upNodeKey, downNodeKey, constraintFactory);
            // layers.size() is the layer count before compaction, used to recognize nodes that
            // already sit in the bottom layer.
            addPairConstraints(graph, upNodeKey, downNodeKey, constraintFactory, layerer, layers.size());
            graph.addDataProvider(GroupingKeys.GROUP_KEY, old);
            context.end();

            rankKey = graph.createNodeMap();

            EdgeList auxEdges = new EdgeList();


            // Same-layer edges are allowed so that same-layer constraints can be represented. The
            // solver writes a rank per node into rankKey, and the edges listed in auxEdges are
            // removed afterwards.
            ConstraintLayerer compactor = new ConstraintLayerer();
            compactor.setAllowSameLayerEdges(true);

            // NODE_ID_KEY points at nodeIndex only while assignLayers runs. The finally block
            // removes it and restores any previous provider even if layering throws, and leaves
            // the key unregistered if there was none.
            DataProvider previousNodeIndex = graph.getDataProvider(LayoutKeys.NODE_ID_KEY);
            graph.addDataProvider(LayoutKeys.NODE_ID_KEY, this.nodeIndex);
            try {

                compactor.assignLayers(graph, rankKey, auxEdges);
            } finally {
                graph.removeDataProvider(LayoutKeys.NODE_ID_KEY);
                if (previousNodeIndex != null) {
                    graph.addDataProvider(LayoutKeys.NODE_ID_KEY, previousNodeIndex);
                }
            }

            // remove the auxiliary edges and nodes again
            EdgeCursor auxEdgeIt = auxEdges.edges();
            while (auxEdgeIt.ok()) {
                Edge aux = auxEdgeIt.edge();
                graph.removeEdge(aux);
                auxEdgeIt.next();
            }


            // Auxiliary top and bottom nodes and routing nodes are removed before normalizing, so
            // that only real nodes receive a final layer index.
            NodeCursor createdNodeIt = rootNodes.nodes();
            while (createdNodeIt.ok()) {
                Node m = createdNodeIt.node();
                graph.removeNode(m);
                createdNodeIt.next();
            }

            if (routingNodes != null) {
                for (int i = 0; i < routingNodes.length; i++) {
                    Node v = routingNodes[i];
                    graph.removeNode(v);
                }
            }

            NodeMap indexKey = graph.createNodeMap();
            // The returned value becomes the number of new layers, so every index written into
            // indexKey has to stay below it.
            int maxIndex = new RankNormalizer().normalize(graph, rankKey, indexKey);

            // rebuild the layers from the new ranks
            int layerCount = layers.size();
            // All old layers are removed from the front, and maxIndex fresh layers of type 0 are
            // inserted at position 0. The layer count may therefore shrink or grow.
            for (int i = 0; i < layerCount; i++) {
                layers.removeLayer(0);
            }

            for (int i = 0; i < maxIndex; i++) {
                layers.insertLayer((byte) 0, 0);
            }

            // Nodes go back from the lists saved before compaction, each into the layer given by
            // its normalized index.
            for (int i = 0; i < layerNodeLists.length; i++) {
                NodeCursor nodeIt = layerNodeLists[i].nodes();
                while (nodeIt.ok()) {
                    Node v = nodeIt.node();
                    int idx = indexKey.getInt(v);
                    layers.getLayer(idx).add(v);
                    nodeIt.next();
                }
            }


            // The factory is disposed once the layers are rebuilt. The order maps are disposed
            // only after node and edge order are restored, because the comparators read them.
            constraintFactory.dispose();
            graph.disposeNodeMap(rankKey);

            graph.disposeNodeMap(indexKey);
            graph.disposeNodeMap(layerIndex);

            // restore the order of the nodes and of the edges at each node
            graph.sortNodes(new NodeOrderComparator(this, nodeOrderKey));
            // After the nodes are sorted back, each node's in-edges and out-edges are sorted by
            // the port numbers saved at the start.
            NodeCursor ran = graph.nodes();
            while (ran.ok()) {
                Node current = ran.node();
                current.sortInEdges(new InEdgeOrderComparator(this, inPortNumberKey));
                current.sortOutEdges(new OutEdgeOrderComparator(this, outPortNumberKey));
                ran.next();
            }
            graph.disposeNodeMap(nodeOrderKey);
            graph.disposeEdgeMap(inPortNumberKey);
            graph.disposeEdgeMap(outPortNumberKey);
            graph.disposeNodeMap(downNodeKey);
            graph.disposeNodeMap(upNodeKey);
        } else {
            context.end();
        }
    }

    /**
     * Adds constraints between the top and bottom nodes of the group nodes and
     * the neighbors of the group nodes.
     *
     * @param lg
     *            the graph.
     * @param topNodeKey
     *            the top node of each group node.
     * @param bottomNodeKey
     *            the bottom node of each group node.
     * @param layerer
     *            provides layer information for the nodes.
     * @param constraintFactory
     *            registration instance for layout constraints.
     * @param layerKey
     *            the layer of each top and bottom node.
     */
    protected void placeLayerNodes(LayoutGraph lg, NodeMap topNodeKey,
                                   NodeMap bottomNodeKey, LayeringData layerer,
                                   ConstraintFactory constraintFactory, NodeMap layerKey) {
        // Only group nodes that have both a top and a bottom entry are constrained against their
        // neighbors; others are skipped.
        Grouping grouping = new Grouping(lg);
        // Marks edges already processed. An edge between two group nodes is visited from both ends
        // but adds constraints only once.
        EdgeMap handled = lg.createEdgeMap();
        NodeCursor ran = lg.nodes();
        while (ran.ok()) {
            Node v = ran.node();
            if (grouping.isGroupNode(v)) {
                Node top = (Node) topNodeKey.get(v);
                Node bottom = (Node) bottomNodeKey.get(v);
                if (top == null || bottom == null) {
                    ran.next();
                    continue;
                }
                // minVIndex, maxVIndex: layers of the top and bottom node of v
                int minVIndex = layerKey.getInt(top);
                int maxVIndex = layerKey.getInt(bottom);

                for (EdgeCursor edgeIt = new EdgeList(v.edges())
                        .edges(); edgeIt.ok(); edgeIt.next()) {
                    Edge edge = edgeIt.edge();
                    if (!handled.getBool(edge)) {
                        Node w = edge.opposite(v);
                        Node commonAnc = commonAncestor(v, w, grouping);
                        // No constraint is added when one end contains the other, such as an edge
                        // from a group to one of its own children, or when the parents of both
                        // ends keep their layers.
                        if (commonAnc == v || commonAnc == w ||
                                isKeptLayer(grouping.getParent(v), lg, grouping) &&
                                        isKeptLayer(grouping.getParent(w), lg, grouping)) {
                            handled.setBool(edge, true);
                        } else {
                            // top and bottom node of w, or w itself
                            Node wTop = w;
                            Node wBottom = w;

                            // minWIndex, maxWIndex: layers of the top and bottom node of w
                            int minWIndex, maxWIndex;
                            // For a group neighbor, the span comes from its top and bottom nodes
                            // when they exist, falling back to the layerer's layer of w itself. A
                            // normal neighbor spans only its own layer.
                            if (grouping.isGroupNode(w)) {
                                Node cand = (Node) topNodeKey.get(w);
                                if (cand != null) {
                                    minWIndex = layerKey.getInt(wTop = cand);
                                } else {
                                    minWIndex = layerer.getNodeData(w).getLayer();
                                }
                                cand = (Node) bottomNodeKey.get(w);
                                if (cand != null) {
                                    maxWIndex = layerKey.getInt(wBottom = cand);
                                } else {
                                    maxWIndex = layerer.getNodeData(w).getLayer();
                                }
                            } else {
                                minWIndex = maxWIndex = layerer.getNodeData(wTop).getLayer();
                            }
                            // If v's span lies completely above w's, w's top must stay at least
                            // one layer below v's bottom. For example, v spanning layers 2 to 4
                            // and w in layer 6 gives 4 < 6 and that constraint. The mirror case
                            // keeps v's top at least one below w's bottom.
                            if (maxVIndex < minWIndex) {
                                constraintFactory.addPlaceBelowConstraint(nodeIndex.get(bottom),
                                        nodeIndex.get(wTop), 1);
                            } else if (maxWIndex < minVIndex) {
                                constraintFactory.addPlaceBelowConstraint(nodeIndex.get(wBottom),
                                        nodeIndex.get(top), 1);
                            } else {
                                // the ranges overlap
                                if (minVIndex < minWIndex) {
                                    // With overlapping spans, only the current relative order of
                                    // the ends is kept, at distance 0. For example, v spanning 2
                                    // to 4 and w spanning 3 to 5 keeps w's top not above v's top
                                    // and w's bottom not above v's bottom. Equal ends add nothing.
                                    constraintFactory.addPlaceBelowConstraint(nodeIndex.get(top),
                                            nodeIndex.get(wTop), 0);
                                } else if (minVIndex > minWIndex) {
                                    constraintFactory.addPlaceAboveConstraint(nodeIndex.get(top),
                                            nodeIndex.get(wTop), 0);
                                }

                                if (maxVIndex < maxWIndex) {
                                    constraintFactory.addPlaceBelowConstraint(nodeIndex.get(bottom),
                                            nodeIndex.get(wBottom), 0);
                                } else if (maxVIndex > maxWIndex) {
                                    constraintFactory.addPlaceAboveConstraint(nodeIndex.get(bottom),
                                            nodeIndex.get(wBottom), 0);
                                }
                            }
                            handled.setBool(edge, true);
                        }
                    }
                }
            }
            ran.next();
        }
        lg.disposeEdgeMap(handled);
        grouping.dispose();
    }

    /**
     * Gets the nearest common ancestor of two nodes in the grouping hierarchy,
     * or <code>null</code> if there is none.
     */
    private static Node commonAncestor(Node v, Node w, Grouping grouping) {
        // Counts, per node index, the nodes on v's path to the root including v itself, then walks
        // w's path and returns the first node already counted. For example, if v is in group A
        // inside group B and w sits directly in B, v's path marks v, A and B, and w's walk stops
        // at B. The array is sized by nodeCount, so every index on the paths must be below it.
        if (v == w) {
            return v;
        } else if (v == null || w == null) {
            return null;
        }
        int[] depth = new int[v.getGraph().nodeCount()];
        Node ancestor = v;
        while (ancestor != null) {
            depth[ancestor.index()]++;
            ancestor = grouping.getParent(ancestor);
        }
        ancestor = w;
        while (ancestor != null) {
            if (depth[ancestor.index()] > 0) {
                return ancestor;
            }
            ancestor = grouping.getParent(ancestor);
        }
        return null;
    }

    /**
     * Adds constraints for the edges between non-group nodes to the given
     * constraint factory, depending on the layers of the end nodes and on
     * whether their parents keep their layers.
     */
    protected void addSequenceEdges(LayoutGraph lg, ConstraintFactory cf,
                                       LayeringData layerer) {
        // Edges with a missing layer entry at either end, or with a group node at either end, are
        // skipped.
        Grouping grouping = new Grouping(lg);

        EdgeCursor ceit = lg.edges();
        while (ceit.ok()) {
            Edge edge = ceit.edge();
            Node source = edge.source();
            Node target = edge.target();
            NodeData sData = layerer.getNodeData(source);
            NodeData tData = layerer.getNodeData(target);
            if (sData == null || tData == null || grouping.isGroupNode(source) ||
                    grouping.isGroupNode(target)) {
                ceit.next();
                continue;
            }
            int sourceLayer = sData.getLayer();
            int targetLayer = tData.getLayer();
            Node sourceParent = grouping.getParent(source);
            Node targetParent = grouping.getParent(target);

            Object sIndex = nodeIndex.get(source);
            Object tIndex = nodeIndex.get(target);
            // For ends in different groups, unless both groups keep their layers, the current
            // direction is enforced with a gap of one layer, or with a same-layer constraint when
            // both ends share a layer. For example, a source in layer 2 and a target in layer 5
            // keep the target at least one layer below the source.
            if (sourceParent != targetParent &&
                    !(isKeptLayer(sourceParent, lg, grouping) && isKeptLayer(targetParent, lg, grouping))) {
                if (sourceLayer < targetLayer) {
                    cf.addPlaceBelowConstraint(sIndex, tIndex, 1);
                } else if (targetLayer < sourceLayer) {
                    cf.addPlaceBelowConstraint(tIndex, sIndex, 1);
                } else {
                    cf.addSameLayerConstraint(sIndex, tIndex);
                }
            } else if (sourceParent == targetParent && !isKeptLayer(sourceParent, lg, grouping)) {
                if (sourceLayer < targetLayer) {
                    cf.addWeightedPlaceBelowConstraint(sIndex, tIndex, 1, 100 * lg.edgeCount());
                } else if (targetLayer < sourceLayer) {
                    cf.addPlaceBelowConstraint(tIndex, sIndex, 1);
                } else {
                    cf.addSameLayerConstraint(sIndex, tIndex);
                }
            }
            ceit.next();
        }
        grouping.dispose();
    }

    private boolean isKeptLayer(Node n, Graph graph, Grouping grouping) {
        // A node keeps its layers when its own flag or any ancestor's flag is set, and the walk
        // ends with the flag read for the graph itself, so a null node means the top level. With
        // no provider, every answer is false. For a node in group A inside group B, the checks go
        // node, A, B, then the graph.
        if (keepLayersKey == null) {
            return false;
        } else if (n == null) {
            return keepLayersKey.getBool(graph);
        } else {
            return keepLayersKey.getBool(n) || isKeptLayer(grouping.getParent(n), graph, grouping);
        }
    }

    /**
     * Adds the constraints for the grouping subtree below <code>root</code>.
     * The items <code>topNodeKey</code> and <code>bottomNodeKey</code> are set
     * accordingly.
     *
     * @param lg
     *            the graph to work on.
     * @param constraintFactory
     *            registration instance for layout constraints.
     * @param layerer
     *            the layers of the nodes.
     * @param root
     *            the root of this sub tree.
     * @param topNodeKey
     *            the top node of each group node.
     * @param bottomNodeKey
     *            the bottom node of each group node.
     * @param rootNodes
     *            collects the created top and bottom nodes.
     * @param layerKey
     *            the layer of each top and bottom node.
     */
    protected void placeSubtree(LayoutGraph lg,
                                ConstraintFactory constraintFactory,
                                LayeringData layerer, Node root,
                                NodeMap topNodeKey,
                                NodeMap bottomNodeKey, NodeList rootNodes, NodeMap layerKey) {
        // A subtree that keeps its layers is tied to its current layer pattern and gets no
        // auxiliary nodes. Any other subtree is handled child by child with new top and bottom
        // nodes. Each call creates and disposes its own Grouping.
        Grouping grouping = new Grouping(lg);
        if (isKeptLayer(root, lg, grouping)) {
            arrangeSubtree(lg, constraintFactory, grouping, layerer, root, topNodeKey,
                    bottomNodeKey, rootNodes, layerKey);
        } else {
            placeChildren(grouping, root, lg, constraintFactory, layerer, topNodeKey, bottomNodeKey, rootNodes, layerKey);
        }
        grouping.dispose();
    }

    private void placeChildren(Grouping grouping, Node root, LayoutGraph lg, ConstraintFactory constraintFactory, LayeringData layerer, NodeMap topNodeKey, NodeMap bottomNodeKey, NodeList rootNodes, NodeMap layerKey) {
        // Child groups are handled first, so their top and bottom nodes and layerKey entries exist
        // before this level refers to them.
        NodeCursor childIt = grouping.getChildren(root).nodes();
        while (childIt.ok()) {
            Node node = childIt.node();
            if (grouping.isGroupNode(node)) {
                placeSubtree(lg, constraintFactory, layerer, node, topNodeKey,
                        bottomNodeKey, rootNodes, layerKey);
            }
            childIt.next();
        }
        // The top level, with a null root, gets no top and bottom nodes; only real groups do.
        if (root != null) {
            // create top node
            Node top = lg.createNode();
            lg.setLocation(top, 0.0, 0.0);
            // create bottom node
            Node bottom = lg.createNode();
            lg.setLocation(bottom, 0.0, 0.0);
            // The created nodes are registered with the root and added to rootNodes, so that
            // orderLayers can remove them after layering.
            topNodeKey.set(root, top);
            bottomNodeKey.set(root, bottom);
            rootNodes.add(top);
            rootNodes.add(bottom);
            // minIndex and maxIndex collect the layer span of the children; a group without
            // children keeps Integer.MAX_VALUE and 0.
            int minIndex = Integer.MAX_VALUE;
            int maxIndex = 0;
            // scan children
            childIt = grouping.getChildren(root).nodes();
            while (childIt.ok()) {
                Node node = childIt.node();
                // Each child, or for a child group its top and bottom node, must stay between this
                // group's top and bottom, with distance 0 allowed. A child group's span is read
                // back from layerKey.
                if (grouping.isGroupNode(node)) {
                    constraintFactory.addPlaceBelowConstraint(nodeIndex.get(top),
                            nodeIndex.get((Node) topNodeKey.get(node)),
                            0);
                    constraintFactory.addPlaceAboveConstraint(nodeIndex.get(bottom),
                            nodeIndex.get((Node) bottomNodeKey.get(node)),
                            0);
                    minIndex = Math.min(minIndex, layerKey.getInt((Node) topNodeKey.get(node)));
                    maxIndex = Math.max(maxIndex, layerKey.getInt((Node) bottomNodeKey.get(node)));
                } else {
                    constraintFactory.addPlaceBelowConstraint(nodeIndex.get(top),
                            nodeIndex.get(node), 0);
                    constraintFactory.addPlaceAboveConstraint(nodeIndex.get(bottom),
                            nodeIndex.get(node), 0);
                    minIndex = Math.min(minIndex, layerer.getNodeData(node).getLayer());
                    maxIndex = Math.max(maxIndex, layerer.getNodeData(node).getLayer());
                }
                childIt.next();
            }
            // Adds a weighted place-below constraint of bottom under top, with distance 0 and
            // weight edgeCount * 1000; a graph with 50 edges gives 50000.
            constraintFactory.addWeightedPlaceBelowConstraint(nodeIndex.get(top), nodeIndex.get(bottom),
                    0, lg.edgeCount() * 1000);
            // The span is recorded on the auxiliary nodes, and placeLayerNodes reads it back
            // through layerKey.
            layerKey.setInt(top, minIndex);
            layerKey.setInt(bottom, maxIndex);
        }
    }

    private void arrangeSubtree(LayoutGraph lg, ConstraintFactory constraintFactory, Grouping grouping, LayeringData layerer, Node root, NodeMap topNodeKey, NodeMap bottomNodeKey, NodeList rootNodes, NodeMap layerKey) {
        // computeExtremes runs first, so this group and its nested groups get top and bottom
        // entries that point at real descendant nodes instead of new auxiliary nodes.
        computeExtremes(lg, root, grouping, layerer, topNodeKey, bottomNodeKey, layerKey);
        NodeList descendants = grouping.getDescendants(root);
        NodeCursor descendantIt;

        descendantIt = descendants.nodes();
        // nodes of the same layer stay in one layer

        HashMap firstNodeOfLayer = new HashMap();
        // The map, keyed by layer number, keeps the first non-group descendant met in each layer,
        // and every later one in the same layer gets a same-layer constraint to it. Descendants in
        // layers 3, 3 and 5 give one constraint and two map entries.
        while (descendantIt.ok()) {
            Node node = descendantIt.node();
            if (!grouping.isGroupNode(node)) {
                Integer rank = new Integer(layerer.getNodeData(node).getLayer());
                Node firstNode = (Node) firstNodeOfLayer.get(rank);
                if (firstNode != null) {
                    constraintFactory.addSameLayerConstraint(nodeIndex.get(firstNode),
                            nodeIndex.get(node));
                } else {
                    // first node of this layer
                    firstNodeOfLayer.put(rank, node);
                }
            }
            descendantIt.next();
        }
        if (firstNodeOfLayer.size() > 0) {
            // the layers keep their order
            final Collection values = firstNodeOfLayer.values();
            // HashMap values come in no defined order, so the representatives are sorted with
            // LayerComparator over the layerer before they are chained.
            Node[] rankedNodes = (Node[]) values.toArray(new Node[values.size()]);
            ArraySorter.sort(rankedNodes, new LayerComparator(this,
                    layerer));
            if (rankedNodes.length > 1) {

                // Each representative is kept at least one layer below its predecessor in the
                // sorted array, with weight min(1000 * edgeCount, Integer.MAX_VALUE - 1). n
                // distinct layers give n - 1 such constraints.
                for (int i = 1; i < rankedNodes.length; i++) {
                    Node node = rankedNodes[i];
                    constraintFactory.addWeightedPlaceBelowConstraint(nodeIndex.get(rankedNodes[i - 1]),
                            nodeIndex.get(node), 1,
                            Math.min(1000 * lg.edgeCount(), Integer.MAX_VALUE - 1));
                }
            }
        }

    }

    /**
     * Computes the nodes with the minimum and maximum layer below a given root
     * and assigns them to the root with the <code>topNodeKey</code> and
     * <code>bottomNodeKey</code> keys.
     */
    private void computeExtremes(LayoutGraph lg, Node root, Grouping grouping, LayeringData layerer, NodeMap topNodeKey, NodeMap bottomNodeKey, NodeMap layerKey) {
        // Starts from Integer.MAX_VALUE and -1 so the first child replaces both bounds. Because
        // the comparisons are strict, the first child in iteration order wins among children at
        // the same extreme layer.
        int localMinLayerOfSubTree = Integer.MAX_VALUE;
        int localMaxLayerOfSubTree = -1;
        Node localMin = null;
        Node localMax = null;
        // scan children
        NodeCursor childIt = grouping.getChildren(root).nodes();
        while (childIt.ok()) {
            Node node = childIt.node();
            int procMinLayer;
            int procMaxLayer;
            Node procMin;
            Node procMax;
            if (grouping.isGroupNode(node)) {
                // A nested group is resolved first and represented by its own extreme nodes, which
                // are real nodes here. So a group's top is the descendant with the smallest layer
                // in its whole subtree.
                computeExtremes(lg, node, grouping, layerer, topNodeKey, bottomNodeKey, layerKey);
                procMin = (Node) topNodeKey.get(node);
                procMax = (Node) bottomNodeKey.get(node);
                procMinLayer = layerKey.getInt(procMin);
                procMaxLayer = layerKey.getInt(procMax);
            } else {
                procMax = procMin = node;
                procMinLayer = procMaxLayer = layerer.getNodeData(node).getLayer();
            }
            if (procMaxLayer > localMaxLayerOfSubTree) {
                localMax = procMax;
                localMaxLayerOfSubTree = procMaxLayer;
            }
            if (procMinLayer < localMinLayerOfSubTree) {
                localMin = procMin;
                localMinLayerOfSubTree = procMinLayer;
            }
            childIt.next();
        }
        // For a null root, only the nested groups get entries. The extreme nodes' own layers go
        // into layerKey, so spans are read the same way as for auxiliary nodes. For example,
        // children at layers 4 and 7 plus a nested group spanning 2 to 5 give top = the nested
        // group's top at layer 2 and bottom = the layer-7 child.
        if (root != null) {
            topNodeKey.set(root, localMin);
            bottomNodeKey.set(root, localMax);
            layerKey.setInt(localMin, localMinLayerOfSubTree);
            layerKey.setInt(localMax, localMaxLayerOfSubTree);
        }
    }

    /**
     * Retrieves the layer of a node; for a group node the layer of its first
     * descendant that is no group node.
     *
     * @param v
     *            the node to observe.
     * @param grouping
     *            tells whether this node is a group node.
     * @param layerer
     *            an object that retrieves layer indices of nodes.
     * @return the layer of the provided node, or -1 if it has none.
     */
    private int layerIndexOf(Node v, Grouping grouping,
                             LayeringData layerer) {

        // A group node is represented by the first non-group node in its descendant list. A group
        // with no such node, or a call with a null grouping, falls back to the node itself.
        Node representative = v;
        if (grouping != null) {
            if (grouping.isGroupNode(v)) {
                NodeCursor nodeIt =
                        grouping.getDescendants(v).nodes();
                while (nodeIt.ok()) {
                    Node current = nodeIt.node();
                    if (!grouping.isGroupNode(current)) {
                        representative = current;
                        break;
                    }
                    nodeIt.next();
                }
            }
        }
        NodeData nodeData = layerer.getNodeData(representative);
        if (nodeData != null) {
            return nodeData.getLayer();
        }
        return -1;
    }

    /**
     * Creates one routing node between each two neighboring partition rows and
     * constrains the nodes of the partition cells against them.
     *
     * @param lg
     *            the graph.
     * @param constraintFactory
     *            registration instance for layout constraints.
     * @return the created routing nodes, or <code>null</code> if the graph has
     *         no partition.
     */
    private Node[] createRoutingNodes(LayoutGraph lg, NodeMap topNodeKey,
                                       NodeMap bottomNodeKey, ConstraintFactory constraintFactory) {
        // At least one row is needed, since rowCount - 1 routing nodes are created; routing node i
        // sits between row i and row i + 1.
        Partition partition = Partition.getPartition(lg);
        if (partition != null) {
            Grouping grouping = new Grouping(lg);
            // The node array is taken before the routing nodes exist, so the routing nodes are not
            // part of the scan below.
            Node[] graphNodes =
                    lg.getNodeArray();
            // create routing nodes
            int rowCount = partition.getRows().size();
            Node[] routingNodes = new Node[rowCount - 1];
            for (int i = 0; i < routingNodes.length; i++) {
                routingNodes[i] = lg.createNode();
                // Consecutive routing nodes are chained with default place-above constraints, so
                // they stay in row order.
                if (i > 0) {
                    constraintFactory.addDefaultPlaceAboveConstraint(routingNodes[i], routingNodes[i - 1]);
                }
            }
            // connect routing nodes with the nodes of the cells
            DataProvider cellProvider =
                    lg.getDataProvider(Partition.CELL_KEY);
            for (int i = 0; i < graphNodes.length; i++) {
                CellId cell = (CellId) cellProvider.get(graphNodes[i]);
                // A node whose rows start at row r > 0 stays at least one layer below routing node
                // r - 1. A node whose rows end before the last row stays at least one layer above
                // the routing node of its last row. Group nodes use their top and bottom nodes.
                // With three rows, a node only in row 1 gets routing node 0 above it and routing
                // node 1 below it.
                if (cell != null) {
                    RowSpan span = RowSpan.compute(graphNodes[i], lg);
                    if (span.firstRow() > 0) {
                        constraintFactory.addPlaceAboveConstraint(grouping.isGroupNode(graphNodes[i]) ? topNodeKey.get(graphNodes[i]) : graphNodes[i], routingNodes[span.firstRow() - 1], 1);
                    }
                    if (span.lastRow() < rowCount - 1) {
                        constraintFactory.addPlaceBelowConstraint(
                                grouping.isGroupNode(graphNodes[i]) ? bottomNodeKey.get(graphNodes[i])
                                        : graphNodes[i], routingNodes[span.lastRow()], 1);
                    }
                }
            }
            grouping.dispose();
            return routingNodes;
        } else {
            return null;
        }
    }

    /**
     * Translates the layer constraints stored under
     * {@link LayerConstraintKeys#CONSTRAINTS_KEY} into constraints of the
     * constraint factory. For group nodes their top or bottom nodes are used.
     */
    private void addPairConstraints(LayoutGraph lg, NodeMap topNodeKey,
                                       NodeMap bottomNodeKey, ConstraintFactory constraintFactory, LayeringData layerer,
                                       int layerCount) {
        // Constraints come from a graph-level DataProvider whose value is another DataProvider,
        // which gives an ItemList of constraints per node id. A missing provider at either level
        // adds nothing.
        DataProvider constraintProvider =
                lg.getDataProvider(LayerConstraintKeys.CONSTRAINTS_KEY);
        if (constraintProvider == null) {
            return;
        }
        DataProvider constraintsByNode = (DataProvider) constraintProvider.get(lg);
        if (constraintsByNode == null) {
            return;
        }
        // maps the ids of the nodes to the nodes
        DataProvider nodeIds =
                lg.getDataProvider(LayoutKeys.NODE_ID_KEY);
        // Nodes without an id, or all nodes when no id provider exists, are keyed by themselves,
        // so the lookups below work for either kind of key.
        HashMap nodeById = new HashMap();
        if (nodeIds != null) {
            for (NodeCursor rani = lg.nodes(); rani.ok();
                 rani.next()) {
                Node current = rani.node();
                Object id =
                        nodeIds.get(current);
                if (id != null) {
                    nodeById.put(id, current);
                } else {
                    nodeById.put(current, current);
                }
            }
        } else {
            for (NodeCursor rani =
                    lg.nodes(); rani.ok(); rani.next()) {
                Node current = rani.node();
                nodeById.put(current, current);
            }
        }
        Grouping grouping = new Grouping(lg);
        Node v;
        for (NodeCursor ran = lg.nodes();
             ran.ok(); ran.next()) {

            v = ran.node();
            ItemList nodeConstraints;
            if ((nodeConstraints = (ItemList) constraintsByNode.get(
                    nodeIds != null && (nodeIds.get(v) != null) ? nodeIds.get(v) : v)) !=
                    null) {
                // The current layer of v comes through layerIndexOf, so a group node uses one of
                // its non-group descendants.
                int vIndex = layerIndexOf(v, grouping, layerer);
                for (ListCursor constraintIt = nodeConstraints.cursor();
                     constraintIt.ok(); constraintIt.next()) {
                    Object item = constraintIt.current();
                    if (item instanceof LayerConstraint) {
                        LayerConstraint constraint = (LayerConstraint) item;
                        Node w = (Node) nodeById.get(constraint.getOtherNodeId());
                        switch (constraint.getType()) {
                            // Type 0 asks for the same layer and is registered only when both ends
                            // already share a layer. Group ends are represented by their top
                            // nodes, and a missing top node drops the constraint.
                            case 0:
                                // same layer
                                int wIndex = layerIndexOf(w, grouping, layerer);
                                if (vIndex == wIndex) {
                                    if (grouping.isGroupNode(v) && grouping.isGroupNode(w)) {
                                        Node vTop = (Node) topNodeKey.get(v);
                                        Node wTop = (Node) topNodeKey.get(w);
                                        if (vTop != null && wTop != null) {
                                            constraintFactory.addSameLayerConstraint(wTop, vTop);
                                        }
                                    } else if (grouping.isGroupNode(v)) {
                                        Node vTop = (Node) topNodeKey.get(v);
                                        if (vTop != null)
                                            constraintFactory.addSameLayerConstraint(w, vTop);
                                    } else if (grouping.isGroupNode(w)) {
                                        Node wTop = (Node) topNodeKey.get(w);
                                        if (wTop != null)
                                            constraintFactory.addSameLayerConstraint(wTop, v);
                                    } else {
                                        constraintFactory.addSameLayerConstraint(w, v);
                                    }
                                }
                                break;
                            // Type -1 keeps v above w and is ignored when w is already above v.
                            // Otherwise the distance is the requested minimum capped at the
                            // current gap, so the current layering still meets it; v in layer 2
                            // and w in layer 5 with minimum 4 give span 3. Group v uses its bottom
                            // node and group w its top node.
                            case -1:
                                wIndex = layerIndexOf(w, grouping, layerer);
                                if (wIndex < vIndex) {
                                    break;
                                }
                                int span = Math.min(constraint.getMinDistance(),
                                        wIndex - vIndex);
                                if (grouping.isGroupNode(v) && grouping.isGroupNode(w)) {
                                    Node vBottom = (Node) bottomNodeKey.get(v);
                                    Node wTop = (Node) topNodeKey.get(w);
                                    if (vBottom != null && wTop != null) {
                                        constraintFactory.addWeightedPlaceAboveConstraint(wTop, vBottom, span, constraint.getWeight());
                                    }
                                } else if (grouping.isGroupNode(v)) {
                                    Node vBottom = (Node) bottomNodeKey.get(v);
                                    if (vBottom != null)
                                        constraintFactory.addWeightedPlaceAboveConstraint(w, vBottom, span, constraint.getWeight());
                                } else if (grouping.isGroupNode(w)) {
                                    Node wTop = (Node) topNodeKey.get(w);
                                    if (wTop != null)
                                        constraintFactory.addWeightedPlaceAboveConstraint(wTop, v, span, constraint.getWeight());
                                } else {
                                    constraintFactory.addWeightedPlaceAboveConstraint(w, v, span, constraint.getWeight());
                                }
                                break;
                            // Type 1 is the mirror case, v below w: group v goes through its top
                            // node and group w through its bottom node. It is skipped when w is
                            // already below v.
                            case 1:
                                wIndex = layerIndexOf(w, grouping, layerer);
                                if (wIndex > vIndex) {
                                    break;
                                }
                                span = Math.min(constraint.getMinDistance(),
                                        vIndex - wIndex);
                                if (grouping.isGroupNode(v) && grouping.isGroupNode(w)) {
                                    Node vTop = (Node) topNodeKey.get(v);
                                    Node wBottom = (Node) bottomNodeKey.get(w);
                                    if (vTop != null && wBottom != null) {
                                        constraintFactory.addWeightedPlaceBelowConstraint(wBottom, vTop, span, constraint.getWeight());
                                    }
                                } else if (grouping.isGroupNode(v)) {
                                    Node vTop = (Node) topNodeKey.get(v);
                                    if (vTop != null)
                                        constraintFactory.addWeightedPlaceBelowConstraint(w, vTop, span, constraint.getWeight());
                                } else if (grouping.isGroupNode(w)) {
                                    Node wBottom = (Node) bottomNodeKey.get(w);
                                    if (wBottom != null)
                                        constraintFactory.addWeightedPlaceBelowConstraint(wBottom, v, span, constraint.getWeight());
                                } else {
                                    constraintFactory.addWeightedPlaceBelowConstraint(w, v, span, constraint.getWeight());
                                }
                                break;
                            // Type 2 pins v to the top only if v already lies in layer 0 and is
                            // not inside a group. A group node is pinned through its top node.
                            case 2:
                                // top layer
                                if (vIndex != 0) {
                                    break;
                                }
                                if (grouping.getParent(v) != null) {
                                    break;
                                }
                                if (grouping.isGroupNode(v)) {
                                    constraintFactory.addPlaceAtTopConstraint((Node) topNodeKey.get(v));
                                } else {
                                    constraintFactory.addPlaceAtTopConstraint(v);
                                }
                                break;
                            // Type -2 pins v to the bottom only when v is in the last of the
                            // layerCount layers before compaction, again only for top-level nodes.
                            // Group nodes are pinned through their bottom node.
                            case -2:
                                // bottom layer
                                if (vIndex != layerCount - 1) {
                                    break;
                                }
                                if (grouping.getParent(v) != null) {
                                    break;
                                }
                                if (grouping.isGroupNode(v)) {
                                    constraintFactory.addPlaceAtBottomConstraint((Node) bottomNodeKey.get(v));
                                } else {
                                    constraintFactory.addPlaceAtBottomConstraint(v);
                                }
                                break;
                        }
                    }
                }
            }
        }
        grouping.dispose();
    }
}
