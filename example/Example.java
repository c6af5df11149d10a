/*
 * Runs five demonstrations from main, each printing what it saw right after the calls that
 * produced it: a fingerprint helper, free label placement, the channel edge router before and
 * after limiting it to a selection, hit tests, bend edits and painting on a graph view, and named
 * edge styles and node realizer configurations. Each method builds its own graph or view. The only
 * state reached outside a method goes through static calls: the current routing strategy, the edge
 * style registry and the realizer configurations.
 */
import app.routing.AbstractEdgeRouter;
import app.routing.ChannelEdgeRouter;
import graph.routing.settings.EdgeRoutingContext;
import graph.routing.settings.OrthogonalPatternSettings;
import app.util.DataProviderAdapter;
import com.jetbrains.python.psi.BitHashNode;
import com.jetbrains.python.psi.Fingerprint;
import app.base.Edge;
import app.base.Node;
import app.geom.OrientedBox;
import app.graph.EdgeLabel;
import app.graph.FreeEdgeLabelPlacement;
import app.graph.FreeNodeLabelPlacement;
import app.graph.NodeLabel;
import app.layout.LayoutGraph;
import app.routing2.LabelLayouter;
import edge.routing.Bend;
import edge.routing.EdgeRealizer;
import edge.routing.VisualGraph;
import edge.routing.BendCreator;
import edge.routing.BendHandler;
import edge.routing.ConfigurableNodeRealizer;
import edge.routing.EdgeStyleRegistry;
import edge.routing.RealizerConfigs;
import edge.routing.StyledEdge;
import edge.routing.StyleChangeHandler;
import b.e.aC;

public class Example {

  public static void main(String[] args) {
    // The demonstrations run one after another, and this order is the order of their printed
    // lines.
    hiddenConstants();
    // label placement
    labelPlacement();
    // channel edge router
    channelRouting();
    // graph view
    graphView();
    // edge styles and realizer configurations
    edgeStylesAndConfigurations();
  }

  // The hidden-constant helper: the value is not printed, it stays hidden.
  static void hiddenConstants() {
    // The fingerprint is built from three arguments, the last one null, and one more value is
    // hashed in; its result is neither stored nor printed, and the message only reports that both
    // calls returned.
    Fingerprint fp = BitHashNode.create(12345L, 678L, null);
    fp.hashWith(42L);
    System.out.println("hidden-constant helper: create/hashWith ran");
  }

  // The channel edge router, with the host's part: build a graph, hand in a selection, set the
  // scope and run the router.
  static void channelRouting() {
    // b's center (100,0) lies on the straight segment from a (0,0) to c (200,0), and d sits 150
    // below b, so the two edges leave a in different directions.
    LayoutGraph graph = new LayoutGraph();
    Node a = graph.createNode();
    Node b = graph.createNode();
    Node c = graph.createNode();
    Node d = graph.createNode();
    graph.setCenter(a, 0, 0);
    graph.setCenter(b, 100, 0);
    graph.setCenter(c, 200, 0);
    graph.setCenter(d, 100, 150);
    Edge ac = graph.createEdge(a, c);
    Edge ad = graph.createEdge(a, d);
    // the host's current routing settings give the router's options their defaults
    EdgeRoutingContext.setCurrentStrategy(new OrthogonalPatternSettings());
    ChannelEdgeRouter router = new ChannelEdgeRouter();
    // This first run uses the option defaults, since SCOPE, PATHFINDER and the selection provider
    // are only set up after it.
    router.route(graph);
    System.out.println("channel router, all edges: a->c " + graph.getPath(ac).toList()
        + ", a->d " + graph.getPath(ad).toList());
    // The provider answers true only for the edge ac itself, compared by identity, so a->d stays
    // out of the selection that the selected-edges scope refers to.
    graph.addDataProvider(AbstractEdgeRouter.SELECTED_EDGES_KEY, new DataProviderAdapter() {
      public boolean getBool(Object edge) {
        return edge == ac;
      }
    });
    // Options are set by string name and value, before the second route call so that run uses
    // them.
    router.getOptions().set("SCOPE", "SCOPE_SELECTED_EDGES");
    router.getOptions().set("PATHFINDER", "ORTHOGONAL_SHORTESTPATH_PATH_FINDER");
    router.route(graph);
    System.out.println("channel router, selected a->c by shortest path: " + graph.getPath(ac).toList());
  }

  // The graph view: hit tests on an edge with two bends, a bend added where the user clicks,
  // removed again, and the view painted through its realizers.
  static void graphView() {
    VisualGraph view = new VisualGraph();
    Node a = view.createNode();
    Node b = view.createNode();
    // Read as left, top, width and height, the frames have centers (10,10) and (310,100), so the
    // bends (100,10) and (100,100) make three axis-parallel legs: y=10, x=100 and y=100.
    view.getNodeRealizer(a).setFrame(0, 0, 20, 20);
    view.getNodeRealizer(b).setFrame(300, 90, 20, 20);
    Edge e = view.createEdge(a, b);
    EdgeRealizer r = view.getEdgeRealizer(e);
    r.appendBend(100, 10);
    r.appendBend(100, 100);
    // Each probe sits 2 units off one leg: (60,12) below y=10, (102,50) right of x=100, (200,98)
    // above y=100. (200,50) is at least 50 from every leg, and (23,10) lies on y=10, 3 right of
    // a's frame edge x=20.
    System.out.println("graph view: segment at (60,12) " + r.segmentAt(60, 12) + ", (102,50) " + r.segmentAt(102, 50)
        + ", (200,98) " + r.segmentAt(200, 98) + ", (200,50) " + r.segmentAt(200, 50)
        + "; edges at (60,12): " + view.edgesAt(60, 12).size() + ", at (23,10) by the source: " + view.edgesAt(23, 10).size());
    // The click point lies on the leg x=100 between the two bends; the coordinates are read before
    // removeBend, so the printed list includes the added bend and the later size shows the count
    // after its removal.
    Bend added = r.createBendAt(102, 50);
    StringBuilder bends = new StringBuilder();
    for (Bend bend : r.bends()) {
      bends.append(" (" + bend.getX() + ", " + bend.getY() + ")");
    }
    r.removeBend(added);
    System.out.println("graph view: bends after a click on segment 2:" + bends + "; after removing it: " + r.bends().size());
    // 330 by 120 covers b's frame up to x=320, y=110; after the white fill, getRGB returns
    // 0xffffffff for any pixel nothing was drawn on.
    java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(330, 120, java.awt.image.BufferedImage.TYPE_INT_RGB);
    java.awt.Graphics2D g = img.createGraphics();
    g.setColor(java.awt.Color.WHITE);
    g.fillRect(0, 0, 330, 120);
    // Edge first, nodes last: later paints cover earlier ones, so the node frames are drawn over
    // the edge's ends.
    r.paintBackground(g);
    r.paint(g);
    view.getNodeRealizer(a).paint(g);
    view.getNodeRealizer(b).paint(g);
    // (100,50) lies on the leg x=100 between y=10 and y=100, so a non-white pixel there shows the
    // edge was painted.
    System.out.println("graph view: painted, bounds " + view.getBoundingBox() + ", pixel on segment 2 set: " + (img.getRGB(100, 50) != 0xffffffff));
  }

  // Label placement: free labels that lie over a node or an edge path are moved off it, first
  // only the selected edge label, then all.
  static void labelPlacement() {
    LayoutGraph graph = new LayoutGraph();
    Node a = graph.createNode();
    Node b = graph.createNode();
    graph.setLocation(a, 0, 0);
    graph.setLocation(b, 200, 100);
    Edge e = graph.createEdge(a, b);
    graph.getEdgeLayout(e).addPoint(215, 15);
    // Boxes are given by their lower left corner, width and height.
    NodeLabel nodeLabel = graph.addNodeLabel(a, new FreeNodeLabelPlacement(), new OrientedBox(10, 25, 20, 10));
    EdgeLabel edgeLabel = graph.addEdgeLabel(e, new FreeEdgeLabelPlacement(), new OrientedBox(90, 20, 30, 10), (byte)0);
    // Upright boxes are their own bounding boxes: the node label prints [10.0, 15.0, 20.0, 10.0]
    // and the edge label [90.0, 10.0, 30.0, 10.0].
    System.out.println("label placement: before " + nodeLabel.getOrientedBox().getBoundingBox() + " " + edgeLabel.getOrientedBox().getBoundingBox());
    LabelLayouter layouter = new LabelLayouter();
    layouter.select(edgeLabel);
    layouter.routeWithFilter(graph);
    System.out.println("label placement: edge label only " + nodeLabel.getOrientedBox().getBoundingBox() + " " + edgeLabel.getOrientedBox().getBoundingBox());
    layouter.route(graph);
    System.out.println("label placement: after  " + nodeLabel.getOrientedBox().getBoundingBox() + " " + edgeLabel.getOrientedBox().getBoundingBox());
  }

  // Edge styles: two named styles, one refused, an edge switched between them. Node realizer
  // configurations: two named ones, a realizer switched between them, an unknown name refused.
  static void edgeStylesAndConfigurations() {
    EdgeStyleRegistry styles = StyledEdge.getRegistry();
    java.util.Map plain = styles.createHandlerMap();
    // Entries are keyed by the handler interface, with a lambda cast to that interface as the
    // value.
    plain.put(StyleChangeHandler.class, (StyleChangeHandler) edge -> System.out.println("edge styles: plain applied"));
    styles.register("plain", plain);
    java.util.Map ruled = styles.createHandlerMap();
    BendCreator ruledBends = new BendCreator();
    // ruledBends is kept so the check below can compare it by identity with the edge's handler and
    // the registry's entry.
    ruled.put(BendHandler.class, ruledBends);
    ruled.put(StyleChangeHandler.class, (StyleChangeHandler) edge -> System.out.println("edge styles: ruled applied"));
    styles.register("ruled", ruled);
    java.util.Map noBends = styles.createHandlerMap();
    // The map from createHandlerMap holds a BendHandler entry, as this removal shows; registering
    // it without one is expected to throw IllegalArgumentException, caught below.
    noBends.remove(BendHandler.class);
    try {
      styles.register("broken", noBends);
    } catch (IllegalArgumentException ex) {
      System.out.println("edge styles: broken refused: " + ex.getMessage());
    }
    VisualGraph view = new VisualGraph();
    Node a = view.createNode();
    Node b = view.createNode();
    view.getNodeRealizer(b).setFrame(200, 0, 30, 30);
    StyledEdge edge = new StyledEdge();
    view.setEdgeRealizer(view.createEdge(a, b), edge);
    // plain is set twice in a row and then ruled, so the printed lines show how often each
    // StyleChangeHandler lambda ran.
    styles.setActiveStyle(edge, "plain");
    styles.setActiveStyle(edge, "plain");
    styles.setActiveStyle(edge, "ruled");
    System.out.println("edge styles: names " + styles.getNames() + ", ruled bend handler in use: "
        + (edge.getBendHandler() == ruledBends && styles.getHandler("ruled", BendHandler.class) == ruledBends)
        + ", path bounds " + edge.getBounds());
    styles.remove("plain");

    RealizerConfigs configs = ConfigurableNodeRealizer.getConfigs();
    java.util.Map small = configs.createMap();
    // The lambda keeps the realizer's position and sets a 10 by 10 size; big below sets 60 by 40.
    small.put(aC.class, (aC) r -> r.setFrame(r.getX(), r.getY(), 10, 10));
    configs.addConfig("small", small);
    java.util.Map big = configs.createMap();
    big.put(aC.class, (aC) r -> r.setFrame(r.getX(), r.getY(), 60, 40));
    configs.addConfig("big", big);
    ConfigurableNodeRealizer node = new ConfigurableNodeRealizer();
    view.setNodeRealizer(a, node);
    configs.setRealizer(node, "small");
    // Read now, before the same realizer object is given the big configuration.
    double smallWidth = node.getWidth();
    configs.setRealizer(node, "big");
    System.out.println("realizer configurations: names " + configs.getConfigNames() + ", width small " + smallWidth
        + ", big " + node.getWidth() + "; aC of big found: " + (configs.getByType("big", aC.class) == big.get(aC.class))
        + ", of an unknown type: " + configs.getByType("big", String.class));
    try {
      // huge was never added, so the catch prints the refusal message.
      configs.setRealizer(node, "huge");
    } catch (IllegalArgumentException ex) {
      System.out.println("realizer configurations: " + ex.getMessage());
    }
    configs.removeConfig("small");
    System.out.println("after removing plain and small: " + styles.getNames() + " " + configs.getConfigNames());
  }
}
